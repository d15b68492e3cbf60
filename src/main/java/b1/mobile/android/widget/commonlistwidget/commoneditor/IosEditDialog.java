/*
 * Edits a text field of a business object in a plain Dialog built from a custom layout, not from
 * the inherited AlertDialog content. onCreateDialog inflates the view and shows the title, minus a
 * marker, as the message. It then reads the field by reflection into originalValue and may prefill
 * the text box. The confirm button stays unclickable until a text watcher sees the input differ
 * from originalValue. Confirming sets valueChanged and calls setValueBack, cancelling clears
 * valueChanged, and both paths dismiss. The keyboard is shown once the activity is created and
 * hidden again on dismiss.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;

import b1.service.mobile.android.R;

/**
 * This is a generic edit dialog to edit the value of objet property. The dialog
 * will load the value of specific field of the object, and let user to change
 * it.
 */
public class IosEditDialog extends CommonEditDialog
{
    /**
     * Title, object, field and listener are passed as null. title and field must be assigned
     * before onCreateDialog, which reads them; options start as the defaults.
     */
    protected IosEditDialog()
    {
        super(null, null, null, null);
    }

    protected EditText editText;
    private TextView positiveButton, negativeButton, messageView;
    private View rootView;
    private EditDialogOptions options = new EditDialogOptions();

    @Override
    protected void addDialogContent(AlertDialog.Builder builder)
    {}

    @Override
    protected Object getInputValue()
    {
        return editText.getText().toString();
    }

    /**
     * Must run before the button listeners are attached, since it creates the views they use.
     * multiLine gives a three-line box anchored top-left; otherwise the box is a single line.
     */
    public void initView()
    {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.view_ios_edit_dialog , null);
        editText = (EditText) view.findViewById(R.id.textEditValue);
        negativeButton = (TextView) view
                .findViewById(R.id.tv_negativeButton);
        positiveButton = (TextView) view
                .findViewById(R.id.tv_positiveButton);
        messageView = (TextView) view
                .findViewById(R.id.tv_message);
        if (options.multiLine)
        {
            editText.setSingleLine(false);
            editText.setLines(3);
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
        }
        else
        {
            editText.setSingleLine();
        }
        editText.setBackgroundResource(R.drawable.rectangle_line_plate_white);
        editText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                // The guard keeps the watcher from acting while the fragment holds no dialog.
                if (getDialog() != null)
                {
                    if (!editText.getText().toString().equals(originalValue))
                    {
                        positiveButton.setClickable(true);
                    }
                    else
                    {
                        positiveButton.setClickable(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        rootView = view;
    }

    @Override
    protected boolean allowsEmptyValue()
    {
        return options.allowEmpty;
    }

    @Override
    public void onValueInitialized(String initialValue)
    {
        // Without continueEditing the box opens empty while originalValue still holds the loaded
        // text, so empty input counts as different.
        if (options.continueEditing)
        {
            editText.setText(initialValue);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // editText is null until initView runs; once it exists the keyboard is requested visible
        // and focus moves to the box.
        if (editText != null)
        {
            getDialog().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editText.requestFocus();
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        initView();
        // The marker "__@$&" is removed from the title before it is displayed.
        messageView.setText(this.title.replace("__@$&", ""));
        negativeButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
                valueChanged = false;
            }
        });
        
        positiveButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // With allowEmpty set, every confirm writes the value back, even an unchanged
                // one. Otherwise only input different from originalValue is written back.
                if (allowsEmptyValue()
                        || (getInputValue() != null && !getInputValue().equals(
                                originalValue)))
                {
                    valueChanged = true;
                    setValueBack();
                }
                else
                {
                    dismiss();
                    valueChanged = false;
                }
                // Runs on both branches, so the dialog closes after each confirm.
                IosEditDialog.this.dismiss();
            }
        });
        
        // Must come after setOnClickListener, because registering a listener makes the view
        // clickable again; in the reverse order confirm would be enabled from the start.
        positiveButton.setClickable(false);

        Object currentValue = null;
        try
        {
            currentValue = ReflectionUtil.getFieldValue(businessObject, field);
        }
        catch (IllegalAccessException e)
        {
            // A failed read is only logged; currentValue stays null and loads as the empty string.
            Logger.info(e.getMessage());
        }
        String value = currentValue == null ? "" : currentValue.toString();
        // Set before the prefill so that the text watcher compares against the loaded value.
        originalValue = value;
        onValueLoaded(value);

        dialog.setContentView(rootView);
        // The transparent window background leaves only the layout's own drawable visible.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        onValueInitialized(originalValue);
        return dialog;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Hides the keyboard in the host activity so it does not stay up once the dialog is gone.
        getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onDismiss(dialog);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public String getNewValue()
    {
        return editText.getText().toString();
    }
}
