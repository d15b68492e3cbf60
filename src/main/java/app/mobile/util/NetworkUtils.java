package app.mobile.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.SearchManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;

import core.mobile.android.AppContext;

import java.util.List;

/**
 * Network state and system services read through the application context. The app is online
 * while it has a connected network; without one it works from the local database.
 */
public class NetworkUtils {

    public static boolean isOnline() {
        return AppContext.getApplication().isNetworkConnected();
    }

    /**
     * Null when no network is active.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connMgr.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo(AppContext.getApplication());
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True unless one of the app's processes runs in the foreground.
     */
    public static boolean isInBackground(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(activity.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) AppContext.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static SearchManager getSearchManager() {
        return (SearchManager) AppContext.getApplication().getSystemService(Context.SEARCH_SERVICE);
    }

    /**
     * Null on a device without the fingerprint service.
     */
    public static FingerprintManager getFingerprintManager(Context context) {
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }
}
