/*
 * Read-only title-value row that shows a numeric field of a business object as money text. Each
 * bind reads the field again through reflection and formats it with StringUtils.formatMoney, so a
 * null or empty field shows as the formatted form of 0 rather than blank.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.mobile.util.ReflectionUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.Logger;
import model.BusinessObject;

import java.lang.reflect.Field;

public class NumberFieldListItem extends TitleValueListItem {

    private BusinessObject mbo;
    private Field field;

    public NumberFieldListItem(String title, BusinessObject mbo, Field field) {

        this(title, mbo, field, null, null, false);
    }

    public NumberFieldListItem(String title, BusinessObject mbo, Field field, Fragment fragment) {

        super(title, null, fragment);
        this.mbo = mbo;
        this.field = field;
    }

    public NumberFieldListItem(String title, BusinessObject mbo, Field field, Fragment fragment, int layout) {

        super(title, null, fragment, layout);
        this.mbo = mbo;
        this.field = field;
    }

    public NumberFieldListItem(String title, BusinessObject mbo, Field field, Class<? extends Fragment> fragmentCls, Bundle bundle, boolean isShow) {

        super(title, null, fragmentCls, bundle, isShow);
        this.mbo = mbo;
        this.field = field;
    }

    @Override
    public void prepareView(View view) {

        refreshValue();
        super.prepareView(view);
    }

    public void refreshValue() {
        try {
            Object object = ReflectionUtil.getFieldValue(mbo, field);
            // Both the field's string form and the fallback go through formatMoney, so a
            // successful read always stores formatted text; if reading fails, the previous value
            // is kept and the message logged.
            this.value = object != null && !TextUtils.isEmpty(object.toString()) ? StringUtils.formatMoney(object.toString()) : StringUtils.formatMoney("0");
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
    }
}
