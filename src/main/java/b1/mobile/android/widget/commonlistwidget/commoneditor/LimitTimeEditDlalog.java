/*
 * Date/time editor whose date picker range is limited by a second field of the same business
 * object. After the parent builds the pickers, the other field is read, parsed with the same
 * format, and the range is set to run limitRange days away from that date.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;

import core.mobile.android.IDataChangeListener;

import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import model.BusinessObject;

public class LimitTimeEditDlalog extends DateTimeEditDialog
{
    private Field limitField;
    private int limitRange;

    public LimitTimeEditDlalog(String title, BusinessObject businessObject,
            Field field, Field limitField, int limitRange,
            IDataChangeListener dataListener, int mode)
    {
        super(title, businessObject, field, dataListener, mode);
        this.limitField = limitField;
        this.limitRange = limitRange;
    }

    @Override
    protected void addDialogContent(AlertDialog.Builder builder)
    {
        super.addDialogContent(builder);
        Object currentValue = null;
        try
        {
            currentValue = ReflectionUtil.getFieldValue(businessObject,
                    limitField);
        }
        catch (IllegalAccessException e)
        {
            Logger.info(e.getMessage());
        }
        String otherValue = currentValue == null ? "" : currentValue.toString();
        // When startTime is edited, the range ends at the end time and begins limitRange days
        // earlier; with limitRange 7, the start can be at most seven days before the end.
        if (field.getName().equals("startTime"))
        {
            try
            {
                Date endTime = dateFormat.parse(otherValue);
                datePicker.setMaxDate(endTime.getTime());
                datePicker.setMinDate(DateUtils
                        .add(endTime, Calendar.DATE, -limitRange).getTime());
            }
            catch (ParseException e)
            {
                Logger.error(e, e.getMessage());
            }
        }

        // endTime mirrors this, running from the start time to limitRange days after it. Any other
        // field name, an empty other value or unparsable text leaves the picker unbounded.
        if (field.getName().equals("endTime"))
        {
            try
            {
                Date startTime = dateFormat.parse(otherValue);
                datePicker.setMinDate(startTime.getTime());
                datePicker.setMaxDate(DateUtils
                        .add(startTime, Calendar.DATE, limitRange).getTime());
            }
            catch (ParseException e)
            {
                Logger.error(e, e.getMessage());
            }
        }
    }
}
