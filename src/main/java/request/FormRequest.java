package request;

import com.android.volley.Response;

/**
 * Request whose body is an url-encoded form, e.g. "SAMLResponse=...&RelayState=...".
 */
public class FormRequest extends SimpleRequest {

    public FormRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }
}
