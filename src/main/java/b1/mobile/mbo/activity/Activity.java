/*
 * Holds one activity record whose fields carry the service property names through
 * BaseApi.ApiProperty, with a few display fields (partner, contact, handler and type names, the
 * login-user flag, bp and recipient) that have none. The start and end days are parsed from
 * startDate and endDueDate on first use and cached in onlyStartDate and onlyEndDate; copyFrom
 * clears that cache so the next getter call parses the copied texts. Ordering compares the raw
 * date and time strings, and queryStatement selects the stored row by activityCode.
 */
package b1.mobile.mbo.activity;

import app.mobile.http.base.BaseApi;
import app.mobile.util.DateUtils;
import b1.mobile.dao.greendao.ActivityDao;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;

import java.util.Date;

/**
 * An activity (call, meeting, task, note ...) of the logged-on user, stored locally through
 * ActivityDao. Activities sort by start date, then start time.
 */
public class Activity extends BaseBusinessObject implements Comparable<Activity> {

    /**
     * Row key: queryStatement matches on this code, so two activities with the same code address
     * the same stored row.
     */
    @BaseApi.ApiProperty("ActivityCode")
    public Long activityCode;

    @BaseApi.ApiProperty("CardCode")
    public String cardCode;

    public String cardName;

    @BaseApi.ApiProperty("Phone")
    public String phone;

    @BaseApi.ApiProperty("ContactPersonCode")
    public Long contactPersonCode;

    public String contactPersonName;

    /**
     * content carries the service property Notes, while remarks further down carries Details; go
     * by the annotation, not the field name, when matching JSON keys.
     */
    @BaseApi.ApiProperty("Notes")
    public String content;

    @BaseApi.ApiProperty("StartDate")
    public String startDate;

    @BaseApi.ApiProperty("StartTime")
    public String startTime;

    @BaseApi.ApiProperty("EndDueDate")
    public String endDueDate;

    @BaseApi.ApiProperty("EndTime")
    public String endTime;

    @BaseApi.ApiProperty("Closed")
    public String closed;

    @BaseApi.ApiProperty("DocType")
    public Long docType;

    @BaseApi.ApiProperty("DocNum")
    public String docNum;

    @BaseApi.ApiProperty("DocEntry")
    public String docEntry;

    @BaseApi.ApiProperty("Priority")
    public String priority;

    @BaseApi.ApiProperty("Details")
    public String remarks;

    @BaseApi.ApiProperty("Activity")
    public String activity;

    /**
     * HandledBy is stored as assignTo and RecipientList as assignToRecipient; handledByName has no
     * service name of its own.
     */
    @BaseApi.ApiProperty("HandledBy")
    public Long assignTo;

    public String handledByName;

    @BaseApi.ApiProperty("RecipientList")
    public Long assignToRecipient;

    @BaseApi.ApiProperty("City")
    public String city;

    @BaseApi.ApiProperty("Street")
    public String street;

    @BaseApi.ApiProperty("Room")
    public String room;

    @BaseApi.ApiProperty("State")
    public String state;

    @BaseApi.ApiProperty("Country")
    public String country;

    @BaseApi.ApiProperty("InactiveFlag")
    public String inactiveFlag;

    @BaseApi.ApiProperty("TentativeFlag")
    public String tentativeFlag;

    @BaseApi.ApiProperty("SalesOpportunityId")
    public Long salesOpportunityId;

    @BaseApi.ApiProperty("SalesOpportunityLine")
    public Long salesOpportunityLine;

    @BaseApi.ApiProperty("ActivityType")
    public Long activityType;

    public String activityTypeName;

    /**
     * "tYES" when the activity is handled by the logged-on user; the local filters select on it.
     */
    public String assignedToLoginUser;

    public BusinessPartner bp;

    public ActivityRecipient recipient;

    /**
     * Start and end day without time, set by initDate.
     */
    private Date onlyStartDate;
    /**
     * Both stay null until a getter or initDate runs, and copyFrom sets them back to null.
     */
    private Date onlyEndDate;

    public Activity() {
    }

