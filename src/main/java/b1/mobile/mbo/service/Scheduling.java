/*
 * Holds one scheduling line of a service call, maps its fields to API properties through
 * BaseApi.ApiProperty, and persists it through a greenDAO session. After the raw string fields are
 * filled, init parses the start and end strings into dtStartDate/dtEndDate and fills the derived
 * display values; updateStartDate/updateEndDate keep the two dates in order and write them back to
 * strings through dateToStr. Offline edit detection works on a snapshot: getOriginal writes a
 * fixed set of editable fields plus user fields to JSON, saveOriginalJson stores it in
 * originalJson, and isOfflineEdited compares against it. jsonToBO restores those fields from the
 * snapshot, and after each field saveScheduling copies this object into the matching line of
 * serviceCall.schedulings through copyFrom.
 */
package b1.mobile.mbo.service;

import android.text.TextUtils;
import android.util.Log;

import b1.mobile.dao.greendao.SchedulingDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.service.UserFieldJson;
import b1.service.mobile.android.R;
import app.dao.session.MobileDaoSession;
import userfields.UserFieldsHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONObject;

/**
 * Overrides save, getTableName, getKeyValue, copyFrom and getUserFieldsMD from BaseBusinessObject,
 * and implements compareTo so schedulings sort by parsed start date.
 */
public class Scheduling extends BaseBusinessObject implements Comparable<Scheduling> {

    public static final String SCHEDULING_TAG = "Scheduling";
    /**
     * Returned by getTableName.
     */
    public static final String TABLE_NAME = "SCL6";

    /**
     * These keys name the properties in the originalJson snapshot written by getOriginal, and
     * jsonToBO passes them to UserFieldJson.setObjectField; each value equals the name of a field
     * of this class, e.g. START_DATE is "startDate".
     */
    public static final String START_DATE = "startDate";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String END_DATE = "endDate";
    public static final String ACTUAL_DURATION = "actualDuration";
    public static final String ACTUAL_DURATION_TYPE = "actualDurationType";
    public static final String DURATION_TYPE = "durationType";
    public static final String CHECKIN_LAT = "checkInLatitude";
    public static final String CHECKIN_LON = "checkInLongitude";
    public static final String CHECKIN_DATE = "checkInDate";
    public static final String CHECKIN_TIME = "checkInTime";
    public static final String CHECKIN_LOCA = "checkInLocation";
    public static final String CHECKOUT_DATE = "checkOutDate";
    public static final String CHECKOUT_TIME = "checkOutTime";
    public static final String CLOSED = "isClosed";
    public static final String SIGNATURE = "signatureName";
    public static final String SALES_ORDERS = "salesOrders";
    public static final String REMARK = "remark";
    public static final String IS_OFFLINE_FOLLOW_UP = "offlineFollowUp";

    /**
     * Set by __setDaoSession and null while the entity is detached; getUdfs throws DaoException in
     * that state if udfs is not already loaded.
     */
    private transient MobileDaoSession daoSession;

    /**
     * Derived from daoSession in __setDaoSession; delete, refresh and update throw DaoException
     * while it is null.
     */
    private transient SchedulingDao myDao;

    /**
     * Local key; getUdfs uses it with objectIndex to find the user fields, and save passes it to
     * saveUDF.
     */
    public Long id;

    @BaseApi.ApiProperty("ServiceCallID")
    public Long serviceCallID;

    @BaseApi.ApiProperty("ActualDuration")
    public String actualDuration;

    @BaseApi.ApiProperty("ActualDurationType")
    public String actualDurationType;

    /**
     * Has no API property and is set only when copyFrom copies it from another scheduling.
     */
    public String actualDurationDisplay;

    @BaseApi.ApiProperty("AddressText")
    public String addressText;

    @BaseApi.ApiProperty("City")
    public String city;

    @BaseApi.ApiProperty("Country")
    public String country;

    @BaseApi.ApiProperty("Duration")
    public String duration;

    @BaseApi.ApiProperty("DurationType")
    public String durationType;

    @BaseApi.ApiProperty("EndDate")
    public String endDate;

    @BaseApi.ApiProperty("EndTime")
    public String endTime;

    @BaseApi.ApiProperty("HandledBy")
    public String handledBy;

    /**
     * isClosed() returns true only when this holds exactly "tYES".
     */
    @BaseApi.ApiProperty("IsClosed")
    public String isClosed;

    /**
     * Line number within the service call; saveScheduling matches lines by it, and getKeyValue
     * joins it with serviceCallID.
     */
    @BaseApi.ApiProperty("LineNum")
    public Long lineNum;

