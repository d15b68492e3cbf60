/*
 * Builds list items that show or edit one public field of a business object, resolving each field
 * name to a reflective Field through getFieldByName. Each resolved Field is paired with an editor
 * and handed to ListItemFactory or straight to an item constructor. The editor is either a dialog
 * from EditDialogFactory, configured through EditDialogOptions, or a Fragment the caller supplies.
 * Most methods then give the item the title colour from AppContext's colour config. When a name
 * cannot be resolved, the lookup logs the failure and passes a null Field on to the editor and the
 * item.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.text.InputType;

import androidx.fragment.app.Fragment;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogOptions;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.Logger;

import java.lang.reflect.Field;

import model.BusinessObject;
import b1.service.mobile.android.R;

/**
 * Creates list items bound to fields of a business object, looked up by field name.
 */
public class FieldListItemFactory {

    /**
     * Shows the first field and edits the second one through a decimal number dialog.
     */
    public static MBOFieldListItem createTwoFieldListItem(String title, BusinessObject mbo, String displayField, String editField, IDataChangeListener dataChangeListener) {
        // Both names are resolved on the same object, so the shown field and the edited field can
        // differ, for example a formatted total shown while a raw amount is edited.
        Field displayFieldRef = getFieldByName(mbo, displayField);
        Field editFieldRef = getFieldByName(mbo, editField);
        EditDialogOptions editDialogOptions = new EditDialogOptions();
        // The two input flags are OR-ed into one value, which gives a numeric keyboard that also
        // accepts a decimal separator.
        editDialogOptions.inputType = InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL;

        // The item shows displayField while the dialog writes editField. This item is built through the
        // AppContext provider, unlike createTwoFieldMboFieldListItem.
        MBOFieldListItem item = ListItemFactory.createMboFieldListItem(title,
                mbo,
                displayFieldRef,
                EditDialogFactory.createNumberDialog(title, mbo, editFieldRef, dataChangeListener, editDialogOptions));

        // The colour is read from AppContext at the moment the item is built, so a later change to
        // the colour config does not recolour this item.
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
        return item;
    }

    /**
     * Number variant of {@link #createTwoFieldListItem}.
     */
    public static NumberFieldListItem createTwoFieldNumberListItem(String title, BusinessObject mbo, String displayField, String editField, IDataChangeListener dataChangeListener) {
        Field displayFieldRef = getFieldByName(mbo, displayField);
        Field editFieldRef = getFieldByName(mbo, editField);

        EditDialogOptions editDialogOptions = new EditDialogOptions();
        editDialogOptions.inputType = InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL;

        // Same result as ListItemFactory.createNumberFieldListItem with these arguments, because
        // that method also calls this constructor.
        NumberFieldListItem item = new NumberFieldListItem(title,
                mbo,
                displayFieldRef,
                EditDialogFactory.createNumberDialog(title, mbo, editFieldRef, dataChangeListener, editDialogOptions));

        item.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
        return item;
    }

    /**
     * Passes type code 1 unchanged through createEditorFieldListItem to createDateTimeDialog.
     */
    public static MBOFieldListItem createMboFieldListItemWithEditor(String title, BusinessObject mbo, String field, IDataChangeListener dataChangeListener) {
        MBOFieldListItem item = createEditorFieldListItem(title, mbo, field, dataChangeListener, 1);
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
        return item;
    }

    /**
     * Differs from its two sibling methods only in the type code it passes, here 0.
     */
    public static MBOFieldListItem createEditableMboFieldListItem(String title, BusinessObject mbo, String field, IDataChangeListener dataChangeListener) {
        MBOFieldListItem item = createEditorFieldListItem(title, mbo, field, dataChangeListener, 0);
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
        return item;
    }

    /**
     * Passes type code 2, the third value the shared helper receives.
     */
    public static MBOFieldListItem createSelectableMboFieldListItem(String title, BusinessObject mbo, String field, IDataChangeListener dataChangeListener){
        MBOFieldListItem item = createEditorFieldListItem(title, mbo, field, dataChangeListener, 2);
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
        return item;
    }

    /**
     * The one resolved Field is both displayed and edited, and the type code goes to
     * createDateTimeDialog unchanged.
     */
    private static MBOFieldListItem createEditorFieldListItem(String title, BusinessObject mbo, String field, IDataChangeListener dataChangeListener, int type) {
        Field oField = getFieldByName(mbo, field);
        MBOFieldListItem item = ListItemFactory.createPlainMboFieldListItem(title, mbo, oField, EditDialogFactory.createDateTimeDialog(title, mbo, oField, dataChangeListener, type));
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
        return item;
    }

    /**
     * Shows the first field and edits the second one through a decimal number dialog.
     */
    public static MBOFieldListItem createTwoFieldMboFieldListItem(String title, BusinessObject mbo, String displayField, String editField, IDataChangeListener dataChangeListener) {
        // Builds the same decimal number dialog as createTwoFieldListItem, but the item is
        // constructed directly by ListItemFactory and not by the widget held in AppContext.
        Field displayFieldRef = getFieldByName(mbo, displayField);
        Field editFieldRef = getFieldByName(mbo, editField);

        EditDialogOptions editDialogOptions = new EditDialogOptions();
        editDialogOptions.inputType = InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL;

        MBOFieldListItem item = ListItemFactory.createPlainMboFieldListItem(title, mbo, displayFieldRef, EditDialogFactory.createNumberDialog(title, mbo, editFieldRef, dataChangeListener, editDialogOptions));

        item.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
        return item;
    }