    public Activity(Long activityCode, String cardCode, String cardName, String phone, Long contactPersonCode,
                    String contactPersonName, String content, String startDate, String startTime, String endDueDate,
                    String endTime, String closed, Long docType, String docNum, String docEntry, String priority,
                    String remarks, String activity, Long assignTo, String handledByName, Long assignToRecipient,
                    String city, String street, String room, String state, String country, String inactiveFlag,
                    String tentativeFlag, Long salesOpportunityId, Long salesOpportunityLine, Long activityType,
                    String activityTypeName, String assignedToLoginUser) {
        this.activityCode = activityCode;
        this.cardCode = cardCode;
        this.cardName = cardName;
        this.phone = phone;
        this.contactPersonCode = contactPersonCode;
        this.contactPersonName = contactPersonName;
        this.content = content;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDueDate = endDueDate;
        this.endTime = endTime;
        this.closed = closed;
        this.docType = docType;
        this.docNum = docNum;
        this.docEntry = docEntry;
        this.priority = priority;
        this.remarks = remarks;
        this.activity = activity;
        this.assignTo = assignTo;
        this.handledByName = handledByName;
        this.assignToRecipient = assignToRecipient;
        this.city = city;
        this.street = street;
        this.room = room;
        this.state = state;
        this.country = country;
        this.inactiveFlag = inactiveFlag;
        this.tentativeFlag = tentativeFlag;
        this.salesOpportunityId = salesOpportunityId;
        this.salesOpportunityLine = salesOpportunityLine;
        this.activityType = activityType;
        this.activityTypeName = activityTypeName;
        this.assignedToLoginUser = assignedToLoginUser;
    }

    /**
     * Parses the start and end days. A missing end day is taken as the start day.
     */
    public void initDate() {
        onlyStartDate = DateUtils.parseDate(DateUtils.DATE_FORMAT, startDate);
        // With no endDueDate, onlyEndDate is the very same Date object as onlyStartDate, so
        // changing one through a getter's result changes the other.
        onlyEndDate = endDueDate == null ? onlyStartDate : DateUtils.parseDate(DateUtils.DATE_FORMAT, endDueDate);
    }

    public Date getOnlyStartDate() {
        // The cache test is on null, so when parsing yields null the texts are parsed again on
        // each call.
        if (onlyStartDate == null) {
            initDate();
        }
        return onlyStartDate;
    }

    public Date getOnlyEndDate() {
        // initDate reparses both days, so this call also replaces onlyStartDate.
        if (onlyEndDate == null) {
            initDate();
        }
        return onlyEndDate;
    }

    /**
     * Compares the date and time texts, which sort in chronological order. A null sorts first.
     */
    @Override
    public int compareTo(Activity other) {
        // Plain String.compareTo, so the order is chronological only when every text uses the same
        // fixed-width format; e.g. equal start dates with start times 09:30 and 14:00 give a
        // negative result because '0' precedes '1'.
        int result = compareText(startDate, other.startDate);
        return result != 0 ? result : compareText(startTime, other.startTime);
    }

    private static int compareText(String a, String b) {
        // Two nulls are equal and a lone null is smaller, so an activity without startDate sorts
        // before all dated ones.
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    @Override
    public String queryStatement() {
        // activityCode is a Long, so it goes into the clause unquoted, e.g. a code of 42 gives the
        // column name followed by = 42.
        return String.format("%s = %s", ActivityDao.Properties.ActivityCode.columnName, activityCode);
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        // The base fields are copied first; a source that is not an Activity gets only that base
        // copy.
        super.copyFrom(object);
        if (object instanceof Activity) {
            Activity a = (Activity) object;
            activityCode = a.activityCode;
            cardCode = a.cardCode;
            cardName = a.cardName;
            phone = a.phone;
            contactPersonCode = a.contactPersonCode;
            contactPersonName = a.contactPersonName;
            content = a.content;
            startDate = a.startDate;
            startTime = a.startTime;
            endDueDate = a.endDueDate;
            endTime = a.endTime;
            closed = a.closed;
            docType = a.docType;
            docNum = a.docNum;
            docEntry = a.docEntry;
            priority = a.priority;
            remarks = a.remarks;
            activity = a.activity;
            assignTo = a.assignTo;
            handledByName = a.handledByName;
            assignToRecipient = a.assignToRecipient;
            city = a.city;
            street = a.street;
            room = a.room;
            state = a.state;
            country = a.country;
            inactiveFlag = a.inactiveFlag;
            tentativeFlag = a.tentativeFlag;
            salesOpportunityId = a.salesOpportunityId;
            salesOpportunityLine = a.salesOpportunityLine;
            activityType = a.activityType;
            activityTypeName = a.activityTypeName;
            assignedToLoginUser = a.assignedToLoginUser;
            // bp and recipient are shared references, not copies, so later edits through either
            // activity show in both.
            bp = a.bp;
            recipient = a.recipient;
            // The copied startDate and endDueDate may differ from the old ones, so the cached days
            // are cleared and the next getter parses them afresh.
            onlyStartDate = null;
            onlyEndDate = null;
        }
    }
}