    @BaseApi.ApiProperty("Remark")
    public String remark;

    @BaseApi.ApiProperty("Room")
    public String room;

    @BaseApi.ApiProperty("StartDate")
    public String startDate;

    @BaseApi.ApiProperty("StartTime")
    public String startTime;

    @BaseApi.ApiProperty("State")
    public String state;

    @BaseApi.ApiProperty("Street")
    public String street;

    @BaseApi.ApiProperty("Technician")
    public String technician;

    @BaseApi.ApiProperty("TechnicianName")
    public String technicianName;

    /**
     * isCheckedIn needs both checkInDate and checkInTime to be non-empty, and
     * getCheckInDateDisplay joins the two.
     */
    @BaseApi.ApiProperty("CheckInDate")
    public String checkInDate;             // mbo value

    @BaseApi.ApiProperty("CheckInTime")
    public String checkInTime;             // mbo value

    @BaseApi.ApiProperty("CheckInLocation")
    public String checkInLocation;         // mbo value

    @BaseApi.ApiProperty("CheckInLatitude")
    public String checkInLatitude;         // mbo value

    @BaseApi.ApiProperty("CheckInLongitude")
    public String checkInLongitude;        // mbo value

    @BaseApi.ApiProperty("CheckOutDate")
    public String checkOutDate;            // mbo value

    @BaseApi.ApiProperty("CheckOutTime")
    public String checkOutTime;            // mbo value

    @BaseApi.ApiProperty("SalesOrders")
    public String salesOrders;

    @BaseApi.ApiProperty("SignatureName")
    public String signatureName;

    @BaseApi.ApiProperty("CheckedForSyncBack")
    public String checkedForSyncBack;

    @BaseApi.ApiProperty("StartDateTime")
    public String startDateTime;

    @BaseApi.ApiProperty("EndDateTime")
    public String endDateTime;

    /**
     * Derived in init from addressText; it keeps its previous value when addressText is null or
     * empty.
     */
    public String addressDisplay;

    @BaseApi.ApiProperty("StartDateTimeDisplay")
    public String startDateTimeDisplay;

    @BaseApi.ApiProperty("EndDateTimeDisplay")
    public String endDateTimeDisplay;

    @BaseApi.ApiProperty("CheckInMarkDisplay")
    public String checkInMarkDisplay;      // display value

    @BaseApi.ApiProperty("CheckInTimeDisplay")
    public String checkInTimeDisplay;      // display value

    @BaseApi.ApiProperty("CheckOutTimeDisplay")
    public String checkOutTimeDisplay;     // display value

    @BaseApi.ApiProperty("FromDateTimeDisplay")
    public String fromDateTimeDisplay;

    @BaseApi.ApiProperty("ToDateTimeDisplay")
    public String toDateTimeDisplay;

    /**
     * Filled in init from the UserList entry for handledBy, so a value copied in through the
     * constructor or copyFrom is replaced whenever init runs.
     */
    public String handledByUserNameDisplay;

    @BaseApi.ApiProperty("ClosedStatusDisplay")
    public String closedStatusDisplay;

    @BaseApi.ApiProperty("ClosedStatusBGColor")
    public String closedStatusBGColor;

    /**
     * Defaults to the scheduling object index from UserFieldsHelper; getUdfs passes it with id to
     * the user field query.
     */
    public Long objectIndex = UserFieldsHelper.SCHEDULING_OBJECT_INDEX;

    /**
     * Snapshot string from getOriginal; isOfflineEdited compares the current state against it, and
     * jsonToBO reads field values back out of it.
     */
    public String originalJson;

    /**
     * Parsed by init from startDate/startTime and null when startDate is empty or cannot be
     * parsed; compareTo sorts by it and dateToStr writes it back.
     */
    public Date dtStartDate;
    public Date dtEndDate;
    public String startDateTimeForEdit;
    public String endDateTimeForEdit;
    /**
     * Address coordinates; addressLocationAvailable treats the default pair 0/0 as no location.
     */
    public double lat = 0;
    public double lng = 0;

    /**
     * Starts as "tNO" and is written into the snapshot under IS_OFFLINE_FOLLOW_UP, so changing it
     * makes isOfflineEdited return true.
     */
    public String offlineFollowUp = "tNO"; // offline followups

    /**
     * Loaded lazily by getUdfs when null and written with saveUDF at the end of save.
     */
    @BaseApi.ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;
    /**
     * Owning service call. saveScheduling, the priority checks and compareTo on equal start dates
     * all dereference it, so it must be set before those calls; save checks it for null first.
     */
    public ServiceCall serviceCall;

    public Scheduling() {
    }

