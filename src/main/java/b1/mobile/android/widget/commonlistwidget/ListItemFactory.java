/*
 * Static constructors for the list item types, most of them a single constructor call. MBO field
 * items come in two forms: one built by the common list widget held in AppContext, and a plain one
 * built directly. The phone item wires dial and SMS click listeners. The switch item resolves its
 * field by name and returns null if that fails. The title-value builders treat a colour id of 0 as
 * "no colour given".
 */
package b1.mobile.android.widget.commonlistwidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.TextButtonListItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogOptions;
import app.mobile.util.IntentUtils;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;

import java.lang.reflect.Field;

import model.BusinessObject;

public class ListItemFactory {
    public static MBOFieldListItem createMboFieldListItem(String title, BusinessObject bo, Field field, Fragment fragment) {
        // The widget returned by AppContext decides which item is built, whereas
        // createPlainMboFieldListItem always calls the MBOFieldListItem constructor itself.
        return AppContext.getCommonListWidget().createMBOFieldListItem(title, bo, field, fragment);
    }

    public static NumberFieldListItem createNumberFieldListItem(String title, BusinessObject businessObject, Field field, Fragment fragment) {
        return new NumberFieldListItem(title, businessObject, field, fragment);
    }

    public static ImageTextListItem createImageTextListItem(String title, int imageResource, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        return new ImageTextListItem(title, imageResource, fragmentClass, arguments, false);
    }

    public static MBOFieldEditListItem createMboFieldEditListItem(String title, BusinessObject bo, Field field, IDataChangeListener dataChangeListener, Fragment fragment) {
        return new MBOFieldEditListItem(title, bo, field, dataChangeListener, fragment);
    }

    public static MBOFieldEditListItem createMboFieldEditListItemWithOption(String title, BusinessObject bo, Field field, IDataChangeListener dataChangeListener, Fragment fragment, EditDialogOptions option) {
        MBOFieldEditListItem item = new MBOFieldEditListItem(title, bo, field, dataChangeListener, fragment);
        // The option is set on the item only after it has been constructed.
        item.setOption(option);
        return item;
    }

    public static MBOFieldListItem createPlainMboFieldListItem(String title, BusinessObject bo, Field field, Fragment fragment) {
        return new MBOFieldListItem(title, bo, field, fragment);
    }

    public static PhoneListItem createPhoneListItem(final String title, final String phoneNumber, final Activity activity) {
        // The first listener dials and the second sends an SMS. Both capture phoneNumber and
        // activity, which is why those parameters are final.
        return new PhoneListItem(title, phoneNumber, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startIntentSafely(IntentUtils.dialIntent(phoneNumber), activity);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startIntentSafely(IntentUtils.smsIntent(phoneNumber), activity);
            }
        });
    }

    public static SwitchListItem createSwitchListItem(String title, BusinessObject bo, String fieldName) {
        // Delegates with no listener and colour id 0.
        return createSwitchListItemWithListener(title, bo, fieldName, null);
    }

    public static SwitchListItem createSwitchListItemWithListener(String title, BusinessObject bo, String fieldName, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        return createSwitchListItemWithColor(title, bo, fieldName, onCheckedChangeListener, 0);
    }

    public static SwitchListItem createSwitchListItemWithColor(String title, BusinessObject bo, String fieldName, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, int colorId) {
        SwitchListItem result = null;
        try {
            // Only public fields are found. Any exception here, including a missing field, is
            // logged and leaves result null, so callers must handle a null item.
            Field field = bo.getClass().getField(fieldName);
            ReflectionUtil.setAccessible(field, true);
            result = new SwitchListItem(title, bo, field, onCheckedChangeListener, colorId);
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
        return result;
    }

    public static TextButtonListItem createTextButtonListItem(String textButtonTitle) {
        return new TextButtonListItem(textButtonTitle);
    }

    public static TextListItem createTextListItem(String title, Fragment fragment) {
        return new TextListItem(title, fragment);
    }

    public static TextListItem createTextListItemForFragment(String title, Class<? extends Fragment> fragmentClass, Bundle arguments) {
      return new TextListItem(title, fragmentClass, arguments, false);
    }

    public static TitleValueListItem createTitleValueListItem(String title, String value) {
        return new TitleValueListItem(title, value);
    }

    public static TitleValueListItem createTitleValueListItemWithColors(String title, String value, int titleColorId, int valueColorId) {
        TitleValueListItem item = new TitleValueListItem(title, value);
        // An id of 0 keeps the item's default colour, so each colour is set on its own. For
        // example, titleColorId 0 with a non-zero valueColorId changes only the value colour.
        if (titleColorId != 0) {
            item.setTitleColor(titleColorId);
        }
        if (valueColorId != 0) {
            item.setValueColor(valueColorId);
        }
        return item;
    }

    public static TitleValueListItem createTitleValueListItemForFragment(String title, String value, Class<? extends Fragment> fragmentClass, Bundle arguments, int titleColorId, int valueColorId) {
        TitleValueListItem item = new TitleValueListItem(title, value, fragmentClass, arguments, false);
        // Same zero-means-default rule as createTitleValueListItemWithColors, applied to an item
        // that also carries a fragment class and arguments.
        if (titleColorId != 0) {
            item.setTitleColor(titleColorId);
        }
        if (valueColorId != 0) {
            item.setValueColor(valueColorId);
        }
        return item;
    }

    public static TitleValueListItem createTitleValueListItemUneditable(String title, String value, int titleColorId, int valueColorId) {
        TitleValueListItem item = new TitleValueListItem(title, value);
        // The custom pair is used only when both ids are non-zero. For (5, 0) the 5 is discarded
        // and the default uneditable colours are applied.
        if (titleColorId == 0 || valueColorId == 0) {
            item.setUnEditableColor();
        } else {
            item.setUnEditableColor(titleColorId, valueColorId);
        }
        return item;
    }

}
