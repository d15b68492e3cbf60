/*
 * Its constructor fills the inherited client id and issuer URL with fixed values.
 */
package b1.mobile.mbo.login;

public class ServiceLoginConfig extends LoginConfig {
	public ServiceLoginConfig(){
		clientId = "YOUR_CLIENT_ID";
		issuerUrl = "b1-service://oidc.auth";
	}
}
