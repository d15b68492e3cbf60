package b1.mobile.mbo.login;

import android.text.TextUtils;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A company the OIDC user is bound to, with the B1 user code to use in it.
 */
public class UserCompany extends BaseBusinessObject {
	@BaseApi.ApiProperty("B1UserCode")
	public String b1UserCode;
	@BaseApi.ApiProperty("DatabaseInstanceName")
	public String databaseInstanceName;
	@BaseApi.ApiProperty("DatabaseInstanceID")
	public String databaseInstanceID;
	@BaseApi.ApiProperty("CompanyID")
	public String companyID;
	@BaseApi.ApiProperty("CompanyDisplayName")
	public String companyDisplayName;
	@BaseApi.ApiProperty("Localization")
	public String localization;

	@Override
	public String getKeyValue() {
		return companyID;
	}

	/**
	 * For example "North (DB1)"; without a display name just "DB1".
	 */
	@Override
	public String toString() {
		return TextUtils.isEmpty(companyDisplayName) ? companyID : String.format("%s (%s)", companyDisplayName, companyID);
	}

	@Override
	public boolean isSaveToSQLite() {
		return false;
	}
}
