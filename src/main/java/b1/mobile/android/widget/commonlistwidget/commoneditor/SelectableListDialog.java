package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import app.mobile.util.ThemeWidgets;

import java.util.List;

import b1.service.mobile.android.R;

/**
 * This option dialog will display a list of choices for user to select for one
 * object property. Only one choice can be selected by one time. The choices
 * consist of a name and a value. Upon clicking the OK button, this dialog
 * callback the registered IDataChangeListener to notify the value of property
 * is changed.
 */
public class SelectableListDialog extends CommonEditDialog
{
    /**
     * items and values must be assigned before the dialog is shown. Null constructor arguments
     * leave them unset.
     */
    protected SelectableListDialog()
    {
        super(null, null, null, null);
    }

    protected String[] items;
    protected List values;
    /**
     * If the loaded value matches no item, selectedIndex and initialIndex both stay 0, so the
     * first item is preselected and counts as unchanged.
     */
    protected int selectedIndex;
    protected int initialIndex;

    @Override
    public void addDialogContent(AlertDialog.Builder builder)
    {
        builder.setSingleChoiceItems(this.items, this.selectedIndex,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        selectedIndex = which;
                        int initial = initialIndex;
                        Button button = ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
                        // Confirm is enabled only when the choice differs from the loaded one.
                        if (which != initial)
                        {
                            ThemeWidgets.enableButton(button);
                        }
                        else
                        {
                            ThemeWidgets.disableButton(button);
                        }
                    }
                });
    }

    @Override
    protected Object getInputValue()
    {
        // Returns the display name. notifyDataChange reports values at the same index, so values
        // must parallel items.
        return items[selectedIndex];
    }

    @Override
    protected void onValueLoaded(String formattedValue)
    {
        for (int i = 0; i < this.items.length; ++i)
        {
            if (this.items[i].equals(formattedValue))
            {
                selectedIndex = i;
                initialIndex = i;
                return;
            }
        }
    }

    @Override
    public void notifyDataChange()
    {
        dataListener.onDataChanged(values.get(selectedIndex), this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The theme must be set before super builds the dialog.
        setThemeResource(R.style.choose_dialog);
        return super.onCreateDialog(savedInstanceState);
    }
    
    // onstart是用来调用dialog.show()之后调用的，比activity的oncreat要迟
    @Override
    public void onStart()
    {
        super.onStart();
        // 设置Button是否可用
        ThemeWidgets.disableButton(((AlertDialog)getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Override
    protected String getNewValue()
    {
        // getDialog's buttons only exist after show, which is why onStart disables confirm rather
        // than addDialogContent.
        return items[selectedIndex];
    }
}
