package app.mobile.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import core.mobile.android.AppContext;

/**
 * Reads strings, colors, drawables and layouts from the application's resources, so callers need
 * no context of their own. AppContext must hold the application.
 */
public class ResourceUtils {

    public static Resources getResources() {
        return AppContext.getApplication().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Looks up a string resource by its name, as the detail layouts and the demo server list name
     * them. A name with no string resource is returned as it is.
     */
    public static String getStringByName(String name) {
        int resId = getResources().getIdentifier(name, "string", AppContext.getApplication().getPackageName());
        return resId == 0 ? name : getResources().getString(resId);
    }

    /**
     * Resolves a color resource id to its ARGB value.
     */
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /**
     * Inflates the layout without a parent.
     */
    public static View inflate(int layoutResId) {
        return LayoutInflater.from(AppContext.getApplication()).inflate(layoutResId, null);
    }
}
