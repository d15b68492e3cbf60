/*
 * Supplies the default base url, Connect's b1a_Path followed by /sap/, used by
 * RequestBuilder.getBaseUrl.
 */
package app.request;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.login.Connect;

public class SapBaseApi extends BaseApi {
    public static String getBaseUrl() {
        return String.format("%s%s", Connect.getInstance().b1a_Path, "/sap/");
    }

    protected SapBaseApi(){
        super(null,null,null,null);
    }
}
