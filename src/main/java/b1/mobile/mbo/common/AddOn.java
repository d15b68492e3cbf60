package b1.mobile.mbo.common;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * An add-on web application offered by the mobile service; shown by its description and opened
 * at its url.
 */
public class AddOn extends BaseBusinessObject {
    @BaseApi.ApiProperty("Description")
    public String description;

    @BaseApi.ApiProperty("Url")
    public String url;
}
