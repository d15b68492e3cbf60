/*
 * A single global switch, off until some code sets it.
 */
package app.mobile.util;

public class FeatureFlags {
    static public boolean enabled = false;
}
