/*
 * Starts the device camera to capture a photo into one temporary JPEG in the external cache dir.
 * On API 23 and up, if camera or write-storage permission is missing, it shows a dialog instead,
 * whose button opens this app's settings screen. The caller's CameraCallback receives the capture
 * intent with request code 0 and is then notified that the camera was opened.
 */
package b1.mobile.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import core.mobile.android.AppContext;
import b1.mobile.android.activity.BaseActivity;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppPermissions;
import app.mobile.util.FileUtils;
import app.mobile.util.IntentUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.io.File;

public class CameraLauncher
{
  /**
   * The file name is the same on every call, so each capture overwrites the previous one.
   */
  public static File getTempImageFile() {
    return new File(FileUtils.getExternalCacheDir(), "temp.jpg");
  }

  private static void startCameraIntent(final CameraCallback cameraCallback) {
    Context context = AppContext.getInstance().getApplication().getApplicationContext();
    // A FileProvider must be declared with this authority, or getUriForFile throws.
    String authority = context.getPackageName() + ".FileProvider";
    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    Uri uri;

    if (Build.VERSION.SDK_INT >= 24) {
      uri = FileProvider.getUriForFile(context, authority, getTempImageFile());
    }
    else {
      uri = Uri.fromFile(getTempImageFile());
    }

    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    cameraCallback.startCamera(intent, 0);
    cameraCallback.afterCameraOpened();
  }

  public static void openCamera(final CameraCallback cameraCallback, final Activity activity)
  {
    // No permission request is made here; the user is sent to app settings to grant both
    // permissions.
    if (Build.VERSION.SDK_INT >= 23
    && (!AppPermissions.hasCameraPermission()||!AppPermissions.hasWriteStoragePermission()))
     {

      String messagePermissionRequired = ResourceUtils.getString(R.string.EXTERNAL_AND_CAMERA_ACCESS);

       DialogInterface.OnClickListener gotoAppSettings = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          IntentUtils.startIntentSafely(IntentUtils.appSettingsIntent(activity), activity);
        }
      };

      // The activity must be a BaseActivity, or this cast throws ClassCastException.
      AlertDialogs.showFragment((BaseActivity) activity,
          AlertDialogFragment.createFull(ResourceUtils.getString(R.string.MESSAGE),
              messagePermissionRequired,
              gotoAppSettings,
              true));
    }
    else{
      startCameraIntent(cameraCallback);
    }
  }
}
