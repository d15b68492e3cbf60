/*
 * CompanySelectRequest whose extra headers come from the inherited headers field rather than the
 * base class's own map; reply parsing is unchanged.
 */
package app.request;

import b1.mobile.mbo.base.BaseBusinessObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Map;

public class HeaderedRequest extends CompanySelectRequest {

    public HeaderedRequest(int method, String url, String body, Response.Listener listener, Response.ErrorListener errorListener, BaseBusinessObject businessObject) {
        super(method, url, body, listener, errorListener, businessObject);
    }

    @Override
    public Map<String, String> getOtherHeaders() {
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
