/*
 * start checks the permission and sets the ticket list's date window, technician and service call
 * ids. It then fetches the list with this object as the listener. The fetch calls back
 * onDataAccessSuccess, which runs writeEvents over the same ticketList, or onDataAccessFailed,
 * which only shows a failure toast. The pre- and post-access callbacks do nothing. Each event
 * found by hasEvent costs one provider query, and each new scheduling costs one query and one
 * insert.
 */
package app.mobile.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.widget.Toast;

import app.DataAccessListener;
import app.service.SchedulingFilter;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.TicketList;
import b1.service.mobile.android.R;
import model.BusinessObject;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Writes the technician's open schedulings from today to one month ahead into the device calendar
 * through the CalendarContract provider, as events of the first calendar the app may write to. A
 * scheduling whose event is already there (same title and start) is skipped, so syncing again adds
 * only new ones. Without calendar permission a dialog leads to the app settings and nothing is
 * written.
 */
public class CalendarSyncTask implements DataAccessListener {

    private BaseMainActivity activity;
    /**
     * Filled by the fetch in start and read by writeEvents in the success callback, so start must
     * run first.
     */
    private TicketList ticketList = new TicketList();

    public CalendarSyncTask(BaseMainActivity activity) {
        this.activity = activity;
    }

    public void start() {
        if (!AppPermissions.hasCalendarPermission()) {
            DialogUtil.showPermissionDialog(activity, ResourceUtils.getString(R.string.CALENDAR_ACCESS));
            return;
        }
        // The window starts at midnight of today. A start at 14:00 on 5 March gives 5 March 00:00
        // to 5 April 00:00.
        Date today = DateUtils.normalizeDate(new Date());
        ticketList.setParam(today, DateUtils.add(today, Calendar.MONTH, 1),
                ServiceBasicData.getInstance().technicianID, SchedulingFilter.getServiceCallIds());
        ticketList.get(this);
    }

    /**
     * -1 when no calendar can be written to.
     */
    private long findCalendarId(ContentResolver resolver) {
        // Only calendars with at least contributor access are selected. With a null sort order,
        // the provider's own order decides which calendar comes first.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[] { CalendarContract.Calendars._ID },
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[] { String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR) }, null);
        // Stays -1 when the cursor is null or has no rows.
        long calendarId = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        return calendarId;
    }

    private boolean hasEvent(ContentResolver resolver, long calendarId, String title, long start) {
        // A match needs the same calendar, the exact title and the start in the same milliseconds.
        // An event moved by even a minute counts as new.
        Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI,
                new String[] { CalendarContract.Events._ID },
                CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " = ? AND "
                        + CalendarContract.Events.DTSTART + " = ?",
                new String[] { String.valueOf(calendarId), title, String.valueOf(start) }, null);
        boolean found = false;
        if (cursor != null) {
            found = cursor.moveToFirst();
            cursor.close();
        }
        return found;
    }

    private void writeEvents() {
        ContentResolver resolver = activity.getContentResolver();
        long calendarId = findCalendarId(resolver);
        if (calendarId < 0) {
            Toast.makeText(activity, R.string.OPERATION_FAILURE, Toast.LENGTH_SHORT).show();
            return;
        }
        for (Scheduling scheduling : ticketList.getSchedulings()) {
            // Closed schedulings, and schedulings without a start, produce no event.
            if (scheduling.isClosed() || scheduling.dtStartDate == null) {
                continue;
            }
            // A null subject becomes "", so both the insert and the duplicate query in hasEvent
            // use "" for such schedulings.
            String title = StringUtils.nullToEmpty(scheduling.serviceCall.subject);
            long start = scheduling.dtStartDate.getTime();
            if (hasEvent(resolver, calendarId, title, start)) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, scheduling.remark);
            values.put(CalendarContract.Events.EVENT_LOCATION, scheduling.addressText);
            values.put(CalendarContract.Events.DTSTART, start);
            // With no end date, the event ends at its start and has zero length.
            values.put(CalendarContract.Events.DTEND,
                    scheduling.dtEndDate != null ? scheduling.dtEndDate.getTime() : start);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        }
        // Shown even when every scheduling was skipped and nothing was inserted.
        Toast.makeText(activity, R.string.OPERATION_SUCCESSFUL, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onPreDataAccess(BusinessObject obj) {
    }

    @Override
    public void onPostDataAccess() {
    }

    @Override
    public void onPostDataAccess(BusinessObject obj) {
    }

    @Override
    public void onDataAccessSuccess(BusinessObject obj) {
        writeEvents();
    }

    @Override
    public void onDataAccessFailed(BusinessObject obj, Throwable exception) {
        // Nothing is written to the calendar when the fetch fails.
        Toast.makeText(activity, R.string.OPERATION_FAILURE, Toast.LENGTH_SHORT).show();
    }
}
