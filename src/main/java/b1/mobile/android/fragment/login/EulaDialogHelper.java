/*
 * Builds and shows a modal license dialog whose accept button stays disabled and gray until the
 * scroll view reports that the text has been scrolled to the end. Accepting stores false under
 * "isFirstTimeUse" in the preference store and dismisses the dialog. Declining dismisses it and
 * finishes the hosting activity. Cancelling by the back key or an outside touch is blocked, so the
 * two buttons are the way out. The activity, resources and preference store are fixed at
 * construction, and the colors come from the shared AppContext color configuration.
 */
package b1.mobile.android.fragment.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import core.mobile.android.AppContext;
import app.mobile.util.FileUtils;
import app.mobile.util.PreferenceStore;
import b1.mobile.view.ScrollToEndView;

import b1.service.mobile.android.R;

public class EulaDialogHelper {
    private FragmentActivity activity;
    private Resources resources;
    private PreferenceStore preferences;

    public EulaDialogHelper(FragmentActivity activity, Resources resources,
                            PreferenceStore preferences) {
        this.activity = activity;
        this.resources = resources;
        this.preferences = preferences;
    }

    public void showEulaDialog() {
        // The dialog uses the custom floating style rather than the default alert theme.
        AlertDialog.Builder eulaDialogBuilder = new AlertDialog.Builder(activity, R.style.my_dialog_float);
        View eulaDialogTitle = activity.getLayoutInflater().inflate(
                R.layout.eula_dialog_title, null);

        TextView title = (TextView) eulaDialogTitle
                .findViewById(R.id.eula_dialog_title);
        title.setText(resources
                .getString(R.string.EULA_TITLE));
        eulaDialogBuilder.setCustomTitle(eulaDialogTitle);

        View eulaDialogView = activity.getLayoutInflater().inflate(
                R.layout.eula_dialog, null);
        
        // Declared final so the scroll-end listener registered after show() can capture it.
        final ScrollToEndView scrollView = (ScrollToEndView) eulaDialogView.findViewById(R.id.eula_scroll);
        TextView content = (TextView) eulaDialogView.findViewById(R.id.eula_text);
        // The body text is read through FileUtils.readRawResource using the activity as context.
        content.setText(FileUtils.readRawResource(activity));

        eulaDialogBuilder.setView(eulaDialogView);
        eulaDialogBuilder.setPositiveButton(
                resources.getString(R.string.EULA_ACCEPT),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acceptance is recorded by storing false under "isFirstTimeUse" before
                        // the dialog closes.
                        preferences.putBoolean("isFirstTimeUse", false);
                        dialog.dismiss();
                    }
                });
        eulaDialogBuilder.setNegativeButton(
                resources.getString(R.string.EULA_DECLINE),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining closes the dialog and then finishes the hosting activity.
                        activity.finish();
                    }
                });
        // A non-cancelable dialog is not dismissed by the back key or by outside touches; the key
        // listener below also consumes the back key itself.
        eulaDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = eulaDialogBuilder.create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key; returning false for every other key leaves
                // it to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // AlertDialog.getButton only returns the buttons once show() has built the dialog, so the
        // listener and the button styling below must come after this call.
        alertDialog.show();

        // The accept button is enabled only once the text has been scrolled to the end.
        scrollView.setListener(new ScrollToEndView.ScrollEndListener() {
        	@Override
            public void onScrollEnd() {
        		// Reaching the end enables the accept button and switches it from the disabled
        		// gray to the highlight color.
        		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                int colorRes = AppContext.getInstance().getColorConfig().getHighlightColor();
				alertDialog.getButton(
                        DialogInterface.BUTTON_POSITIVE).setTextColor(
                        resources.getColor(colorRes));
        	}
		});

        Button mPositiveButton = alertDialog
                .getButton(DialogInterface.BUTTON_POSITIVE);
        // The accept button starts disabled and is grayed below, and stays that way until
        // onScrollEnd runs.
        mPositiveButton.setEnabled(false);
        mPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        Button mNegativeButton = alertDialog
                .getButton(DialogInterface.BUTTON_NEGATIVE);
        mNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The decline button gets the highlight color at once, because it is enabled from the
        // start.
        int colorRes = AppContext.getInstance().getColorConfig().getHighlightColor();
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                resources.getColor(colorRes));
		
        int grayRes = AppContext.getInstance().getColorConfig().getDisabledColor();
        mPositiveButton.setTextColor(resources
                .getColor(grayRes));
    }

}
