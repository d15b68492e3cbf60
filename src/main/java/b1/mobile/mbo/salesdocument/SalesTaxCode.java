package b1.mobile.mbo.salesdocument;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

/**
 * Sales tax code of a document line, chosen by code.
 */
public class SalesTaxCode extends BaseBusinessObject {

    @BaseApi.ApiProperty("Code")
    public String code;

    @BaseApi.ApiProperty("Name")
    public String name;

    @Override
    public String getKeyValue() {
        return code;
    }

    @Override
    public String toString() {
        // The blank placeholder entry shows as an empty string.
        return StringUtils.isNullOrEmpty(code) ? name : code + " - " + name;
    }
}
