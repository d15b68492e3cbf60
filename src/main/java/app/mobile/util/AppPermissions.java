/*
 * Checks whether the app holds given runtime permissions and opens the app's page in system
 * settings so the user can grant them. Every check goes through hasPermission against the
 * application object from AppContext. The location, calendar and storage checks pass only when
 * both permissions of their pair are granted.
 */
package app.mobile.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import core.mobile.android.AppContext;

public class AppPermissions {

    public static boolean hasLocationPermission() {
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }
    public static boolean hasWriteStoragePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * check if app has been granted the permission
     */
    public static boolean hasPermission(String permissionName) {
        // Asks the application context rather than an activity, so a check needs no activity.
        return PackageManager.PERMISSION_GRANTED == AppContext.getApplication()
                .checkCallingOrSelfPermission(permissionName);
    }
    public static boolean hasCalendarPermission() {
        return hasPermission(Manifest.permission.READ_CALENDAR)
            &&hasPermission(Manifest.permission.WRITE_CALENDAR);
    }

    public static void openAppSettings(FragmentActivity context){
        // The package: URI selects this app's own details page in system settings, and
        // onActivityResult receives request code 0.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivityForResult(intent,0);

    }

    public static boolean hasStoragePermission(Context context){
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            &&hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
