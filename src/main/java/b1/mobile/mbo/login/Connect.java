/*
 * Holds the shared connection result from the service: company, user, add-on identifier,
 * permission codes and the B1A address. The shared instance is created eagerly and replaced by
 * resetInstance. Deserializing any instance normalizes b1a_Path and copies it into the shared
 * instance.
 */
package b1.mobile.mbo.login;

import android.text.TextUtils;

import b1.mobile.dao.DataAccessObject;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;
import core.mobile.android.AppContext;
import app.DataService;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;

public class Connect extends BaseBusinessObject {

	static Connect _instance = new Connect();
	
	public final static String SERVICE_ID = "B1ServiceAndroid";
	public final static String SALES_ID = "B1SalesAndroid";

	protected Connect()
	{
	}
	
	@BaseApi.ApiProperty(readOnly=true, value="CustomerPermissionCode")
	public String CustomerPermissionCode;
	@BaseApi.ApiProperty(readOnly=true, value="LeadPermissionCode")
	public String LeadPermissionCode;		
	@BaseApi.ApiProperty(value="CompanyDB")
	public String companyDB;
	@BaseApi.ApiProperty(value="UserName")
	public String userName;
	/**
	 * Defaults to SALES_ID, so isService stays false until this field holds SERVICE_ID.
	 */
	@BaseApi.ApiProperty(value="AddonIdentifier")
	public String AddonIdentifier = SALES_ID;
	@BaseApi.ApiProperty(readOnly=true, value="X-b1-mobileid")
	public String xB1MobileID;
	@BaseApi.ApiProperty(value="DBInstance")
	public String DBInstance;
	@BaseApi.ApiProperty(readOnly=true, value="SBOUserCode")
	public String sboUserCode;
	@BaseApi.ApiProperty(value="EnableDomainUser")
	public String enableDomainUser;
	@BaseApi.ApiProperty(readOnly = true, value = "B1AUrl")
	public String b1a_Path;
	@BaseApi.ApiProperty(readOnly = true, value = "MobileServiceVersion")
	public String currentMobileServiceVersion;
	
	public String sld_Path;

	
	public static Connect getInstance()
	{
		return _instance;
	}

	public static String normalizeB1aPath(String b1a_path) {
		if (TextUtils.isEmpty(b1a_path)) {
			return "";
		}
		String trCurrentB1APath = "";
		URI uri;
		try {
			uri = new URI(b1a_path);
			trCurrentB1APath = uri.getPort() != -1 ? String.format("%s://%s:%s", uri.getScheme(), uri.getHost(), uri.getPort()) : String.format("%s://%s", uri.getScheme(), uri.getHost());
		} catch (URISyntaxException e) {
			Logger.error(e, "error occurs on parsing b1a_Path");
		}

		return trCurrentB1APath;
	}
	
	public static void resetInstance(){
		_instance = new Connect();
	}

	@Override
	public Class<? extends DataService> getReadDataAccessClass() {
		AppContext.getInstance();
		// Reads go through DataAccessObject only when the network is connected and the object is
		// not set to be read from SQLite; otherwise this returns null.
		return AppContext.getApplication().isNetworkConnected() && !isGetFromSQLite()? DataAccessObject.class : null;
	}

	@Override
	public void deserializeFromJSON(Object json) throws JSONException {
		super.deserializeFromJSON(json);
		b1a_Path = normalizeB1aPath(b1a_Path);
		// Copies the address into the shared instance, so it is set there even when a different
		// Connect object was the one deserialized.
		_instance.b1a_Path = b1a_Path;
	}
	
	public boolean isService() {
		return AddonIdentifier.equals(SERVICE_ID);
	}
}