    /**
     * Assigns each argument to the field of the same name, except addressDisplayToBe, which goes
     * to addressDisplay. dtStartDate, dtEndDate, udfs and serviceCall are not set here, so init
     * must run before any method that reads the parsed dates.
     */
    public Scheduling(Long id, Long serviceCallID, String actualDuration, String actualDurationType,
                      String addressText, String city, String country, String duration, String durationType,
                      String endDate, String endTime, String handledBy, String isClosed, Long lineNum,
                      String remark, String room, String startDate, String startTime, String state,
                      String street, String technician, String technicianName, String checkInDate,
                      String checkInTime, String checkInLocation, String checkInLatitude,
                      String checkInLongitude, String checkOutDate, String checkOutTime,
                      String salesOrders, String signatureName,
                      String checkedForSyncBack,
                      String startDateTime, String endDateTime,
                      String addressDisplayToBe, String startDateTimeDisplay, String endDateTimeDisplay,
                      String checkInMarkDisplay, String checkInTimeDisplay, String checkOutTimeDisplay,
                      String fromDateTimeDisplay, String toDateTimeDisplay,
                      String handledByUserNameDisplay, String closedStatusDisplay, String closedStatusBGColor,
                      Long objectIndex, String originalJson, String offlineFollowUp) {
        this.id = id;
        this.serviceCallID = serviceCallID;
        this.actualDuration = actualDuration;
        this.actualDurationType = actualDurationType;
        this.addressText = addressText;
        this.city = city;
        this.country = country;
        this.duration = duration;
        this.durationType = durationType;
        this.endDate = endDate;
        this.endTime = endTime;
        this.handledBy = handledBy;
        this.isClosed = isClosed;
        this.lineNum = lineNum;
        this.remark = remark;
        this.room = room;
        this.startDate = startDate;
        this.startTime = startTime;
        this.state = state;
        this.street = street;
        this.technician = technician;
        this.technicianName = technicianName;
        this.checkInDate = checkInDate;
        this.checkInTime = checkInTime;
        this.checkInLocation = checkInLocation;
        this.checkInLatitude = checkInLatitude;
        this.checkInLongitude = checkInLongitude;
        this.checkOutDate = checkOutDate;
        this.checkOutTime = checkOutTime;
        this.salesOrders = salesOrders;
        this.signatureName = signatureName;
        this.checkedForSyncBack = checkedForSyncBack;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.addressDisplay = addressDisplayToBe;
        this.startDateTimeDisplay = startDateTimeDisplay;
        this.endDateTimeDisplay = endDateTimeDisplay;
        this.checkInMarkDisplay = checkInMarkDisplay;
        this.checkInTimeDisplay = checkInTimeDisplay;
        this.checkOutTimeDisplay = checkOutTimeDisplay;
        this.fromDateTimeDisplay = fromDateTimeDisplay;
        this.toDateTimeDisplay = toDateTimeDisplay;
        this.handledByUserNameDisplay = handledByUserNameDisplay;
        this.closedStatusDisplay = closedStatusDisplay;
        this.closedStatusBGColor = closedStatusBGColor;
        this.objectIndex = objectIndex;
        this.originalJson = originalJson;
        this.offlineFollowUp = offlineFollowUp;
    }

    /**
     * Joins the date and time with a single space and parses the result with DATE_TIME_FORMAT.
     * Returns null when either part is empty, and also when parsing fails, after logging the
     * ParseException.
     */
    private Date getFullDate(String dateS, String timeS) {
        Date fullDate = null;
        try {
            if (!TextUtils.isEmpty(dateS) && !TextUtils.isEmpty(timeS)) {
                StringBuilder fullDateSB = new StringBuilder();
                fullDateSB = fullDateSB.append(dateS)
                        .append(" ")
                        .append(timeS);
                fullDate = DateUtils.DATE_TIME_FORMAT.parse(fullDateSB.toString());
            }
        } catch (ParseException e) {
            Logger.error(e, e.getMessage());
        }
        return fullDate;
    }

    /**
     * Parses only the date part with DATE_FORMAT, so no time is read from the input; returns null
     * for empty input or a parse failure, which is logged.
     */
    private Date getOnlyDate(String dateS) {
        Date onlyDate = null;
        try {
            if (!TextUtils.isEmpty(dateS)) {
                onlyDate = DateUtils.DATE_FORMAT.parse(dateS);
            }
        } catch (ParseException e) {
            Logger.error(e, e.getMessage());
        }
        return onlyDate;
    }

