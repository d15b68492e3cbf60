package b1.mobile.mbo.login;

/**
 * OIDC client settings of the app. Subclasses set the client id and the app's callback uri, which
 * is kept in issuerUrl.
 */
public class LoginConfig {
	protected String clientId;
	protected String issuerUrl;

	public String getClientId() {
		return clientId;
	}

	/**
	 * The uri the provider sends the authorization result back to.
	 */
	public String getRedirectUri() {
		return issuerUrl;
	}

	/**
	 * The uri the provider returns to after the end of the session.
	 */
	public String getLogoutRedirectUri() {
		return issuerUrl;
	}

	public String getScope() {
		return "openid";
	}
}
