package b1.mobile.http.exception;

import com.android.volley.VolleyError;

/**
 * A server failure without an HTTP response; error handling treats it as status 500.
 */
public class InternalServerError extends VolleyError {
}