    /**
     * Rebuilds the derived fields from the raw strings. It must run after the raw fields are
     * filled and before compareTo, compareStartDate, updateStartDate or updateEndDate, which read
     * dtStartDate/dtEndDate. copyFrom calls it after copying. User fields are initialised first,
     * against the current udfs list.
     */
    public void init() {
        UserFieldsHelper.initUserFields(udfs, this);
        /**********************
         * start and end date *
         *********************/

        if (!TextUtils.isEmpty(startDate)) {
            // With a time, the full date and time are parsed; without one only the date is parsed,
            // so a line that has a date but no time still gets a start date.
            if (!TextUtils.isEmpty(startTime)) {
                dtStartDate = getFullDate(startDate, startTime);
            } else {
                dtStartDate = getOnlyDate(startDate);
            }
        } else {
            // Reset explicitly so that running init again after startDate was cleared does not
            // keep the previous parsed date.
            dtStartDate = null;
        }

        // Same rules as the start date: full parse with a time, date-only parse without one, and
        // null when endDate is empty.
        if (!TextUtils.isEmpty(endDate)) {
            if (!TextUtils.isEmpty(endTime)) {
                dtEndDate = getFullDate(endDate, endTime);
            } else {
                dtEndDate = getOnlyDate(endDate);
            }
        } else {
            dtEndDate = null;
        }

        /**********************
         * END start and end date *
         *********************/


        /***************************************
         * mobile display and other logic
         **************************************/

        // set handledByUserNameDisplay
        handledByUserNameDisplay = UserList.getInstance().getUserDisplayByKey(StringUtils.parseLongOrMinusOne(this.handledBy));

        // set addressDisplay
        if (!StringUtils.isNullOrEmpty(addressText)) {
            // Multi-line addresses become a single line: "Main St\rCity" becomes "Main St,City".
            // Only '\r' is replaced, so any '\n' characters stay.
            addressDisplay = addressText.replace("\r", ",");
        }

        // use '.' as decimal separator in check in latitude
        if (!TextUtils.isEmpty(checkInLatitude)) {
            // The field itself is rewritten, e.g. "48,13" becomes "48.13", so later snapshots and
            // saves see the dot form.
            checkInLatitude = checkInLatitude.replace(",", ".");
        }

        // use '.' as decimal separator in check in longitude
        if (!TextUtils.isEmpty(checkInLongitude)) {
            checkInLongitude = checkInLongitude.replace(",", ".");
        }

        // handle the technician is empty
        if (TextUtils.isEmpty(technician)) {
            // An empty technician string is turned into null, and the name is cleared with it so
            // that a name never stands without a technician.
            technician = null;
            technicianName = null;
        }
    }

    /**
     * Restores the same 19 keys that getOriginal writes, then the user field values. Each
     * single-key call also runs saveScheduling, so serviceCall must be set, and the matching line
     * in serviceCall.schedulings is overwritten once per key. That line re-runs init in copyFrom;
     * this object's own dtStartDate/dtEndDate are not re-parsed here.
     */
    public void jsonToBO() {
        jsonToBO(REMARK);
        jsonToBO(START_DATE);
        jsonToBO(START_TIME);
        jsonToBO(END_DATE);
        jsonToBO(END_TIME);
        jsonToBO(ACTUAL_DURATION);
        jsonToBO(ACTUAL_DURATION_TYPE);
        jsonToBO(DURATION_TYPE);
        jsonToBO(CHECKIN_LAT);
        jsonToBO(CHECKIN_LON);
        jsonToBO(CHECKIN_DATE);
        jsonToBO(CHECKIN_TIME);
        jsonToBO(CHECKIN_LOCA);
        jsonToBO(CHECKOUT_DATE);
        jsonToBO(CHECKOUT_TIME);
        jsonToBO(CLOSED);
        jsonToBO(SIGNATURE);
        jsonToBO(SALES_ORDERS);
        jsonToBO(IS_OFFLINE_FOLLOW_UP);
        UserFieldJson.loadUserFieldValues(originalJson, udfs);
    }

    /**
     * Writes one key from originalJson into the field of the same name, then passes the new state
     * on to the service call's matching line.
     */
    private void jsonToBO(String key) {
        UserFieldJson.setObjectField(key, originalJson, this);
        saveScheduling();
    }

