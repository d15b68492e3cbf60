/*
 * Read-only title-value row that shows one field of a business object. Each bind reads the field
 * again through reflection before the parent draws the row, so changes to the object appear
 * whenever the row is redrawn; a null field shows as empty text.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.mobile.util.ReflectionUtil;
import app.mobile.util.Logger;
import model.BusinessObject;

import java.lang.reflect.Field;

public class MBOFieldListItem extends TitleValueListItem {

    private BusinessObject mbo;
    private Field field;

    public MBOFieldListItem(String title, BusinessObject mbo, Field field) {

        // Delegates with a null fragment class, null bundle and isShow false.
        this(title, mbo, field, null, null, false);
    }

    public MBOFieldListItem(String title, BusinessObject mbo, Field field, Fragment fragment) {

        super(title, null, fragment);
        this.mbo = mbo;
        this.field = field;
    }

    public MBOFieldListItem(String title, BusinessObject mbo, Field field, Fragment fragment, int layout) {

        super(title, null, fragment, layout);
        this.mbo = mbo;
        this.field = field;
    }

    public MBOFieldListItem(String title, BusinessObject mbo, Field field, Class<? extends Fragment> fragmentCls, Bundle bundle, boolean isShow) {

        super(title, null, fragmentCls, bundle, isShow);
        this.mbo = mbo;
        this.field = field;
    }


    /**
     * If reading fails, the value from the previous bind stays and only the exception message is
     * logged.
     */
    private void refreshValue() {
        try {
            Object object = ReflectionUtil.getFieldValue(mbo, field);
            value = object != null ? object.toString() : "";
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
    }

    @Override
    public void prepareView(View view) {

        refreshValue();
        super.prepareView(view);
    }

    @Override
    public void updateTitle(String title) {

        this.title = title;
    }
}
