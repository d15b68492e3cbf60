/*
 * Models a project keyed by its code, with display text built from the code and name.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class Project extends BaseBusinessObject {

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
        // With code "P1" and name "Alpha" this gives "P1 - Alpha". A null or empty code shows the
        // name alone, which is what the blank placeholder entry shows.
        return StringUtils.isNullOrEmpty(code) ? name : code + " - " + name;
    }

}