    /**
     * Builds the snapshot: 19 fixed keys written through putNullable, plus the user fields.
     * isOfflineEdited compares these strings by plain equality, so any change to what is written
     * here makes existing snapshots compare as edited.
     */
    private String getOriginal() {
        JSONObject origJson = new JSONObject();

        UserFieldJson.putNullable(origJson, REMARK, remark);
        UserFieldJson.putNullable(origJson, START_TIME, startTime);
        UserFieldJson.putNullable(origJson, START_DATE, startDate);
        UserFieldJson.putNullable(origJson, END_TIME, endTime);
        UserFieldJson.putNullable(origJson, END_DATE, endDate);
        UserFieldJson.putNullable(origJson, ACTUAL_DURATION, actualDuration);
        UserFieldJson.putNullable(origJson, ACTUAL_DURATION_TYPE, actualDurationType);
        UserFieldJson.putNullable(origJson, DURATION_TYPE, durationType);
        UserFieldJson.putNullable(origJson, CHECKIN_LAT, checkInLatitude);
        UserFieldJson.putNullable(origJson, CHECKIN_LON, checkInLongitude);
        UserFieldJson.putNullable(origJson, CHECKIN_DATE, checkInDate);
        UserFieldJson.putNullable(origJson, CHECKIN_TIME, checkInTime);
        UserFieldJson.putNullable(origJson, CHECKIN_LOCA, checkInLocation);
        UserFieldJson.putNullable(origJson, CHECKOUT_DATE, checkOutDate);
        UserFieldJson.putNullable(origJson, CHECKOUT_TIME, checkOutTime);
        UserFieldJson.putNullable(origJson, CLOSED, isClosed);
        UserFieldJson.putNullable(origJson, SIGNATURE, signatureName);
        UserFieldJson.putNullable(origJson, SALES_ORDERS, salesOrders);
        UserFieldJson.putNullable(origJson, IS_OFFLINE_FOLLOW_UP, offlineFollowUp);
        UserFieldJson.putUserFields(origJson, udfs);
        return origJson.toString();
    }

    /**
     * Takes a fresh snapshot, after which isOfflineEdited returns false until a snapshot field or
     * a user field changes.
     */
    public void saveOriginalJson() {
        originalJson = getOriginal();
    }

    /**
     * True when the current snapshot string differs from originalJson; it is also true while
     * originalJson is null, because getOriginal always returns a string.
     */
    public boolean isOfflineEdited() {
        String current = getOriginal();
        return !current.equals(originalJson);
    }

    @Override
    public void save() {
        // The snapshot is refreshed only when the device is online and the service call was not
        // loaded from SQLite. Even then it is refreshed only if no snapshot exists yet or nothing
        // has changed since the last one, so an existing snapshot with pending offline edits is
        // kept and those edits stay detectable.
        if (NetworkUtils.isOnline()
                && serviceCall != null
                && !serviceCall.isGetFromSQLite()) {
            if (originalJson == null || !isOfflineEdited()) {
                saveOriginalJson();
            }
        }
        Log.e("scheduling save", originalJson + "");
        Log.e("offlineFollowUps", offlineFollowUp + "");
        // The base save runs first; the user fields are then saved under this object's id.
        super.save();
        if (udfs != null) {
            saveUDF(udfs, getId());
        }
    }

    /**
     * Writes the parsed dates back into the four string fields, using DATE_FORMAT for the dates
     * and TIME_FORMAT for the times. It reads both dates, so init or the update methods must have
     * set them first.
     */
    public void dateToStr() {
        startDate = DateUtils.DATE_FORMAT.format(dtStartDate);
        endDate = DateUtils.DATE_FORMAT.format(dtEndDate);

        startTime = DateUtils.TIME_FORMAT.format(dtStartDate);
        endTime = DateUtils.TIME_FORMAT.format(dtEndDate);
    }

    /**
     * Sets the start and moves the end up to it when the new start is later, which keeps start no
     * later than end; e.g. moving the start past the current end makes both dates equal to the new
     * start. The argument and dtEndDate must be non-null.
     */
    public void updateStartDate(Date date) {
        dtStartDate = date;
        if (dtStartDate.compareTo(dtEndDate) == 1) {
            dtEndDate = dtStartDate;
        }
        dateToStr();
    }

    /**
     * Mirror of updateStartDate: an end earlier than the current start pulls the start back to it,
     * and both dates are then written back to strings.
     */
    public void updateEndDate(Date date) {
        dtEndDate = date;
        if (dtEndDate.compareTo(dtStartDate) == -1) {
            dtStartDate = dtEndDate;
        }
        dateToStr();
    }

    public boolean addressLocationAvailable() {
        // Any non-zero coordinate counts, so only the default 0/0 pair means that no location is
        // available.
        return lat != 0 || lng != 0;
    }
    /***************************************
     * mobile display and other logic END
     **************************************/

    public int compareStartDate(Scheduling another) {
        // Compares the start dates only, with no null handling and no tie-break; both dtStartDate
        // values must be set.
        return dtStartDate.compareTo(another.dtStartDate);
    }

