package app.mobile.util;

public class RefreshFlags {

    /**
     * Clears the fresh-start request once the ticket list has loaded.
     */
    public static void reset() {
        FeatureFlags.enabled = false;
    }
}
