package b1.mobile.android.widget.commonlistwidget.commoneditor;

import core.mobile.android.IDataChangeListener;

import java.lang.reflect.Field;

import model.BusinessObject;

/**
 * This factory creates necessary object to view, like the necessary edit
 * dialogs.
 */
public class EditDialogFactory
{
    /**
     * Create a single-line edit dialog.
     * 
     * @param title
     *            The title of the dialog.
     * @param businessObject
     *            The business object.
     * @param field
     *            The field to be edited.
     * @param dataListener
     *            The data listened callback.
     * @return The single-line edit dialog.
     */
    public static TextEditDialog createTextDialog(String title,
            BusinessObject businessObject, Field field,
            IDataChangeListener dataListener, EditDialogOptions continueEditin)
    {
        // A null options argument yields default options in TextEditDialog.
        return new TextEditDialog(title, businessObject, field, dataListener,
                continueEditin);
    }
    
    /**
     * Create a single-line edit dialog.
     * 
     * @param title
     *            The title of the dialog.
     * @param businessObject
     *            The business object.
     * @param field
     *            The field to be edited.
     * @param dataListener
     *            The data listened callback.
     * @return The single-line edit dialog.
     */
    public static TextEditDialog createNumberDialog(String title,
            BusinessObject businessObject, Field field,
            IDataChangeListener dataListener,
            EditDialogOptions continueEditin)
    {
        // Returns a NumberEditDialog, which stores the locale-parsed number as a string.
        return new NumberEditDialog(title, businessObject, field, dataListener,
                continueEditin);
    }

    /**
     * mode: 0 date and time, 1 date only, 2 time only.
     */
    public static DateTimeEditDialog createDateTimeDialog(String title,
            BusinessObject businessObject, Field field,
            IDataChangeListener dataListener, int mode)
    {
        return new DateTimeEditDialog(title, businessObject, field,
                dataListener, mode);
    }

    /**
     * range is in days. The bounds only apply when field is named startTime or endTime.
     */
    public static LimitTimeEditDlalog createLimitTimeDialog(String title,
            BusinessObject businessObject, Field field, Field limitField,
            int range, IDataChangeListener dataListener, int mode)
    {
        return new LimitTimeEditDlalog(title, businessObject, field,
                limitField, range, dataListener, mode);
    }
}
