package app.mobile.util;

import core.mobile.android.AppContext;

import network.NetworkManager;

/**
 * Drops what is left of a session when the user leaves it.
 */
public class SessionHelper {

    /**
     * Forgets the request waiting for a new logon and removes the session cookies.
     */
    public static void clear() {
        NetworkManager.getInstance().setPendingRequest(null);
        AppContext.getApplication().clearCookies();
    }
}
