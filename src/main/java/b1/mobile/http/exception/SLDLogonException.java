package b1.mobile.http.exception;

import com.android.volley.VolleyError;

/**
 * The logon to the SLD failed; the message tells the user why.
 */
public class SLDLogonException extends VolleyError {

    public SLDLogonException(String message) {
        super(message);
    }
}
