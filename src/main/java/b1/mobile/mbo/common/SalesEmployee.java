/*
 * Maps SalesEmployeeCode and SalesEmployeeName into code and name; the String code is returned
 * unchanged as the key.
 */
package b1.mobile.mbo.common;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Sales employee, chosen by code and shown by name.
 */
public class SalesEmployee extends BaseBusinessObject {
    @BaseApi.ApiProperty("SalesEmployeeCode")
    public String code;

    @BaseApi.ApiProperty("SalesEmployeeName")
    public String name;

    @Override
    public String getKeyValue() {
        return code;
    }

    @Override
    public String toString() {
        // A null name gives null text.
        return name;
    }
}
