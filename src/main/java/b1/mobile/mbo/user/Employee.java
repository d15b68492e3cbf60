/*
 * Links an employee ID to a sales person code and an application user ID, each filled from the
 * same-named API property, and is read through DataAccessObject.
 */
package b1.mobile.mbo.user;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class Employee extends BaseBusinessObject {

    @BaseApi.ApiProperty("EmployeeID")
    public String EmployeeID;

    @BaseApi.ApiProperty("SalesPersonCode")
    public String SalesPersonCode;

    @BaseApi.ApiProperty("ApplicationUserID")
    public String ApplicationUserID;

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }


}
