package b1.mobile.http.exception;

import com.android.volley.VolleyError;

/**
 * The session is gone and the user has to log on again.
 */
public class RelogonException extends VolleyError {
}
