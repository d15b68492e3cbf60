/*
 * Wraps the UserBindings object of the response, whose results array maps to UserCompany entries;
 * this class, its nested class and those entries all report they are not saved to SQLite.
 */
package b1.mobile.mbo.login;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

/**
 * The companies the OIDC user is bound to, read after the token exchange:
 * {"UserBindings":{"results":[{...UserCompany...}]}}.
 */
public class UserCompanyResult extends BaseBusinessObject {
	/**
	 * The empty default means a new instance returns non-null from getUserBindings and from
	 * getResults.
	 */
	@BaseApi.ApiProperty("UserBindings")
	public UserBindings userBindings = new UserBindings();

	public UserBindings getUserBindings() {
		return userBindings;
	}

	@Override
	public boolean isSaveToSQLite() {
		return false;
	}

	public static class UserBindings extends BaseBusinessObject {
		@BaseApi.ApiProperty("results")
		public ArrayList<UserCompany> results = new ArrayList<UserCompany>();

		public ArrayList<UserCompany> getResults() {
			return results;
		}

		@Override
		public boolean isSaveToSQLite() {
			return false;
		}
	}
}
