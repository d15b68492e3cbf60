package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.text.TextUtils;

import core.mobile.android.IDataChangeListener;

import app.mobile.util.StringUtils;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.ParseException;

import model.BusinessObject;

/**
 * This is a generic single-line edit dialog to edit the value of objet
 * property. The dialog will load the value of specific field of the object, and
 * let user to change it.
 */
public class NumberEditDialog extends TextEditDialog
{
    public NumberEditDialog(String title, BusinessObject businessObject,
            Field field, IDataChangeListener dataListener,
            EditDialogOptions options)
    {
        super(title, businessObject, field, dataListener, options);
    }

    @Override
    public void onValueInitialized(String formattedValue)
    {
        if (getOptions().continueEditing)
        {
            // An empty value is shown as "0" before money formatting.
            formattedValue = TextUtils.isEmpty(formattedValue) ? "0"
                    : formattedValue;
            editText.setText(StringUtils.formatMoney(formattedValue));
        }
    }

    @Override
    public void setFieldValue(String value) throws IllegalAccessException
    {

        // Uses the default locale. In US English "1,234.5" is stored as "1234.5" and "1,234" as
        // "1234". Parsing stops at the first bad character, so "12abc" becomes "12".
        NumberFormat instance = NumberFormat.getInstance();
        try
        {
            String parseAfter = instance.parse(value).toString();
            field.set(businessObject, parseAfter);
        }
        catch (ParseException e)
        {
            // On a parse failure the field is left unchanged.
            e.printStackTrace();
        }
    }
}
