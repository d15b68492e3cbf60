/*
 * Carries the database server, company database and user code chosen at logon. Only dbServer is
 * mapped to a service property, and getReadDataAccessClass returns null, so no data-access class
 * is offered for reading.
 */
package b1.mobile.mbo.login;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.DataService;

public class ChooseCompany extends BaseBusinessObject {
	@BaseApi.ApiProperty(value = "DB_SERVER")
	public String dbServer;
	public String companyDB;
	public String sboUserCode;
	
	public final static String DB_SERVER = "dbserver_name";
	public final static String COMPANY_DB = "company_database_name";
	public final static String SBO_USER_CODE = "sbo_user_code";

	@Override
	public Class<? extends DataService> getReadDataAccessClass() {
		return null;
	}
}
