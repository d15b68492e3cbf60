package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.mobile.util.ThemeWidgets;

import java.util.ArrayList;
import java.util.List;

/**
 * This option dialog will display a list of choices for user to select for one
 * object property. Several choices can be selected at the same time. The choices
 * consist of a name and a value. Upon clicking the OK button, this dialog
 * callback the registered IDataChangeListener to notify the value of property
 * is changed.
 */
public class MultiSelectableListDialog extends SelectableListDialog
{
    /**
     * One flag per entry of values, at the same index as in items.
     */
    private boolean[] checked;

    @Override
    public void addDialogContent(AlertDialog.Builder builder)
    {
        // onValueLoaded must have run first, so that checked exists and matches items in length.
        builder.setMultiChoiceItems(this.items, checked,
                new DialogInterface.OnMultiChoiceClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                            boolean isChecked)
                    {
                        checked[which] = isChecked;
                        // Confirm, disabled in onStart, is enabled once the user changes a choice.
                        ThemeWidgets.enableButton(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
                    }
                });
    }

    @Override
    protected void onValueLoaded(String formattedValue)
    {
        // Sized by values but filled by item index, so items and values must have the same length.
        checked = new boolean[values.size()];
        // Matching is by exact display name. "A,B" checks items A and B, "A, B" does not match "
        // B", and unknown names are ignored.
        String[] selectedItems = formattedValue.split(",");
        for (int i = 0; i < selectedItems.length; ++i)
        {
            for (int j = 0; j < items.length; ++j)
            {
                if (items[j].equals(selectedItems[i]))
                {
                    checked[j] = true;
                    break;
                }
            }
        }
    }

    @Override
    public void notifyDataChange()
    {
        List<Object> selectedValue = new ArrayList<Object>();
        for (int i = 0; i < checked.length; ++i)
        {
            if (checked[i])
            {
                selectedValue.add(values.get(i));
            }
        }
        // Reports the values of checked entries in list order. The list can be empty.
        dataListener.onDataChanged(selectedValue, this);
    }

    @Override
    protected String getNewValue()
    {
        // null, since the result is a list delivered through notifyDataChange.
        return null;
    }
}