    /**
     * No dialog is built; the caller's Fragment serves as the editor as it is.
     */
    public static MBOFieldListItem createMboFieldListItemWithFragment(String title, BusinessObject mbo, String field, Fragment createEditFragment) {
        Field oField = getFieldByName(mbo, field);
        MBOFieldListItem fieldListItem = ListItemFactory.createPlainMboFieldListItem(title, mbo, oField, createEditFragment);
        fieldListItem.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
        return fieldListItem;
    }

    /**
     * This item gets no title and no title colour, unlike the MBOFieldListItem builders here.
     */
    public static MultiEditListItem createMultiEditListItem(BusinessObject bo, String field, IDataChangeListener dataChangeListener, Fragment fragment) {
        Field oField = getFieldByName(bo, field);

        return new MultiEditListItem(bo, oField, dataChangeListener, fragment);
    }

    /**
     * Type code 1 is passed to createLimitTimeDialog.
     */
    public static MBOFieldListItem createNumericEditableMboFieldListItem(String title, BusinessObject mbo, String field1, String field2, int nextDayNumber, IDataChangeListener dataChangeListener) {
        MBOFieldListItem item = createNumericEditorFieldListItem(title, mbo, field1, field2, nextDayNumber, dataChangeListener, 1);
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
        return item;
    }

    /**
     * field1 is what the item displays, while field1, field2 and nextDayNumber all go to
     * createLimitTimeDialog.
     */
    private static MBOFieldListItem createNumericEditorFieldListItem(String title, BusinessObject mbo, String field1, String field2, int nextDayNumber, IDataChangeListener dataChangeListener, int type) {
        Field oField1 = getFieldByName(mbo, field1);
        Field oField2 = getFieldByName(mbo, field2);
        MBOFieldListItem item = ListItemFactory.createPlainMboFieldListItem(title, mbo, oField1, EditDialogFactory.createLimitTimeDialog(title, mbo, oField1, oField2, nextDayNumber, dataChangeListener, type));
        item.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
        return item;
    }

    /**
     * Edit list item whose editor accepts an empty value.
     */
    public static MBOFieldEditListItem createMboFieldEditListItemWithFragment(String title, BusinessObject mbo, String field, IDataChangeListener dataChangeListener, Fragment fragment) {
        // Only allowEmpty is changed; every other option keeps its default from the
        // EditDialogOptions constructor.
        EditDialogOptions editDialogOptions = new EditDialogOptions();
        editDialogOptions.allowEmpty = true;
        return createMboFieldEditListItemWithOptions(title, mbo, field, dataChangeListener, fragment, editDialogOptions);
    }

    /**
     * No EditDialogOptions is attached here, unlike the two builders that go through
     * createMboFieldEditListItemWithOptions.
     */
    public static MBOFieldEditListItem createMboFieldEditListItemFromFragment(String title, BusinessObject mbo, String field, IDataChangeListener dataChangeListener, Fragment fragment) {
        return createFieldEditListItem(title, mbo, field, dataChangeListener, fragment);
    }

    public static OperationListItem createOperationListItem(String title, String field) {
        OperationListItem item = new OperationListItem(title, field);
        // A fixed colour resource is used here, not the title colour from AppContext's colour
        // config.
        item.setTitleColor(R.color.B1Color4);
        return item;
    }

    /**
     * Edit list item whose editor takes decimal numbers.
     */
    public static MBOFieldEditListItem createNumberMboFieldEditListItem(String title, BusinessObject mbo, String field, IDataChangeListener dataChangeListener, Fragment fragment) {
        EditDialogOptions editDialogOptions = new EditDialogOptions();
        editDialogOptions.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        return createMboFieldEditListItemWithOptions(title, mbo, field, dataChangeListener, fragment, editDialogOptions);
    }

    private static MBOFieldEditListItem createFieldEditListItem(String title, BusinessObject bo, String field, IDataChangeListener dataChangeListener, Fragment fragment) {
        Field oField = getFieldByName(bo, field);
        return ListItemFactory.createMboFieldEditListItem(title, bo, oField, dataChangeListener, fragment);
    }

    private static MBOFieldEditListItem createMboFieldEditListItemWithOptions(String title, BusinessObject mbo, String field, IDataChangeListener dataChangeListener, Fragment fragment, EditDialogOptions options) {
        Field oField = getFieldByName(mbo, field);
        return ListItemFactory.createMboFieldEditListItemWithOption(title, mbo, oField, dataChangeListener, fragment, options);
    }

    // Looks up a public field by name and makes it accessible; returns null if that fails.
    private static Field getFieldByName(BusinessObject obj, String fieldName) {
        Field result = null;
        try {
            // Class.getField only finds public fields, inherited public ones included. A private
            // field name, a misspelled name or a null name all end up in the catch block.
            result = obj.getClass().getField(fieldName);
            ReflectionUtil.setAccessible(result, true);
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
        return result;
    }
}
