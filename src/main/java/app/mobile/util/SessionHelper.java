package app.mobile.util;

import network.NetworkManager;

/**
 * Drops what is left of a session when the user leaves it.
 */
public class SessionHelper {

    /**
     * Forgets the request waiting for a new logon. The session cookies stay for the log off that
     * is still going out; the logon screen removes them (LogonActivity.setupSession).
     */
    public static void clear() {
        NetworkManager.getInstance().setPendingRequest(null);
    }
}
