/*
 * Builds an alert dialog with a custom title view, a padded message text, a positive button and an
 * optional negative button, all driven by a DialogOptions holder. The static factories fill a
 * DialogOptions and pass it to the private constructor, which keeps it in a field and copies its
 * text values and negative flag into the fragment arguments. onCreateDialog uses the field, or
 * rebuilds it from those arguments when the framework re-created the fragment through the empty
 * constructor, in which case the listeners are gone. onStart styles the buttons once the dialog is
 * shown and tints the platform title divider when one is found.
 */
package b1.mobile.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.mobile.util.DimensionUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.ThemeWidgets;

import b1.service.mobile.android.R;

/**
 * This is the general fragment which can create dialog from fragment manager, and has some customize options
 */
public class AlertDialogFragment extends DialogFragment {
    /**
     * Set only by the private constructor; it is null after the framework re-creates the fragment,
     * until onCreateDialog rebuilds it from the arguments.
     */
    DialogOptions options;

    /**
     * Needed by the fragment framework to re-create the dialog. Its options then come from the
     * arguments, without the listeners, so its buttons only close it.
     */
    public AlertDialogFragment() {
    }

    private AlertDialogFragment (DialogOptions options) {
        this.options = options;
        // Only the title, message, button text ids and the negative flag go into the arguments, so
        // the listeners live only as long as this instance does.
        Bundle args = new Bundle();
        args.putString("title", options.title);
        args.putString("message", options.message);
        args.putInt("positiveButtonText", options.positiveButtonText);
        args.putBoolean("showNegative", options.showNegative);
        args.putInt("negativeButtonText", options.negativeButtonText);
        setArguments(args);
    }

    public static AlertDialogFragment fromOptions (DialogOptions options) {
        return new AlertDialogFragment(options);
    }

    /**
     * Single-button form: no negative button, and the positive button falls back to the OK text.
     */
    public static AlertDialogFragment create(String title, String msg, DialogInterface.OnClickListener positiveListener) {
        return createFull(title, msg, positiveListener, false);
    }

    public static AlertDialogFragment createFull(String title,
                                                 String msg,
                                                 DialogInterface.OnClickListener positiveListener,
                                                 boolean showNegative) {
        // The button text ids stay 0 here, which onCreateDialog turns into the OK and Cancel
        // defaults.
        DialogOptions options = new DialogOptions();
        options.title = title;
        options.message = msg;
        options.positiveListener = positiveListener;
        options.showNegative = showNegative;
        return fromOptions(options);
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        // A null field means the instance came from the empty constructor; the rebuilt options
        // carry no listeners, so the positive listener is null and the negative button falls back
        // to onCancel.
        if (options == null) {
            options = new DialogOptions();
            options.title = getArguments().getString("title");
            options.message = getArguments().getString("message");
            options.positiveButtonText = getArguments().getInt("positiveButtonText");
            options.showNegative = getArguments().getBoolean("showNegative");
            options.negativeButtonText = getArguments().getInt("negativeButtonText");
        }

        TextView messageTxtBx = new TextView(getActivity());
        messageTxtBx.setText(options.message);
        messageTxtBx.setTextAppearance(getActivity(), R.style.fiori_dialog_value);
        // 20 dp on the left, right and bottom and none on top, the same padding the title gets
        // below.
        messageTxtBx.setPadding(DimensionUtils.dpToPx(20), 0, DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(20));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the builder attaches the view as the custom title.
        View v = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_title, null);
        TextView titleTxtView = (TextView) v.findViewById(R.id.titletext);
        titleTxtView.setTextAppearance(getActivity(), R.style.fiori_dialog_title);
        titleTxtView.setPadding(DimensionUtils.dpToPx(20), 0, DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(20));
        titleTxtView.setText(options.title);
        builder.setCustomTitle(v);

        int positive = options.positiveButtonText;
        // A text id of 0 means none was given; for example, a positiveButtonText of 0 shows the
        // COMMON_OK string.
        builder.setPositiveButton(positive != 0 ? positive : R.string.COMMON_OK, options.positiveListener);
        if (options.showNegative) {
            // Without a caller listener, the negative button runs this fragment's onCancel with
            // the dialog.
            DialogInterface.OnClickListener listener = options.negativeListener != null ? options.negativeListener : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancel(dialog);
                }
            };
            int negative = options.negativeButtonText;
            builder.setNegativeButton(negative != 0 ? negative : R.string.COMMON_CANCEL,
                                        listener);
        }

        builder.setView(messageTxtBx);

        return builder.create();
    }

    /**
     * Fiori buttons
     */
    @Override
    public void onStart() {
        // super.onStart must run first, because it shows the dialog and the buttons are only
        // reachable afterwards.
        super.onStart();

        final Resources resources = getResources();
        Button btnPositive = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextAppearance(getActivity(),R.style.fiori_text_title);
        btnPositive.setGravity(Gravity.RIGHT);

        ThemeWidgets.enableButton(btnPositive);

        Button btnNegative = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextAppearance(getActivity(),R.style.fiori_text_title);
        ThemeWidgets.enableButton(btnNegative);

        //Colour divider
        int dividerId = resources.getIdentifier("titleDivider", "id", "android");
        // The platform divider id is looked up by name; some themes have no such view, hence the
        // null check before tinting it.
        View dividerView = getDialog().findViewById(dividerId);
        if (null != dividerView)
            dividerView.setBackgroundColor(ResourceUtils.getColor(R.color.B1Color7));
    }

    /**
     * Mutable settings for one dialog; a text id left at 0 selects the default OK or Cancel
     * string.
     */
    public static class DialogOptions {
        public String title;
        public String message;
        public DialogInterface.OnClickListener positiveListener;
        public int positiveButtonText = 0;
        public boolean showNegative = false;
        public DialogInterface.OnClickListener negativeListener;
        public int negativeButtonText = 0;
    }
}