    /**
     * Sorts by dtStartDate ascending and puts null start dates last. This null and the other set
     * gives 1; this set and the other null (or other absent) gives -1; both null gives 0. Equal
     * dates need serviceCall set on both objects.
     */
    @Override
    public int compareTo(Scheduling another) {
        int equal;

        if (dtStartDate == null) {
            return (another != null && another.dtStartDate == null) ? 0 : 1;
        }

        if (another == null || another.dtStartDate == null) {
            return -1;
        }

        // equal start dates are ordered by service call ID
        if ((equal = dtStartDate.compareTo(another.dtStartDate)) == 0) {
            return serviceCall.serviceCallID.compareTo(another.serviceCall.serviceCallID);
        }

        return equal;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public Long getLineNum() {
        return lineNum;
    }

    public void setLineNum(Long lineNum) {
        this.lineNum = lineNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddressText() {
        return this.addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationType() {
        return this.durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }


    public String getTechnician() {
        return this.technician;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    public String getHandledBy() {
        return this.handledBy;
    }

    public void setHandledBy(String handledBy) {
        this.handledBy = handledBy;
    }

    public Long getObjectIndex() {
        return objectIndex;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreet() {
        return this.street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRoom() {
        return this.room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getActualDuration() {
        return this.actualDuration;
    }

    public void setActualDuration(String actualDuration) {
        this.actualDuration = actualDuration;
    }

    public String getActualDurationType() {
        return this.actualDurationType;
    }

    public void setActualDurationType(String actualDurationType) {
        this.actualDurationType = actualDurationType;
    }

    public String getTechnicianName() {
        return this.technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public Long getServiceCallID() {
        return this.serviceCallID;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public String getCheckInDate() {
        return this.checkInDate;
    }

    /**
     * Joins checkInDate and checkInTime with a space and converts the result from DATE_TIME_FORMAT
     * to the short display format. If either part is null, the joined text holds the word "null",
     * and the result then depends on how DateUtils.convert handles text it cannot parse.
     */
    public String getCheckInDateDisplay() {
        StringBuilder tempDate = new StringBuilder();
        tempDate = tempDate.append(checkInDate).append(" ").append(checkInTime);
        return DateUtils.convert(tempDate.toString(), DateUtils.DATE_TIME_FORMAT, DateUtils.displayDateTimeShortFormat);
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckInTime() {
        return this.checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckInLocation() {
        return this.checkInLocation;
    }

    public void setCheckInLocation(String checkInLocation) {
        this.checkInLocation = checkInLocation;
    }

    public String getCheckInLatitude() {
        return this.checkInLatitude;
    }

    public void setCheckInLatitude(String checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }

    public String getCheckInLongitude() {
        return this.checkInLongitude;
    }

    public void setCheckInLongitude(String checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }

    public String getCheckOutDate() {
        return this.checkOutDate;
    }

    /**
     * Same conversion as getCheckInDateDisplay, applied to the check-out date and time.
     */
    public String getCheckOutDateDisplay() {
        StringBuilder tempDate = new StringBuilder();
        tempDate = tempDate.append(checkOutDate).append(" ").append(checkOutTime);
        return DateUtils.convert(tempDate.toString(), DateUtils.DATE_TIME_FORMAT, DateUtils.displayDateTimeShortFormat);
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getCheckOutTime() {
        return this.checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getSalesOrders() {
        return this.salesOrders;
    }

    public void setSalesOrders(String salesOrders) {
        this.salesOrders = salesOrders;
    }

    public String getSignatureName() {
        return this.signatureName;
    }

    public void setSignatureName(String signatureName) {
        this.signatureName = signatureName;
    }

    public String getCheckedForSyncBack() {
        return this.checkedForSyncBack;
    }

    public void setCheckedForSyncBack(String checkedForSyncBack) {
        this.checkedForSyncBack = checkedForSyncBack;
    }

    public String getStartDateTime() {
        return this.startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return this.endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getAddressDisplay() {
        return this.addressDisplay;
    }

    public void setAddressDisplay(String addressDisplay) {
        this.addressDisplay = addressDisplay;
    }

    public String getStartDateTimeDisplay() {
        return this.startDateTimeDisplay;
    }

    public void setStartDateTimeDisplay(String startDateTimeDisplay) {
        this.startDateTimeDisplay = startDateTimeDisplay;
    }

    public String getEndDateTimeDisplay() {
        return this.endDateTimeDisplay;
    }

    public void setEndDateTimeDisplay(String endDateTimeDisplay) {
        this.endDateTimeDisplay = endDateTimeDisplay;
    }

    public String getCheckInMarkDisplay() {
        return this.checkInMarkDisplay;
    }

    public void setCheckInMarkDisplay(String checkInMarkDisplay) {
        this.checkInMarkDisplay = checkInMarkDisplay;
    }

    public String getCheckInTimeDisplay() {
        return this.checkInTimeDisplay;
    }

    public void setCheckInTimeDisplay(String checkInTimeDisplay) {
        this.checkInTimeDisplay = checkInTimeDisplay;
    }

    public String getCheckOutTimeDisplay() {
        return this.checkOutTimeDisplay;
    }

    public void setCheckOutTimeDisplay(String checkOutTimeDisplay) {
        this.checkOutTimeDisplay = checkOutTimeDisplay;
    }

    public String getFromDateTimeDisplay() {
        return this.fromDateTimeDisplay;
    }

    public void setFromDateTimeDisplay(String fromDateTimeDisplay) {
        this.fromDateTimeDisplay = fromDateTimeDisplay;
    }

    public String getToDateTimeDisplay() {
        return this.toDateTimeDisplay;
    }

    public void setToDateTimeDisplay(String toDateTimeDisplay) {
        this.toDateTimeDisplay = toDateTimeDisplay;
    }

    public String getHandledByUserNameDisplay() {
        return this.handledByUserNameDisplay;
    }

    public void setHandledByUserNameDisplay(String handledByUserNameDisplay) {
        this.handledByUserNameDisplay = handledByUserNameDisplay;
    }

    public void setClosedStatusDisplay(String closedStatusDisplay) {
        this.closedStatusDisplay = closedStatusDisplay;
    }

    public String getClosedStatusDisplay() {
        return this.closedStatusDisplay;
    }

    public void setClosedStatusBGColor(String closedStatusBGColor) {
        this.closedStatusBGColor = closedStatusBGColor;
    }

    public String getClosedStatusBGColor() {
        return this.closedStatusBGColor;
    }

    public String getOriginalJson() {
        return this.originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }


    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getOfflineFollowUp() {
        return offlineFollowUp;
    }

    public void setOfflineFollowUp(String offlineFollowUps) {
        this.offlineFollowUp = offlineFollowUps;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        return udfs;
    }

    public boolean isMedium() {
        // The three priority checks compare serviceCall.priority with fixed codes, so serviceCall
        // and its priority must both be non-null.
        return this.serviceCall.priority.equals("scp_Medium");
    }

    public boolean isHigh() {
        return this.serviceCall.priority.equals("scp_High");
    }

    public boolean isLow() {
        return this.serviceCall.priority.equals("scp_Low");
    }


    public boolean isCheckedIn() {
        // Both the date and the time must be present; a check-in date without a time counts as not
        // checked in.
        return !TextUtils.isEmpty(checkInTime) && !TextUtils.isEmpty(checkInDate);
    }

    public boolean isCheckedOut() {
        return !TextUtils.isEmpty(checkOutTime) && !TextUtils.isEmpty(checkOutDate);
    }

    public boolean isClosed() {
        // Returns false for null, for empty text and for any value other than exactly "tYES".
        return !TextUtils.isEmpty(isClosed) && isClosed.equals("tYES");
    }

    /**
     * Builds the address section label: the address alone, the address with the checked-in text,
     * or the address with both check-in and check-out texts. isCheckedOut is tested only inside
     * the checked-in branch, so a check-out without a check-in still gives the plain address
     * label.
     */
    public String getCheckDisplay() {
        if (isCheckedIn()) {
            if (isCheckedOut()) {
                return String.format("%s (%s & %s) ", ResourceUtils.getString(R.string.ADDRESS),
                        ResourceUtils.getString(R.string.CHECKED_IN), ResourceUtils.getString(R.string.CHECK_OUT));
            } else {
                return String.format("%s (%s) ", ResourceUtils.getString(R.string.ADDRESS),
                        ResourceUtils.getString(R.string.CHECKED_IN));
            }
        }

        return ResourceUtils.getString(R.string.ADDRESS);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getKeyValue() {
        return StringUtils.format("%s_%d", this.serviceCallID, this.lineNum);
    }

    @Override
    public void copyFrom(BaseBusinessObject schedulingBaseBO) {
        if (this == schedulingBaseBO) {
            // meaning refresh local
            getUdfs();
            for (UserFieldsMD userFieldsMD : getUdfs()) {
                UserFieldsMD.copyMetaData(userFieldsMD);
            }
            return;
        }

        if (schedulingBaseBO instanceof Scheduling) {
            Scheduling schedulingBO = (Scheduling) schedulingBaseBO;

            this.id = schedulingBO.id;
            this.lineNum = schedulingBO.lineNum;
            this.startDateTimeDisplay = schedulingBO.startDateTimeDisplay;
            this.startDate = schedulingBO.startDate;
            this.startTime = schedulingBO.startTime;
            this.startDateTime = schedulingBO.startDateTime;
            this.endDateTimeDisplay = schedulingBO.endDateTimeDisplay;
            this.endDateTime = schedulingBO.endDateTime;
            this.endDate = schedulingBO.endDate;
            this.endTime = schedulingBO.endTime;
            this.serviceCall = schedulingBO.serviceCall;
            this.serviceCallID = schedulingBO.serviceCallID;
            this.actualDuration = schedulingBO.actualDuration;
            this.actualDurationType = schedulingBO.actualDurationType;
            this.actualDurationDisplay = schedulingBO.actualDurationDisplay;
            this.addressDisplay = schedulingBO.addressDisplay;

            this.addressText = schedulingBO.addressText;
            this.city = schedulingBO.city;
            this.country = schedulingBO.country;
            this.duration = schedulingBO.duration;
            this.durationType = schedulingBO.durationType;
            this.handledBy = schedulingBO.handledBy;
            this.isClosed = schedulingBO.isClosed;
            this.lineNum = schedulingBO.lineNum;
            this.remark = schedulingBO.remark;
            this.room = schedulingBO.room;
            this.state = schedulingBO.state;
            this.street = schedulingBO.street;
            this.technician = schedulingBO.technician;
            this.technicianName = schedulingBO.technicianName;
            this.checkInDate = schedulingBO.checkInDate;
            this.checkInTime = schedulingBO.checkInTime;
            this.checkInLatitude = schedulingBO.checkInLatitude;
            this.checkInLocation = schedulingBO.checkInLocation;
            this.checkInLongitude = schedulingBO.checkInLongitude;
            this.checkOutDate = schedulingBO.checkOutDate;
            this.checkOutTime = schedulingBO.checkOutTime;
            this.checkInMarkDisplay = schedulingBO.checkInMarkDisplay;
            this.checkInTimeDisplay = schedulingBO.checkInTimeDisplay;
            this.salesOrders = schedulingBO.salesOrders;
            this.signatureName = schedulingBO.signatureName;
            this.serviceCallID = schedulingBO.serviceCallID;
            this.fromDateTimeDisplay = schedulingBO.fromDateTimeDisplay;
            this.toDateTimeDisplay = schedulingBO.toDateTimeDisplay;
            this.handledByUserNameDisplay = schedulingBO.handledByUserNameDisplay;
            this.closedStatusDisplay = schedulingBO.closedStatusDisplay;
            this.closedStatusBGColor = schedulingBO.closedStatusBGColor;
            // init runs after the copy so that the parsed dates, addressDisplay and the handled-by
            // name come from the copied strings; it also replaces the handledByUserNameDisplay
            // value copied just above.
            init();

            this.originalJson = schedulingBO.originalJson;
            this.offlineFollowUp = schedulingBO.offlineFollowUp;

            //userDefine fields
            udfs = new ArrayList<>();
            UserFieldsHelper.copyUserFields(udfs, schedulingBO.getUdfs());

        }
    }

    // copies this scheduling into the line of the service call with the same line number
    public void saveScheduling() {
        // Only the first line with an equal non-null lineNum is updated; if no line matches,
        // nothing changes. When this object is itself in the list, copyFrom takes its self branch.
        // serviceCall must be set.
        for (Scheduling scheduling : serviceCall.schedulings) {
            if (scheduling.lineNum != null && scheduling.lineNum.equals(this.lineNum)) {
                scheduling.copyFrom(this);
                break;
            }
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(MobileDaoSession daoSession) {
        // Passing null detaches the entity, which also sets myDao to null.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSchedulingDao() : null;
    }

    /**
     * delete, refresh and update each need an attached DAO and throw DaoException when myDao is
     * null.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity's columns from the database through the greenDAO DAO.
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public synchronized void resetUdfs() {
        // Clearing the list makes the next getUdfs call query the DAO session again.
        this.udfs = null;
    }

    public List<UserFieldsMD> getUdfs() {
        // Loads user fields lazily for objectIndex and id. The query runs outside the lock, and
        // its result is stored only if udfs is still null, so a thread that loses the race throws
        // away its own result and returns the list already stored. It throws DaoException when
        // nothing is loaded and no session is attached.
        if (udfs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao().findByIndexKey2(objectIndex, id);
            synchronized (this) {
                if(udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }
}
