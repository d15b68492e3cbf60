/*
 * Holds logon information from the service: the company list, SSO and issuer settings, database
 * type and instance, and the product kind. Every constructor call makes the new object the shared
 * instance, so getInstance returns the most recently created one. Product decides isOP, isOD and
 * isValid, and isOPLogin falls back to a stored preference when Product is neither value.
 */
package b1.mobile.mbo.login;

import android.text.TextUtils;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.fake.authenticate.DomainUserCompanyEntity;
import app.mobile.util.PreferenceStore;
import app.mobile.util.StringUtils;
import core.mobile.android.AppContext;
import app.DataService;

import java.util.ArrayList;

public class LoginInformation extends BaseBusinessObject {
	private static LoginInformation _instance = new LoginInformation();
	public static final String OP = "OP";
	public static final String OD = "OD";
	public static final String DB_HANA = "HANADB";

	public static final String DB_TYPE = "DB_TYPE";

	public LoginInformation() {
		_instance = this;
	}

	public static LoginInformation getInstance() {
		return _instance;
	}

	@BaseApi.ApiProperty(value = "CompanyInformation")
	public ArrayList<DomainUserCompanyEntity> CompanyList;
	@BaseApi.ApiProperty(value = "IssuerURL")
	public String IssuerURL;
	@BaseApi.ApiProperty(value = "SSOEnabled")
	public String SSOEnabled;
	@BaseApi.ApiProperty(value = "DBType")
	public String DBType;
	@BaseApi.ApiProperty(value = "DBInstance")
	public String DBInstance;
	@BaseApi.ApiProperty(value = "DBInstanceID")
	public String DBInstanceID;
	@BaseApi.ApiProperty(value = "ImpersonatedUser")
	public String impersonatedUser;
	@BaseApi.ApiProperty(value = "Product")
	public String Product;
    @BaseApi.ApiProperty(value = "MobileServiceVersion")
    public String MobileServiceVersion;

	/**
	 * Searches the list in order and returns the localization of the first company whose name
	 * equals companyDB. It returns null when the list is null or nothing matches.
	 */
	public String getCompanyLocalization(String companyDB) {
		if (CompanyList == null) {
			return null;
		}

		for (DomainUserCompanyEntity entity : CompanyList) {
			if (entity.company.equals(companyDB)) {
				return entity.localization;
			}
		}

		return null;
	}

	@Override
	public Class<? extends DataService> getReadDataAccessClass() {
		return null;
	}

	public boolean isOD() {
		return StringUtils.isNullOrEmpty(Product) ? false : Product.equals(OD);
	}

	public boolean isOP() {
		return StringUtils.isNullOrEmpty(Product) ? false : Product.equals(OP);
	}

    /**
     * Works on the shared instance rather than on this object. Product "OP" gives true and "OD"
     * gives false. Any other value, including null or empty, is replaced with "OP" or "OD"
     * according to the "OP" preference (default true), and the answer follows that choice.
     */
    public boolean isOPLogin() {
        if (LoginInformation.getInstance().isOP() && !LoginInformation.getInstance().isOD()) {
            return true;
        } else if (LoginInformation.getInstance().isOD() && !LoginInformation.getInstance().isOP()) {
            return false;
        } else {
            AppContext.getInstance();
            final PreferenceStore prefs = new PreferenceStore(AppContext.getApplication());
            if (prefs.getBooleanOr("OP", true)) {
                LoginInformation.getInstance().Product = "OP";
            } else {
                LoginInformation.getInstance().Product = "OD";
            }

        }
        return LoginInformation.getInstance().isOP();
    }

	/**
	 * Rereads DB_TYPE from preferences on every call and overwrites DBType with it. An empty value
	 * gives false; any value other than "HANADB" counts as SQL, e.g. "MSSQL" gives true.
	 */
	public boolean isSQL() {
		AppContext.getInstance();
		PreferenceStore prefs = new PreferenceStore(AppContext.getApplication());
		DBType = prefs.getString(DB_TYPE);
		if (TextUtils.isEmpty(DBType)) {
			return false;
		} else {
			return !DBType.equals(DB_HANA);
		}
	}

	public boolean isSSOEnabled() {
		// Only the exact lower-case "true" enables SSO; "True" does not.
		return StringUtils.isNullOrEmpty(SSOEnabled) ? false : SSOEnabled
				.equals("true");
	}

	@Override
	public boolean isSaveToSQLite() {
		return false;
	}

	/**
	 * True only when Product is exactly "OP" or "OD".
	 */
	public boolean isValid() {
		return isOD() || isOP();
	}
	
}
