package b1.mobile.mbo.salesdocument;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Business place (branch) a document is assigned to, chosen by id and shown by name.
 */
public class BusinessPlace extends BaseBusinessObject {

    @BaseApi.ApiProperty("BPLID")
    public String bplID;

    @BaseApi.ApiProperty("BPLName")
    public String bplName;

    @Override
    public String getKeyValue() {
        return bplID;
    }

    @Override
    public String toString() {
        return bplName;
    }
}
