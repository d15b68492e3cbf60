package b1.mobile.mbo.approval;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Request to turn an approved draft into its document, posted as {"docEntry":"<DocEntry>"}.
 */
public class DraftAddToDocument extends BaseBusinessObject {

    @BaseApi.ApiProperty("docEntry")
    public String docEntry;
}
