/*
 * Holds service calls for a technician over a date window and derives the schedulings shown for
 * them. The window is set as Date values, kept as private copies and also formatted into the
 * startDate and endDate API properties; technician and excluded call IDs are set alongside. After
 * JSON is read, initScheduling rebuilds the schedulings list from each call's schedulings that
 * belong to the current technician and overlap the window, sorted. save is empty and
 * queryStatement returns an empty string.
 */
package b1.mobile.mbo.service;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class TicketList extends BaseBusinessObjectList<ServiceCall> {

    @BaseApi.ApiProperty("ExServiceCallIDs")
    public ArrayList<String> exServiceCallIDs;


    @BaseApi.ApiProperty("StartDate")
    public String startDate;

    @BaseApi.ApiProperty("EndDate")
    public String endDate;

    @BaseApi.ApiProperty("Technician")
    public String technician;

    protected ArrayList<Scheduling> schedulings;

    protected Date startDateTime = null;

    protected Date endDateTime = null;

    /**
     * Calls init on each service call before reading its schedulings; kept entries are sorted by
     * Scheduling's natural order, and an empty ticket list gives an empty list.
     */
    public static ArrayList<Scheduling> getSchedulings(TicketList ticket) {
        ArrayList<Scheduling> ls = new ArrayList<Scheduling>();
        if (CollectionUtils.isNotEmpty(ticket.mCollection)) {
            Iterator<ServiceCall> callIterator = ticket.mCollection.iterator();

            while (callIterator.hasNext()) {
                ServiceCall sc = callIterator.next();
                sc.init();
                if (CollectionUtils.isNotEmpty(sc.getSchedulings())) {
                    Iterator<Scheduling> schedulingIterator = sc.getSchedulings().iterator();

                    while (schedulingIterator.hasNext()) {
                        Scheduling sch = schedulingIterator.next();
                        if(isSchedulingRemained(sch, ticket)) {
                            ls.add(sch);
                        }
                    }
                }
            }

            Collections.sort(ls);
        }
        return ls;
    }

    /**
     * Two ranges overlap unless the later of the two starts falls after the earlier of the two
     * ends; a scheduling with no end date counts as one second long. Example: window ending 10:00,
     * scheduling starting 10:30 with no end: later start 10:30, earlier end 10:00, result
     * positive, so false.
     */
    private static boolean isSchedulingDateBetweenStartAndEnd(Scheduling scheduling, Date startDate, Date endDate) {
        // With no window at all every scheduling passes.
        if (startDate == null && endDate == null)
            return true;
        SimpleDateFormat sdf = DateUtils.DATE_TIME_FORMAT;
        Date schedulingStartDateTime = DateUtils.parseDate(sdf, scheduling.startDate + " " + scheduling.startTime);
        Date schedulingEndDateTime = DateUtils.add(schedulingStartDateTime, Calendar.SECOND, 1);
        if (!StringUtils.isNullOrEmpty(scheduling.endDate)) {
            schedulingEndDateTime = DateUtils.parseDate(sdf, scheduling.endDate + " " + scheduling.endTime);
        }

        int nStartEndResult = DateUtils.compareDates(DateUtils.later(startDate, schedulingStartDateTime),
                                          DateUtils.earlier(endDate, schedulingEndDateTime), true);

        if (nStartEndResult > 0) {
            return false;
        }
        return true;
    }

    private boolean isSchedulingRemained(Scheduling scheduling) {
        return isSchedulingRemained(scheduling, this);
    }

    /**
     * Kept only when the scheduling's technician equals the technician ID in ServiceBasicData and
     * it overlaps the given list's window.
     */
    public static boolean isSchedulingRemained(Scheduling scheduling, TicketList ticketList) {
        boolean isTicketByTechnician = scheduling.technician != null && scheduling.technician.equals(ServiceBasicData.getInstance().technicianID);
        return isTicketByTechnician && isSchedulingDateBetweenStartAndEnd(scheduling, ticketList.startDateTime, ticketList.endDateTime);
    }


    @Override
    public void clear() {
        if (schedulings!=null) {
            schedulings.clear();
        }
        if (mCollection!=null) {
            mCollection.clear();
        }
    }

    /**
     * Fills the list with new ServiceCall objects set by copyFrom, so entries are not the source
     * list's instances.
     */
    @Override
    public void copyFrom(List<ServiceCall> list) {
        mCollection.clear();
        if (list!=null && !list.isEmpty()) {
            for (ServiceCall source:list) {
                ServiceCall copy = new ServiceCall();
                copy.copyFrom(source);
                mCollection.add(copy);
            }
        }
    }

    @Override
    public void deserializeFromJSON(Object jo) throws JSONException
    {
        // Schedulings are rebuilt right after the calls are read so they match the newly loaded
        // calls.
        super.deserializeFromJSON(jo);
        initScheduling();
    }

    public Date getEndDateTime() {
        if (endDateTime==null)
            return null;
        return (Date) endDateTime.clone();
    }

    public ArrayList<Scheduling> getSchedulings() {
        // Rebuilds when the list is missing or empty, so a list with no matching schedulings is
        // recomputed on each call.
        if(CollectionUtils.isEmpty(schedulings)) {
            initScheduling();
        }
        return schedulings;
    }

    public Date getStartDateTime() {
        if (startDateTime==null)
            return null;
        return (Date) startDateTime.clone();
    }

    public void initScheduling() {
        if (schedulings==null) {
            schedulings = new ArrayList<Scheduling>();
        }
        else {
            schedulings.clear();
        }
        schedulings.addAll(getSchedulings(this));
    }

    @Override
    public void save() {

    }

    @Override
    public String queryStatement() {
        return "";
    }

    /**
     * dateTime must not be null; it is copied, and endDate gets its DATE_FORMAT text for the
     * EndDate property.
     */
    public void setEndDateTime(final Date dateTime) {
        this.endDateTime = (Date)dateTime.clone();
        this.endDate = DateUtils.DATE_FORMAT.format(this.endDateTime);
    }

    public void setParam(Date cachedStartDateTime, Date cachedEndDateTime,
                         String technician, ArrayList<String> exServiceCallIDs) {
        // Null dates leave the current window bound unchanged, while technician and
        // exServiceCallIDs are overwritten even with null.
        if (cachedStartDateTime != null)
            setStartDateTime(cachedStartDateTime);
        if (cachedEndDateTime != null)
            setEndDateTime(cachedEndDateTime);
        this.technician = technician;
        this.exServiceCallIDs = exServiceCallIDs;
    }

    public void setStartDateTime(final Date dateTime) {
        this.startDateTime = (Date)dateTime.clone();
        this.startDate = DateUtils.DATE_FORMAT.format(this.startDateTime);
    }

}
