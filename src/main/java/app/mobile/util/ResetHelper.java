package app.mobile.util;

public class ResetHelper {

    /**
     * After a reset of the first launch, the next MainActivity starts fresh instead of restoring
     * its saved state.
     */
    public static void reset() {
        FeatureFlags.enabled = true;
    }
}
