/*
 * Reads optional JSON values and gives null when a key is absent.
 */
package app.mobile.util;

import org.json.JSONObject;

public class JsonUtils {
    public static Long optLong(JSONObject json, String key) {
        Long value = null;
        // A present but non-numeric value still yields 0 through optLong.
        if (null != json.opt(key)) {
            value = json.optLong(key);
        }
        return value;
    }

    public static String optString(JSONObject json, String key) {
        return json.optString(key, null);
    }

    public static JSONObject optObject(JSONObject json, String key) {
        return json.optJSONObject(key);
    }
}
