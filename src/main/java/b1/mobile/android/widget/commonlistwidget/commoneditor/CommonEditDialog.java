/*
 * Base for dialog fragments that edit one field of a business object through reflection.
 * onCreateDialog reads the field into originalValue, lets the subclass add its content, and wires
 * Cancel and OK. On OK, the subclass's getInputValue is checked against originalValue, and unless
 * empty values are allowed, a null or unchanged input is treated as a cancel. Otherwise
 * valueChanged is set and setValueBack writes the subclass's getNewValue into the field, chosen by
 * annotation, accessor interface or field type, before notifying the listener.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import annotation.BindingSetter;
import core.mobile.android.IDataChangeListener;
import b1.mobile.mbo.base.FieldAccessor;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.ThemeWidgets;
import app.mobile.util.DimensionUtils;
import app.mobile.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.ParseException;

import model.BusinessObject;
import b1.service.mobile.android.R;

abstract class CommonEditDialog extends DialogFragment {

    protected String title = null;
    protected IDataChangeListener dataListener = null;
    protected BusinessObject businessObject = null;
    protected Field field = null;
    /**
     * Holds the field's value as a string when the dialog was created, or "" when the value was
     * null or could not be read.
     */
    protected String originalValue;

    protected boolean valueChanged = false; // true once OK has written the value back

    public CommonEditDialog(String title, BusinessObject bo, Field field, IDataChangeListener dataChangeListener) {
        this.title = title;
        this.dataListener = dataChangeListener;
        this.businessObject = bo;
        this.field = field;
        ReflectionUtil.setAccessible(field, true);
    }

    protected abstract void addDialogContent(AlertDialog.Builder builder);

    protected abstract Object getNewValue();

    public String getTitle(){
        return title;
    }

    protected abstract Object getInputValue();

    /**
     * Returns whether the dialog was closed with OK and the value was written back.
     */
    public boolean isValueChanged() {
        return valueChanged;
    }

    /**
     * Returning true skips the whole OK check, so even an unchanged or null input goes on to
     * setValueBack.
     */
    protected boolean allowsEmptyValue() { return false; }

    protected void onValueInitialized(String value) {}

    protected void onValueLoaded(String value) {}

    public void setFieldValue(String value) throws IllegalAccessException {
        // Writes the string as it is, so it only works for fields whose type accepts a String.
        field.set(businessObject, value);
    }

    public void notifyDataChange() {
        dataListener.onDataChanged(businessObject, this);
    }

    /**
     * Read only in onCreateDialog, so setThemeResource must be called before the dialog is created
     * to have any effect.
     */
    int themeResId = 0;

    boolean customTheme = false;

    public void setThemeResource(int resid) {
        customTheme = true;
        themeResId = resid;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View titleView = inflater.inflate(R.layout.alert_dialog_title, null);
        TextView titleText = (TextView) titleView.findViewById(R.id.titletext);
        // Every occurrence of the literal marker sequence is removed before the title is shown.
        titleText.setText(title.replace("__@$&", ""));
        titleText.setTextAppearance(getActivity(), R.style.fiori_dialog_title);
        titleText.setPadding(DimensionUtils.dpToPx(20), 0, DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(20));
        AlertDialog.Builder builder = null;
        if (customTheme) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), themeResId));
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setCustomTitle(titleView);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onCancel(dialog);
                        valueChanged = false;
                    }
                });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, with originalValue "5" and input "5", the dialog is cancelled and
                // nothing is written; with input "6", the value is written back.
                if (!allowsEmptyValue() && (getInputValue() == null || getInputValue().equals(originalValue))) {
                    onCancel(dialog);
                    valueChanged = false;
                    return;
                }

                // The flag is set before setValueBack, so a listener that calls isValueChanged
                // during notifyDataChange already sees true.
                valueChanged = true;
                setValueBack();
            }
        });


        // originalValue is set before addDialogContent so subclasses can prefill their views.
        // onValueLoaded runs before the content is added and onValueInitialized after. A failed
        // read is logged and treated as "".
        Object initialVal = null;
        try {
            initialVal = ReflectionUtil.getFieldValue(businessObject, field);
        } catch (IllegalAccessException e) {
            Logger.info(e.getMessage());
        }

        originalValue = initialVal != null ? initialVal.toString() : "";
        onValueLoaded(originalValue);

        addDialogContent(builder);
        onValueInitialized(originalValue);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Resources res = getResources();
        // Buttons are restyled only when the dialog is an AlertDialog.
        if (getDialog() instanceof AlertDialog) {
            Button positiveButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            FragmentActivity activity = getActivity();
            positiveButton.setTextAppearance(activity, R.style.fiori_text_title);
            positiveButton.setGravity(Gravity.RIGHT);
            ThemeWidgets.enableButton(positiveButton);
            Button negativeButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextAppearance(getActivity(), R.style.fiori_text_title);
            ThemeWidgets.enableButton(negativeButton);
        }
        // Looks up the platform's title divider by name at runtime; it is recoloured only if such
        // a view is found.
        int titleDividerId = res.getIdentifier("titleDivider", "id", "android");
        View divider = getDialog().findViewById(titleDividerId);
        if (divider != null) {
            divider.setBackgroundColor(ResourceUtils.getColor(R.color.B1Color7));
        }
    }

    public void setValueBack() {
        Object newValue = getNewValue();
        // With no new value, nothing is written but the listener is still notified.
        if (newValue == null) {
            notifyDataChange();
            return;
        }
        try {
            Class<?> type = field.getType();
            // Precedence: a BindingSetter setter first, then FieldAccessor, then String fields, then
            // numeric parsing. The setter is matched on the runtime class of the value; if none
            // matches, nothing is written.
            if (field.isAnnotationPresent(BindingSetter.class)) {
                BindingSetter anno = field.getAnnotation(BindingSetter.class);
                String setter = anno.setter();
                Method m = ReflectionUtil.getMethod(businessObject.getClass(), setter, newValue.getClass());
                if (m != null) {
                    ReflectionUtil.setAccessible(m, true);
                    try {
                        m.invoke(businessObject, newValue);
                    } catch (InvocationTargetException e) {
                        Logger.info(e.toString());
                    }
                }
            } else if (businessObject instanceof FieldAccessor) {
                ReflectionUtil.setFieldValue(businessObject, field, newValue);
            } else if(type == String.class) {
                setFieldValue(newValue.toString());
            } else {
                // NumberFormat follows the default locale, and its result is reparsed as text by
                // the field type's parser. In a US locale, "2.0" parses to 2 and a double field
                // gets 2.0. "2.5" for an int field makes Integer.parseInt throw, which is logged,
                // and nothing is written. A field type not listed below is left unchanged.
                Number num = NumberFormat.getInstance().parse(newValue.toString());
                if(type == double.class) {
                    field.setDouble(businessObject, Double.parseDouble(num.toString()));
                } else if(type == Double.class) {
                    field.set(businessObject, Double.parseDouble(num.toString()));
                } else if(type == float.class) {
                    field.setFloat(businessObject, Float.parseFloat(num.toString()));
                } else if(type == Float.class) {
                    field.set(businessObject, Float.parseFloat(num.toString()));
                } else if(type == int.class) {
                    field.setInt(businessObject, Integer.parseInt(num.toString()));
                } else if(type == Integer.class) {
                    field.set(businessObject, Integer.parseInt(num.toString()));
                }
            }
        } catch (ParseException | NumberFormatException e) {
            Logger.info(e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.info(e.getMessage());
        }
        notifyDataChange();
    }
}
