package base;

import network.NetworkManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley string request of the app: it carries the extra headers added by the builders and knows
 * the request to send again after a new logon.
 */
public class BaseVolleyRequest extends StringRequest {

    /**
     * the request to queue again once the user has logged on anew.
     */
    protected Request originalRequest;

    /**
     * whether this request may wait for a new logon (need_relogon of its API; null when not
     * configured).
     */
    protected Boolean needRelogon;

    /**
     * the headers sent with the request.
     */
    protected Map<String, String> headers = new HashMap<String, String>();

    public BaseVolleyRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        originalRequest = this;
    }

    public Map<String, String> getOtherHeaders() {
        return headers;
    }

    /**
     * Goes into the map getHeaders returns, so it is sent with the request.
     */
    public void addOtherHeader(String name, String value) {
        try {
            getHeaders().put(name, value);
        } catch (AuthFailureError e) {
            // no headers without authentication
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return getOtherHeaders();
    }

    /**
     * A request that may wait for a new logon and was refused for want of one (401) is kept as
     * the pending request, which the logon dialog sends again.
     */
    @Override
    public void deliverError(VolleyError error) {
        if (Boolean.TRUE.equals(needRelogon) && error.networkResponse != null && error.networkResponse.statusCode == 401) {
            NetworkManager.getInstance().setPendingRequest(originalRequest);
        }
        super.deliverError(error);
    }
}
