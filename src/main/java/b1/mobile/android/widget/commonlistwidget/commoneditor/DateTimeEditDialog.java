/*
 * Edits a date/time field of a business object through a DatePicker and a TimePicker that share
 * one Calendar. The mode chooses which pickers are shown and which shared DateUtils format
 * converts between the field's text and that Calendar. onValueLoaded parses the field into the
 * Calendar, the picker listeners write each user change into it, and getInputValue, getNewValue
 * and notifyDataChange read it back out, as formatted text or as a Date. Once the view is
 * inflated, the picker dividers are recolored by reflection.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;

import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import model.BusinessObject;

import b1.service.mobile.android.R;

public class DateTimeEditDialog extends CommonEditDialog
{
    protected DatePicker datePicker = null;
    protected SimpleDateFormat dateFormat = null;
    private TimePicker timePicker = null;
    /**
     * Starts at the current date and time and keeps that value when the field cannot be parsed;
     * every value this dialog reports is read from here.
     */
    private Calendar calendar = Calendar.getInstance();
    private int mode;

    public DateTimeEditDialog(String title, BusinessObject businessObject,
            Field field, IDataChangeListener dataListener, int mode)
    {
        super(title, businessObject, field, dataListener);
        this.mode = mode;
        // mode 0: date and time, 1: date only, 2: time only
        dateFormat = (mode == 2) ? DateUtils.TIME_FORMAT
                : ((mode == 1) ? DateUtils.DATE_FORMAT
                        : DateUtils.DATE_TIME_FORMAT);
    }

    private void initPickers(View view)
    {
        // The day, month, year, hour, minute and AM/PM spinners are internal NumberPickers of the
        // platform widgets, so their ids are looked up by name in the android package instead of
        // being taken from R.
        Resources system = Resources.getSystem();
        // 更改datePicker中上面day，month，year的颜色
        int dayId = system.getIdentifier("day", "id", "android");
        int monthId = system.getIdentifier("month", "id", "android");
        int yearId = system.getIdentifier("year", "id", "android");
        NumberPicker dayPicker = (NumberPicker) view.findViewById(dayId);
        NumberPicker monthPicker = (NumberPicker) view.findViewById(monthId);
        NumberPicker yearPicker = (NumberPicker) view.findViewById(yearId);
        setDividerColor(dayPicker);
        setDividerColor(monthPicker);
        setDividerColor(yearPicker);
        // 更改timePicker中上面hour，minute，amPm的颜色
        int hourid = system.getIdentifier("hour", "id", "android");
        int minuteid = system.getIdentifier("minute", "id", "android");
        int amPmid = system.getIdentifier("amPm", "id", "android");
        NumberPicker hourtPicker = (NumberPicker) view.findViewById(hourid);
        NumberPicker minutePicker = (NumberPicker) view.findViewById(minuteid);
        NumberPicker amPmPicker = (NumberPicker) view.findViewById(amPmid);
        setDividerColor(hourtPicker);
        setDividerColor(minutePicker);
        setDividerColor(amPmPicker);
    }

    private void setDividerColor(NumberPicker npk)
    {
        int count = npk.getChildCount();
        for (int i = 0; i < count; i++)
        {
            try
            {
                // The private selection-divider drawable is replaced with a ColorDrawable of the
                // configured text color; a missing or inaccessible field is only logged, and the
                // default divider stays.
                Field mSelectionDivider = npk.getClass().getDeclaredField(
                        "mSelectionDivider");
                mSelectionDivider.setAccessible(true);
                mSelectionDivider.set(npk, new ColorDrawable(
                        ResourceUtils.getColor(
                                AppContext.getInstance().getColorConfig().getTextColor())));
                npk.invalidate();
            }
            catch (NoSuchFieldException e)
            {
                Logger.info("setNumberPickerTxtClr", e);
            }
            catch (IllegalAccessException e)
            {
                Logger.info("setNumberPickerTxtClr", e);
            }
            catch (IllegalArgumentException e)
            {
                Logger.info("setNumberPickerTxtClr", e);
            }
        }
    }

    @Override
    protected void addDialogContent(AlertDialog.Builder builder)
    {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.view_datepicker_dialog, null);

        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Modes 0 and 1 show the date. The picker is seeded from calendar, so whatever calendar
        // holds at this point becomes the initial selection.
        if (mode == 0 || mode == 1)
        {
            datePicker.init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                    new DatePicker.OnDateChangedListener()
                    {
                        @Override
                        public void onDateChanged(DatePicker view, int year,
                                int monthOfYear, int dayOfMonth)
                        {
                            // Only year, month and day change here, and the hour and minute
                            // already in calendar are kept; monthOfYear is zero-based, like
                            // Calendar.MONTH.
                            calendar.set(year, monthOfYear, dayOfMonth);
                        }
                    });
        }
        else
        {
            datePicker.setVisibility(View.GONE);
        }

        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        if (mode == 0 || mode == 2)
        {
            // The 24-hour view lets HOUR_OF_DAY go in unchanged, so 14 shows as 14 and not as 2
            // PM.
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            timePicker
                    .setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
                    {
                        @Override
                        public void onTimeChanged(TimePicker view,
                                int hourOfDay, int minute)
                        {
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendar.set(Calendar.MINUTE, minute);
                        }
                    });
        }
        else
        {
            timePicker.setVisibility(View.GONE);
        }

        // Searches the whole inflated view, so a picker hidden with GONE is recolored too.
        initPickers(view);

        builder.setView(view);
    }

    @Override
    protected Object getInputValue()
    {
        // Clearing focus commits a value still being typed into a picker field, so calendar is
        // current before it is formatted.
        datePicker.clearFocus();
        timePicker.clearFocus();
        // The formats are shared DateUtils objects and SimpleDateFormat keeps mutable state, so
        // each format or parse call locks on the instance.
        synchronized (dateFormat)
        {
            return dateFormat.format(calendar.getTime());
        }
    }

    @Override
    protected void onValueLoaded(String formattedValue)
    {
        try
        {
            // formattedValue is ignored; the raw field is parsed with the mode's format, so in
            // mode 2 only a time string parses. A null field value or a string in another format
            // is logged, and calendar keeps its previous value.
            String fieldValue = field.get(businessObject).toString();
            synchronized (dateFormat)
            {
                calendar.setTime(dateFormat.parse(fieldValue));
            }
        }
        catch (Exception e)
        {
            Logger.error(e, e.getMessage());
        }
    }

    @Override
    public void notifyDataChange()
    {
        // Listeners receive a Date, not the formatted string; in mode 1 it still carries the time
        // of day that calendar holds.
        dataListener.onDataChanged(calendar.getTime(), this);
    }

    @Override
    protected String getNewValue()
    {
        datePicker.clearFocus();
        timePicker.clearFocus();
        synchronized (dateFormat)
        {
            return dateFormat.format(calendar.getTime());
        }
    }
}
