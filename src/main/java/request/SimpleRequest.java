package request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * String request with a JSON text body, used for the SLD calls. Like the business requests it is
 * not cached and sent once.
 */
public class SimpleRequest extends StringRequest {

    private final String body;

    public SimpleRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
    }

    @Override
    public byte[] getBody() {
        try {
            return body.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + getParamsEncoding();
    }
}
