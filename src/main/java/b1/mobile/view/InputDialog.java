/*
 * Dialog fragment that asks for one line of text and reports the result to an IDataChangeListener:
 * the trimmed text on OK, null on Cancel, each time passing the fragment itself. newInstance puts
 * the title and hint string resource ids in the arguments. onCreateDialog builds the AlertDialog
 * and a watcher that enables OK only while the field is non-empty. onStart wires OK once the
 * dialog exists, and onActivityCreated opens the keyboard. The listener is held only in a field,
 * not in the arguments.
 */
package b1.mobile.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import app.mobile.util.AppSettings;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.ThemeWidgets;

import b1.service.mobile.android.R;

public class InputDialog extends DialogFragment
{
    /**
     * Resolved once, when the fragment object is constructed, from the app's color configuration.
     */
    protected int textColor = ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getDefaultColor());

    protected EditText editText;

    protected IDataChangeListener listener;

    public static InputDialog newInstance(int titleId, int hintId, IDataChangeListener listener)
    {
        InputDialog inputDialog = new InputDialog();
        Bundle args = new Bundle();
        args.putInt("title", titleId);
        args.putInt("hint", hintId);
        inputDialog.setArguments(args);

        inputDialog.listener = listener;

        return inputDialog;
    }

    protected void initButton()
    {
        Button positiveButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);

        if (AppSettings.getInstance().isDemo())
        {
            ThemeWidgets.enableButton(positiveButton);
        }
        else
        {
            ThemeWidgets.disableButton(positiveButton);
        }

        // Whatever the demo-mode styling, OK starts disabled; only the text watcher enables it.
        positiveButton.setEnabled(false);
        Button button = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);
        ThemeWidgets.enableButton(button);
        // Replacing the button's click listener bypasses AlertDialog's automatic dismissal, so the
        // handler dismisses explicitly after reporting.
        positiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Disabling the field first stops further edits while the listener runs.
                editText.setEnabled(false);
                InputMethodManager im = NetworkUtils.getInputMethodManager();
                im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                listener.onDataChanged(editText.getText().toString().trim(), InputDialog.this);
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (editText != null)
        {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editText.requestFocus();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        int titleId = getArguments().getInt("title");
        int hintId = getArguments().getInt("hint");

        View body = getActivity().getLayoutInflater().inflate(R.layout.input_dialog_layout, null);

        TextView title = (TextView) body.findViewById(R.id.title);
        title.setText(titleId);

        editText = ((EditText) body.findViewById(R.id.value));
        // A hint id of 0 means no hint.
        if (hintId != 0)
        {
            editText.setHint(hintId);
        }
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The check uses untrimmed text, so whitespace-only input enables OK and the
                // listener then receives an empty string.
                if (editText.getText().toString() == null || editText.getText().toString().equals(""))
                {
                    ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    ThemeWidgets.disableButton(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

                }
                else
                {
                    ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    ThemeWidgets.enableButton(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // Null here; the real handler is attached in initButton.
        alert.setPositiveButton(R.string.COMMON_OK, null);
        alert.setNegativeButton(R.string.COMMON_CANCEL, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                InputMethodManager im =
                        NetworkUtils.getInputMethodManager();
                im.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                listener.onDataChanged(null, InputDialog.this);
                // AlertDialog dismisses itself after a negative-button click; this also runs the
                // fragment's cancel callback.
                onCancel(dialog);
            }
        });

        alert.setView(body);

        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches don't close it, so only OK or Cancel ends the dialog,
        // each with a listener report.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Must follow super.onStart, which shows the dialog; before that the AlertDialog's buttons
        // are not created.
        initButton();
    }

}
