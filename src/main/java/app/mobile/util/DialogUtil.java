package app.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import b1.mobile.android.widget.IOSDialog;
import b1.service.mobile.android.R;

/**
 * Builds IOSDialogs. The create methods return the dialog unshown, so callers add their buttons
 * and call show.
 */
public class DialogUtil {

    public static IOSDialog createDialog(Context context, String message) {
        return new IOSDialog(context).setMessage(message);
    }

    /**
     * An empty header leaves the header hidden.
     */
    public static IOSDialog createDialog(Context context, String title, String message, String header) {
        return new IOSDialog(context).setTitleText(title)
                .setHeader(TextUtils.isEmpty(header) ? null : header)
                .setMessage(message);
    }

    public static IOSDialog createMessageDialog(Context context, String title, String message) {
        return createDialog(context, title, message, null);
    }

    /**
     * The header, e.g. the scanned code, is shown above the message.
     */
    public static IOSDialog createMessageDialog(Context context, String title, String header, String message) {
        return createDialog(context, title, message, header);
    }

    /**
     * Tells that a permission is missing. OK opens the app settings, where it can be granted.
     */
    public static void showPermissionDialog(final Activity activity, String message) {
        createDialog(activity, message).setPositiveButton(ResourceUtils.getString(R.string.COMMON_OK),
                new IOSDialog.OnDialogAction() {
                    @Override
                    public void onAction() {
                        IntentUtils.startIntentSafely(IntentUtils.appSettingsIntent(activity), activity);
                    }
                }).show();
    }
}
