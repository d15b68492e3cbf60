package b1.mobile.mbo.common;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The "message" object of a server error: {"lang":"…","value":"…"}. The text is kept in
 * description.
 */
public class ErrorMessage extends BaseBusinessObject {
    @BaseApi.ApiProperty("value")
    public String description;
}
