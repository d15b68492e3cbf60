/*
 * Edits a text field of a business object in an AlertDialog whose content is a single EditText;
 * null options fall back to a fresh EditDialogOptions. The positive button is disabled when the
 * dialog starts. A text watcher enables it only while the input differs from originalValue, so
 * retyping the original text disables it again. continueEditing decides whether the box is
 * prefilled, and allowEmpty is reported through allowsEmptyValue. getOptions lets subclasses such
 * as NumberEditDialog read the same settings.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import core.mobile.android.IDataChangeListener;

import app.mobile.util.ThemeWidgets;

import java.lang.reflect.Field;

import model.BusinessObject;

import b1.service.mobile.android.R;

/**
 * This is a generic single-line edit dialog to edit the value of objet
 * property. The dialog will load the value of specific field of the object, and
 * let user to change it.
 */
public class TextEditDialog extends CommonEditDialog
{
    protected EditText editText = null;
    private EditDialogOptions options = null;

    public TextEditDialog(String title, BusinessObject businessObject,
            Field field, IDataChangeListener dataListener, EditDialogOptions options)
    {
        super(title, businessObject, field, dataListener);
        this.options = options == null ? new EditDialogOptions() : options;
    }

    @Override
    protected void addDialogContent(AlertDialog.Builder builder)
    {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.view_edit_text , null);

        editText = (EditText) view.findViewById(R.id.textEditValue);
        // multiLine wraps up to six lines with text placed at the start-bottom corner; otherwise
        // the box is a single line.
        if(options.multiLine)
        {
            editText.setSingleLine(false);
            editText.setMaxLines(6);
            editText.setGravity(Gravity.START | Gravity.BOTTOM);
        }
        else
        {
            editText.setSingleLine();
        }
        editText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                // getDialog() is null until the fragment has created its dialog, and text changes
                // before then leave the button untouched.
                if (((AlertDialog) getDialog()) != null)
                {
                    if (!editText.getText().toString()
                            .equals(originalValue))
                    {
                        ThemeWidgets.enableButton(((AlertDialog) getDialog())
                                .getButton(AlertDialog.BUTTON_POSITIVE));
                    }
                    else
                    {
                        ThemeWidgets.disableButton(
                                ((AlertDialog) getDialog()).getButton(
                                        AlertDialog.BUTTON_POSITIVE));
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

        builder.setView(view);

    }
    

    @Override
    protected Object getInputValue()
    {
        return editText.getText().toString();
    }

    @Override
    protected boolean allowsEmptyValue()
    {
        return options.allowEmpty;
    }

    @Override
    public void onValueInitialized(String initialValue)
    {
        // Without continueEditing the box starts empty, although originalValue holds the loaded
        // text.
        if (options.continueEditing)
        {
            editText.setText(initialValue);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // editText is null until addDialogContent has run; once it exists the keyboard is
        // requested visible and focus moves to the box.
        if (editText != null)
        {
            getDialog().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editText.requestFocus();
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Hides the keyboard for both the dialog window and the host activity window so it does
        // not stay up after dismissal.
        getDialog().getWindow()
        .setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onDismiss(dialog);
    }
    
    @Override
    public void onStart()
    {
        // Runs after super.onStart so that the AlertDialog exists and its positive button can be
        // found; confirm stays disabled until the input changes.
        super.onStart();
        // 设置Button是否可用
        ThemeWidgets.disableButton(((AlertDialog) getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Override
    public String getNewValue()
    {
        return editText.getText().toString();
    }
    
    public EditDialogOptions getOptions()
    {
        return options;
    }
}
