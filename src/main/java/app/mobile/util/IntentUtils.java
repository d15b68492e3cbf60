/*
 * Builds intents for app settings, email, dialing, SMS and image viewing, and starts them. Each
 * builder returns null when its input is null or empty, or when building the settings intent
 * throws. startIntentSafely does nothing for null, so a builder's result can be passed straight to
 * it. It starts an intent only when some installed activity can handle it and otherwise shows a
 * short failure toast.
 */
package app.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;
import b1.service.mobile.android.R;

public class IntentUtils {
    public static Intent appSettingsIntent(Activity context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
        }
        return null;
    }

    public static Intent emailIntent(String pEmail) {
        Intent re = null;
        if (!StringUtils.isNullOrEmpty(pEmail)) {
            Uri email = Uri.fromParts("mailto", pEmail, null);
            re = new Intent(Intent.ACTION_SENDTO, email);
        }
        return re;
    }

    public static Intent dialIntent(String pPhoneNumber) {
        Intent re = null;
        if (!StringUtils.isNullOrEmpty(pPhoneNumber)) {
            Uri number = Uri.fromParts("tel", pPhoneNumber, null);
            re = new Intent(Intent.ACTION_DIAL, number);
        }
        return re;
    }

    public static Intent imageViewIntent(File file, Context context) {
        Intent re = null;
        if (null != file && file.exists()) {
            re = new Intent(Intent.ACTION_VIEW);
            re.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".FileProvider" and must match a provider
            // declared for this app. The read-grant flag set above lets the viewing app open the
            // content URI.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
            re.setDataAndType(uri, "image/*");
        }
        return re;
    }

    public static Intent localImageIntent(String filePath) {
        Intent re = null;
        if (!StringUtils.isNullOrEmpty(filePath)) {
            re = new Intent(Intent.ACTION_VIEW);
            re.setDataAndType(Uri.parse("file://" + filePath), "image/*");
        }
        return re;

    }

    public static Intent smsIntent(String pPhoneNumber) {
        Intent re = null;
        if (!StringUtils.isNullOrEmpty(pPhoneNumber)) {
            re = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + pPhoneNumber));
        }
        return re;
    }

    public static void startIntentSafely(Intent intent, Activity activity) {
        if (null != intent) {
            // Flags 0 lists every matching activity. An empty list means no app can handle the
            // intent, so the toast is shown instead.
            List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfoList.size() > 0) {
                try {
                    // An exception thrown while starting is caught and ignored, so the caller gets
                    // no signal.
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(activity, R.string.OPERATION_FAILURE, Toast.LENGTH_SHORT)
                     .show();
            }
        }
    }
}
