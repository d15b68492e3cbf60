package b1.mobile.http.exception;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * An exception will be thrown when server session has been kicked off
 * 
 */
public class SessionKickOffException extends Exception {

    /**
     * The message is the localized connection-failed text, looked up when the exception is
     * created.
     */
    public SessionKickOffException() {
        super(ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED));
    }

}
