/*
 * Shows alert dialogs on a BaseActivity by building an AlertDialogFragment through createFull and
 * handing it to the activity's showDialog. The message helpers resolve string resources and use
 * the MESSAGE string as the title. They then pass everything to showNonCancelableDialog or
 * showCancelableDialog, so every path silently does nothing when the activity is null. In each
 * helper the boolean given to createFull matches setCancelable. The one exception is
 * showWarningDialog, which passes true but stays non-cancelable.
 */
package app.mobile.util;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.service.mobile.android.R;

public class AlertDialogs {
    /**
     * Plain messages are non-cancelable and run no action on click; use showMessageWithListener
     * for a cancelable dialog with a caller-supplied callback.
     */
    public static void showMessage(BaseActivity activity, int messageResId) {
        showMessage(activity, ResourceUtils.getString(messageResId));
    }

    public static void showMessageWithListener(BaseActivity activity,int messageResId,DialogInterface.OnClickListener onClickListener) {
        showMessageWithListener(activity, ResourceUtils.getString(messageResId),onClickListener);
    }

    public static void showMessage(BaseActivity activity, String message) {
        showNonCancelableDialog(activity, ResourceUtils.getString(R.string.MESSAGE),  message);
    }
    public static void showMessageWithListener(BaseActivity activity,String message,DialogInterface.OnClickListener onClickListener) {
        showCancelableDialog(activity, ResourceUtils.getString(R.string.MESSAGE),  message,onClickListener);
    }

    /**
     * Shared no-op listener for non-cancelable dialogs, so their button runs no extra action; the
     * field is public and not final, so reassigning it changes every later dialog.
     */
    public static DialogInterface.OnClickListener emptyClickListener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    public static void showNonCancelableDialog(BaseActivity activity,String title, String message) {
        if (activity != null) {
            DialogFragment fragment = AlertDialogFragment.createFull(title,message,emptyClickListener,false);
            fragment.setCancelable(false);
            activity.showDialog(fragment);
        }
    }
    public static void showCancelableDialog(BaseActivity activity,String title, String message,DialogInterface.OnClickListener clickListener) {
        if (activity != null) {

            DialogFragment fragment = AlertDialogFragment.createFull(title,message,clickListener,true);
            fragment.setCancelable(true);
            activity.showDialog(fragment);
        }
    }

    /**
     * One flag drives both the createFull argument and setCancelable, so passing false gives the
     * same setup as showNonCancelableDialog but with the caller's listener.
     */
    public static void showDialog(BaseActivity activity,String title, String message,DialogInterface.OnClickListener clickListener,boolean needCancelBtn) {
        if (activity != null) {

            DialogFragment fragment = AlertDialogFragment.createFull(title,message,clickListener,needCancelBtn);
            fragment.setCancelable(needCancelBtn);
            activity.showDialog(fragment);
        }
    }

    public static void showConnectionFailedDialog(BaseActivity activity) {
        showNonCancelableDialog(activity, ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED), ResourceUtils.getString(R.string.NETWORK_OFFLINE));
    }

    public static void showNetworkErrorDialog(BaseActivity activity) {
        showNonCancelableDialog(activity, ResourceUtils.getString(R.string.NETWORK_ERROR), ResourceUtils.getString(R.string.NETWORK_UNAVAILABLE));
    }

    /**
     * Shows a prebuilt fragment as is; its cancelability is whatever the caller already set on it.
     */
    public static void showFragment(BaseActivity activity, DialogFragment fragment) {
        if (activity != null) {
            activity.showDialog(fragment);
        }
    }

    public static void showWarningDialog(final FragmentActivity activity, final String message) {
        if (activity != null) {
            DialogFragment fragment = AlertDialogFragment.createFull(ResourceUtils.getString(R.string.WARNING), message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppPermissions.openAppSettings(activity);
                }
            },true);
            // Back presses and outside taps are blocked even though createFull got true, so the
            // user has to respond through the dialog itself. The cast below requires the activity
            // to be a BaseMainActivity; any other FragmentActivity throws ClassCastException.
            fragment.setCancelable(false);
            ((BaseMainActivity) activity).showDialog(fragment);
        }
    }
}
