/*
 * Editable title-value row bound to one field of a business object through reflection. Each bind
 * reads the field into the inherited value as text, and the edited text is written back either
 * through the setter named by a BindingSetter annotation or by parsing it into the field's own
 * type. setValueBackAndNotify writes first and then tells the listener, passing the object and
 * this row.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.FragmentTarget;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.Logger;

import model.BusinessObject;
import annotation.BindingSetter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MBOFieldEditListItem extends TitleValueEditListItem {

    private BusinessObject mbo;
    private Field field;
    private IDataChangeListener listener;

    /**
     * Takes an explicit layout id and wraps the fragment in a FragmentTarget, unlike the
     * title-based constructors, which pass a null initial value.
     */
    public MBOFieldEditListItem(int single_value, BusinessObject mbo, Field field, IDataChangeListener listener, Fragment fragment) {

        super(single_value, new FragmentTarget(fragment));
        this.mbo = mbo;
        this.field = field;
        this.listener = listener;
    }

    public MBOFieldEditListItem(String title, BusinessObject mbo, Field field, IDataChangeListener listener) {

        this(title, mbo, field, null, null, listener, false);
    }

    public MBOFieldEditListItem(String title, BusinessObject mbo, Field field, IDataChangeListener listener, Fragment fragment) {

        super(title, null, fragment);
        this.mbo = mbo;
        this.field = field;
        this.listener = listener;
    }

    public MBOFieldEditListItem(String title, BusinessObject mbo, Field field, Class<? extends Fragment> fragmentCls, Bundle bundle, IDataChangeListener listener, boolean isShow) {

        super(title, null, fragmentCls, bundle, isShow);
        this.mbo = mbo;
        this.field = field;
        this.listener = listener;
    }

    public Field getField() {

        return field;
    }

    protected void notifyDataChange() {

            listener.onDataChanged(mbo, this);

    }

    @Override
    public void prepareView(View view) {

        refreshValue();
        super.prepareView(view);
    }

    /**
     * A null field value becomes the empty string; if reading fails, the previous value is kept
     * and only the message is logged.
     */
    protected void refreshValue() {
        try {
            Object object = ReflectionUtil.getFieldValue(mbo, field);
            value = object != null ? object.toString() : "";
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
    }

    @Override
    public void setValueBack() {
        String result = getEditValue();
        if (result != null) {
            try {
                Class<?> cls = field.getType();

                // An annotated field is written through its declared setter method
                if (field.isAnnotationPresent(BindingSetter.class)) {
                    BindingSetter setterMethod = field.getAnnotation(BindingSetter.class);
                    // The setter is looked up by the runtime class of the edit text, which is
                    // String, so the annotated method must take one String argument.
                    Method method = ReflectionUtil.getMethod(mbo.getClass(), setterMethod.setter(), result.getClass());
                    if (method != null) {
                        ReflectionUtil.setAccessible(method, true);

                        try {
                            method.invoke(mbo, result);
                        } catch (InvocationTargetException e) {
                            // An exception thrown inside the setter is logged and swallowed, so
                            // the caller is not told the field may be unchanged.
                            Logger.info(e.toString());
                        }
                    }
                } else if (cls == String.class) {
                    field.set(mbo, result);
                } else if (cls == double.class || cls == Double.class) {
                    // Text such as 12.5 parses for double or float fields; text that does not
                    // parse, such as 12,5 or an empty string, throws NumberFormatException, which
                    // is logged and leaves the field as it was.
                    field.set(mbo, Double.valueOf(Double.parseDouble(result.toString())));
                } else if (cls == float.class || cls == Float.class) {
                    field.set(mbo, Float.valueOf(Float.parseFloat(result.toString())));
                } else if (cls == int.class || cls == Integer.class) {
                    // Field types other than String, double, float and int, such as long or
                    // boolean, match no branch and are not written.
                    field.set(mbo, Integer.valueOf(Integer.parseInt(result.toString())));
                }
            } catch (IllegalAccessException | NumberFormatException e) {
                Logger.info(e.getMessage());
            }
        }
    }


    @Override
    public void setValueBackAndNotify() {
        // The write must come first so the listener reads the new field value from the object.
        setValueBack();
        notifyDataChange();
    }

    public void updateTitle(String title) {

        this.title = (title);
    }
}
