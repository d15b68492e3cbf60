package b1.mobile.mbo.common;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Employee entry of EmployeeInfoList, shown by its last name.
 */
public class EmployeeInfo extends BaseBusinessObject {
    @BaseApi.ApiProperty("EmployeeID")
    public String EmployeeID;

    @BaseApi.ApiProperty("LastName")
    public String LastName;

    @Override
    public String toString() {
        return LastName;
    }
}
