/*
 * Persists Scheduling objects in the SCHEDULING table through greenDAO and loads all schedulings
 * that share one service call ID. The 48 columns follow the Properties ordinals, and createTable,
 * bindValues and both readEntity methods all address columns by that order, so adding or moving a
 * field means editing all four. _id is the key: on insert SQLite can assign it,
 * updateKeyAfterInsert copies it into the entity, and hasKey and getKey then report it. The
 * service-call lookup reuses one lazily built query and sets its single parameter on each call.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.Scheduling;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "SCHEDULING", keyed by id. Schedulings belong to a service call through
 * SERVICE_CALL_ID.
*/
public class SchedulingDao extends AbstractDao<Scheduling, Long> {

    /**
     * Must match the table name quoted into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "SCHEDULING";

    /**
     * Properties of entity Scheduling.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the column _id rather than ID. Ordinals 0 to 47
         * give the column order, and bindValues binds each at its ordinal plus one.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Links a scheduling to its service call. _queryServiceCall_Schedulings filters on this
         * column, and the unique index pairs it with lineNum.
         */
        public final static Property serviceCallID = new Property(1, Long.class, "serviceCallID", false, "SERVICE_CALL_ID");
        public final static Property actualDuration = new Property(2, String.class, "actualDuration", false, "ACTUAL_DURATION");
        public final static Property actualDurationType = new Property(3, String.class, "actualDurationType", false, "ACTUAL_DURATION_TYPE");
        public final static Property addressText = new Property(4, String.class, "addressText", false, "ADDRESS_TEXT");
        public final static Property city = new Property(5, String.class, "city", false, "CITY");
        public final static Property country = new Property(6, String.class, "country", false, "COUNTRY");
        public final static Property duration = new Property(7, String.class, "duration", false, "DURATION");
        public final static Property durationType = new Property(8, String.class, "durationType", false, "DURATION_TYPE");
        public final static Property endDate = new Property(9, String.class, "endDate", false, "END_DATE");
        public final static Property endTime = new Property(10, String.class, "endTime", false, "END_TIME");
        public final static Property handledBy = new Property(11, String.class, "handledBy", false, "HANDLED_BY");
        public final static Property isClosed = new Property(12, String.class, "isClosed", false, "IS_CLOSED");
        public final static Property lineNum = new Property(13, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property remark = new Property(14, String.class, "remark", false, "REMARK");
        public final static Property room = new Property(15, String.class, "room", false, "ROOM");
        public final static Property startDate = new Property(16, String.class, "startDate", false, "START_DATE");
        public final static Property startTime = new Property(17, String.class, "startTime", false, "START_TIME");
        public final static Property state = new Property(18, String.class, "state", false, "STATE");
        public final static Property street = new Property(19, String.class, "street", false, "STREET");
        public final static Property technician = new Property(20, String.class, "technician", false, "TECHNICIAN");
        public final static Property technicianName = new Property(21, String.class, "technicianName", false, "TECHNICIAN_NAME");
        public final static Property checkInDate = new Property(22, String.class, "checkInDate", false, "CHECK_IN_DATE");
        public final static Property checkInTime = new Property(23, String.class, "checkInTime", false, "CHECK_IN_TIME");
        public final static Property checkInLocation = new Property(24, String.class, "checkInLocation", false, "CHECK_IN_LOCATION");
        /**
         * Coordinates are kept as TEXT, so any SQL ordering on them is by string, not by number:
         * "10.5" sorts before "9.2".
         */
        public final static Property checkInLatitude = new Property(25, String.class, "checkInLatitude", false, "CHECK_IN_LATITUDE");
        public final static Property checkInLongitude = new Property(26, String.class, "checkInLongitude", false, "CHECK_IN_LONGITUDE");
        public final static Property checkOutDate = new Property(27, String.class, "checkOutDate", false, "CHECK_OUT_DATE");
        public final static Property checkOutTime = new Property(28, String.class, "checkOutTime", false, "CHECK_OUT_TIME");
        public final static Property salesOrders = new Property(29, String.class, "salesOrders", false, "SALES_ORDERS");
        public final static Property signatureName = new Property(30, String.class, "signatureName", false, "SIGNATURE_NAME");
        /**
         * Stored as TEXT like most flags here, so a SQL filter on it compares strings, not
         * booleans.
         */
        public final static Property checkedForSyncBack = new Property(31, String.class, "checkedForSyncBack", false, "CHECKED_FOR_SYNC_BACK");
        public final static Property startDateTime = new Property(32, String.class, "startDateTime", false, "START_DATE_TIME");
        public final static Property endDateTime = new Property(33, String.class, "endDateTime", false, "END_DATE_TIME");
        public final static Property addressDisplay = new Property(34, String.class, "addressDisplay", false, "ADDRESS_DISPLAY");
        public final static Property startDateTimeDisplay = new Property(35, String.class, "startDateTimeDisplay", false, "START_DATE_TIME_DISPLAY");
        public final static Property endDateTimeDisplay = new Property(36, String.class, "endDateTimeDisplay", false, "END_DATE_TIME_DISPLAY");
        public final static Property checkInMarkDisplay = new Property(37, String.class, "checkInMarkDisplay", false, "CHECK_IN_MARK_DISPLAY");
        public final static Property checkInTimeDisplay = new Property(38, String.class, "checkInTimeDisplay", false, "CHECK_IN_TIME_DISPLAY");
        public final static Property checkOutTimeDisplay = new Property(39, String.class, "checkOutTimeDisplay", false, "CHECK_OUT_TIME_DISPLAY");
        public final static Property fromDateTimeDisplay = new Property(40, String.class, "fromDateTimeDisplay", false, "FROM_DATE_TIME_DISPLAY");
        public final static Property toDateTimeDisplay = new Property(41, String.class, "toDateTimeDisplay", false, "TO_DATE_TIME_DISPLAY");
        public final static Property handledByUserNameDisplay = new Property(42, String.class, "handledByUserNameDisplay", false, "HANDLED_BY_USER_NAME_DISPLAY");
        public final static Property closedStatusDisplay = new Property(43, String.class, "closedStatusDisplay", false, "CLOSED_STATUS_DISPLAY");
        public final static Property closedStatusBGColor = new Property(44, String.class, "closedStatusBGColor", false, "CLOSED_STATUS_BG_COLOR");
        /**
         * One of only four Long properties, along with id, serviceCallID and lineNum; the other
         * forty-four are strings stored as TEXT.
         */
        public final static Property objectIndex = new Property(45, Long.class, "objectIndex", false, "OBJECT_INDEX");
        public final static Property originalJson = new Property(46, String.class, "originalJson", false, "ORIGINAL_JSON");
        public final static Property offlineFollowUp = new Property(47, String.class, "offlineFollowUp", false, "OFFLINE_FOLLOW_UP");
    }

    /**
     * Kept so attachEntity can pass it on to each entity; the constructor also hands it to the
     * superclass.
     */
    private MobileDaoSession daoSession;

    /**
     * Created at most once, under the lock on this DAO, on the first call to
     * _queryServiceCall_Schedulings; afterwards each call works on a per-thread copy of it.
     */
    private Query<Scheduling> serviceCall_SchedulingsQuery;

    public SchedulingDao(DaoConfig config, MobileDaoSession daoSession) {
        // Passes the session up so the base class has it as well as this field.
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix guards both the table and the unique index on (SERVICE_CALL_ID, LINE_NUM).
        // Because SQLite treats NULLs as distinct, rows with a null lineNum or a null
        // serviceCallID never conflict under that index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared INTEGER PRIMARY KEY, it is an alias of SQLite's rowid: inserting
        // a row whose id is NULL makes SQLite choose the next rowid. The column order here must
        // stay aligned with the ordinals and with every read and bind below.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVICE_CALL_ID\" INTEGER," + // 1: serviceCallID
                "\"ACTUAL_DURATION\" TEXT," + // 2: actualDuration
                "\"ACTUAL_DURATION_TYPE\" TEXT," + // 3: actualDurationType
                "\"ADDRESS_TEXT\" TEXT," + // 4: addressText
                "\"CITY\" TEXT," + // 5: city
                "\"COUNTRY\" TEXT," + // 6: country
                "\"DURATION\" TEXT," + // 7: duration
                "\"DURATION_TYPE\" TEXT," + // 8: durationType
                "\"END_DATE\" TEXT," + // 9: endDate
                "\"END_TIME\" TEXT," + // 10: endTime
                "\"HANDLED_BY\" TEXT," + // 11: handledBy
                "\"IS_CLOSED\" TEXT," + // 12: isClosed
                "\"LINE_NUM\" INTEGER," + // 13: lineNum
                "\"REMARK\" TEXT," + // 14: remark
                "\"ROOM\" TEXT," + // 15: room
                "\"START_DATE\" TEXT," + // 16: startDate
                "\"START_TIME\" TEXT," + // 17: startTime
                "\"STATE\" TEXT," + // 18: state
                "\"STREET\" TEXT," + // 19: street
                "\"TECHNICIAN\" TEXT," + // 20: technician
                "\"TECHNICIAN_NAME\" TEXT," + // 21: technicianName
                "\"CHECK_IN_DATE\" TEXT," + // 22: checkInDate
                "\"CHECK_IN_TIME\" TEXT," + // 23: checkInTime
                "\"CHECK_IN_LOCATION\" TEXT," + // 24: checkInLocation
                "\"CHECK_IN_LATITUDE\" TEXT," + // 25: checkInLatitude
                "\"CHECK_IN_LONGITUDE\" TEXT," + // 26: checkInLongitude
                "\"CHECK_OUT_DATE\" TEXT," + // 27: checkOutDate
                "\"CHECK_OUT_TIME\" TEXT," + // 28: checkOutTime
                "\"SALES_ORDERS\" TEXT," + // 29: salesOrders
                "\"SIGNATURE_NAME\" TEXT," + // 30: signatureName
                "\"CHECKED_FOR_SYNC_BACK\" TEXT," + // 31: checkedForSyncBack
                "\"START_DATE_TIME\" TEXT," + // 32: startDateTime
                "\"END_DATE_TIME\" TEXT," + // 33: endDateTime
                "\"ADDRESS_DISPLAY\" TEXT," + // 34: addressDisplay
                "\"START_DATE_TIME_DISPLAY\" TEXT," + // 35: startDateTimeDisplay
                "\"END_DATE_TIME_DISPLAY\" TEXT," + // 36: endDateTimeDisplay
                "\"CHECK_IN_MARK_DISPLAY\" TEXT," + // 37: checkInMarkDisplay
                "\"CHECK_IN_TIME_DISPLAY\" TEXT," + // 38: checkInTimeDisplay
                "\"CHECK_OUT_TIME_DISPLAY\" TEXT," + // 39: checkOutTimeDisplay
                "\"FROM_DATE_TIME_DISPLAY\" TEXT," + // 40: fromDateTimeDisplay
                "\"TO_DATE_TIME_DISPLAY\" TEXT," + // 41: toDateTimeDisplay
                "\"HANDLED_BY_USER_NAME_DISPLAY\" TEXT," + // 42: handledByUserNameDisplay
                "\"CLOSED_STATUS_DISPLAY\" TEXT," + // 43: closedStatusDisplay
                "\"CLOSED_STATUS_BG_COLOR\" TEXT," + // 44: closedStatusBGColor
                "\"OBJECT_INDEX\" INTEGER," + // 45: objectIndex
                "\"ORIGINAL_JSON\" TEXT," + // 46: originalJson
                "\"OFFLINE_FOLLOW_UP\" TEXT);"); // 47: offlineFollowUp
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SCHEDULING_SERVICE_CALL_ID_LINE_NUM ON \"SCHEDULING\"" +
                " (\"SERVICE_CALL_ID\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error; the unique index goes
        // away with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Scheduling entity) {
        // The statement is reused across entities, so earlier bindings are cleared first. A field
        // left unbound below is then written as SQL NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // Reads the entity's fields directly, not through getters, and Scheduling lives in another
        // package, so these fields must stay public. A null id stays unbound and is inserted as
        // NULL, letting SQLite assign the rowid; a set id is written as given.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Index 2 because serviceCallID is ordinal 1. Every index in this method is the ordinal
        // plus one, ending at 48 for offlineFollowUp.
        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            stmt.bindLong(2, serviceCallID);
        }
 
        String actualDuration = entity.actualDuration;
        if (actualDuration != null) {
            stmt.bindString(3, actualDuration);
        }
 
        String actualDurationType = entity.actualDurationType;
        if (actualDurationType != null) {
            stmt.bindString(4, actualDurationType);
        }
 
        String addressText = entity.addressText;
        if (addressText != null) {
            stmt.bindString(5, addressText);
        }
 
        String city = entity.city;
        if (city != null) {
            stmt.bindString(6, city);
        }
 
        String country = entity.country;
        if (country != null) {
            stmt.bindString(7, country);
        }
 
        String duration = entity.duration;
        if (duration != null) {
            stmt.bindString(8, duration);
        }
 
        String durationType = entity.durationType;
        if (durationType != null) {
            stmt.bindString(9, durationType);
        }
 
        String endDate = entity.endDate;
        if (endDate != null) {
            stmt.bindString(10, endDate);
        }
 
        String endTime = entity.endTime;
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
 
        String handledBy = entity.handledBy;
        if (handledBy != null) {
            stmt.bindString(12, handledBy);
        }
 
        String isClosed = entity.isClosed;
        if (isClosed != null) {
            stmt.bindString(13, isClosed);
        }
 
        // lineNum is ordinal 13, so it binds at index 14 with bindLong, matching its INTEGER
        // column.
        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(14, lineNum);
        }
 
        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(15, remark);
        }
 
        String room = entity.room;
        if (room != null) {
            stmt.bindString(16, room);
        }
 
        // Dates and times are bound as plain strings; SQLite compares them as text, so any
        // ordering on them is lexical.
        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(17, startDate);
        }
 
        String startTime = entity.startTime;
        if (startTime != null) {
            stmt.bindString(18, startTime);
        }
 
        String state = entity.state;
        if (state != null) {
            stmt.bindString(19, state);
        }
 
        String street = entity.street;
        if (street != null) {
            stmt.bindString(20, street);
        }
 
        String technician = entity.technician;
        if (technician != null) {
            stmt.bindString(21, technician);
        }
 
        String technicianName = entity.technicianName;
        if (technicianName != null) {
            stmt.bindString(22, technicianName);
        }
 
        String checkInDate = entity.checkInDate;
        if (checkInDate != null) {
            stmt.bindString(23, checkInDate);
        }
 
        String checkInTime = entity.checkInTime;
        if (checkInTime != null) {
            stmt.bindString(24, checkInTime);
        }
 
        String checkInLocation = entity.checkInLocation;
        if (checkInLocation != null) {
            stmt.bindString(25, checkInLocation);
        }
 
        // Latitude and longitude go in as strings, unchanged, with no numeric conversion.
        String checkInLatitude = entity.checkInLatitude;
        if (checkInLatitude != null) {
            stmt.bindString(26, checkInLatitude);
        }
 
        String checkInLongitude = entity.checkInLongitude;
        if (checkInLongitude != null) {
            stmt.bindString(27, checkInLongitude);
        }
 
        String checkOutDate = entity.checkOutDate;
        if (checkOutDate != null) {
            stmt.bindString(28, checkOutDate);
        }
 
        String checkOutTime = entity.checkOutTime;
        if (checkOutTime != null) {
            stmt.bindString(29, checkOutTime);
        }
 
        String salesOrders = entity.salesOrders;
        if (salesOrders != null) {
            stmt.bindString(30, salesOrders);
        }
 
        String signatureName = entity.signatureName;
        if (signatureName != null) {
            stmt.bindString(31, signatureName);
        }
 
        // Bound as text, so whatever string value the entity holds is stored as is.
        String checkedForSyncBack = entity.checkedForSyncBack;
        if (checkedForSyncBack != null) {
            stmt.bindString(32, checkedForSyncBack);
        }
 
        String startDateTime = entity.startDateTime;
        if (startDateTime != null) {
            stmt.bindString(33, startDateTime);
        }
 
        String endDateTime = entity.endDateTime;
        if (endDateTime != null) {
            stmt.bindString(34, endDateTime);
        }
 
        String addressDisplay = entity.addressDisplay;
        if (addressDisplay != null) {
            stmt.bindString(35, addressDisplay);
        }
 
        String startDateTimeDisplay = entity.startDateTimeDisplay;
        if (startDateTimeDisplay != null) {
            stmt.bindString(36, startDateTimeDisplay);
        }
 
        String endDateTimeDisplay = entity.endDateTimeDisplay;
        if (endDateTimeDisplay != null) {
            stmt.bindString(37, endDateTimeDisplay);
        }
 
        String checkInMarkDisplay = entity.checkInMarkDisplay;
        if (checkInMarkDisplay != null) {
            stmt.bindString(38, checkInMarkDisplay);
        }
 
        String checkInTimeDisplay = entity.checkInTimeDisplay;
        if (checkInTimeDisplay != null) {
            stmt.bindString(39, checkInTimeDisplay);
        }
 
        String checkOutTimeDisplay = entity.checkOutTimeDisplay;
        if (checkOutTimeDisplay != null) {
            stmt.bindString(40, checkOutTimeDisplay);
        }
 
        String fromDateTimeDisplay = entity.fromDateTimeDisplay;
        if (fromDateTimeDisplay != null) {
            stmt.bindString(41, fromDateTimeDisplay);
        }
 
        String toDateTimeDisplay = entity.toDateTimeDisplay;
        if (toDateTimeDisplay != null) {
            stmt.bindString(42, toDateTimeDisplay);
        }
 
        String handledByUserNameDisplay = entity.handledByUserNameDisplay;
        if (handledByUserNameDisplay != null) {
            stmt.bindString(43, handledByUserNameDisplay);
        }
 
        String closedStatusDisplay = entity.closedStatusDisplay;
        if (closedStatusDisplay != null) {
            stmt.bindString(44, closedStatusDisplay);
        }
 
        String closedStatusBGColor = entity.closedStatusBGColor;
        if (closedStatusBGColor != null) {
            stmt.bindString(45, closedStatusBGColor);
        }
 
        // objectIndex is ordinal 45 and binds at 46. It is the last Long here; the remaining two
        // fields are strings.
        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            stmt.bindLong(46, objectIndex);
        }
 
        // The whole string is stored unchanged in one TEXT column.
        String originalJson = entity.originalJson;
        if (originalJson != null) {
            stmt.bindString(47, originalJson);
        }
 
        // The final index, 48, must equal the number of columns; a column added without a bind
        // here is always stored as NULL.
        String offlineFollowUp = entity.offlineFollowUp;
        if (offlineFollowUp != null) {
            stmt.bindString(48, offlineFollowUp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Scheduling entity) {
        // Wraps the Android statement so that both overloads share the binding logic above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Scheduling entity) {
        // Runs the superclass hook first, then gives the entity the same session this DAO was
        // built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Scheduling readEntity(Cursor cursor, int offset) {
        // Reads 48 consecutive columns starting at offset. With offset 0, lineNum comes from
        // column 13 and offlineFollowUp from column 47; with offset 10, they come from columns 23
        // and 57. The argument order must match the Scheduling constructor. The compiler checks
        // only the types, so swapping two String arguments would still compile and silently mix
        // the two fields.
        Scheduling entity = new Scheduling( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serviceCallID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // actualDuration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // actualDurationType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // addressText
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // city
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // country
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // durationType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // endDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // handledBy
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isClosed
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // lineNum
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remark
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // room
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // startDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // startTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // state
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // street
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // technician
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // technicianName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // checkInDate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // checkInTime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // checkInLocation
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // checkInLatitude
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // checkInLongitude
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // checkOutDate
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // checkOutTime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // salesOrders
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // signatureName
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // checkedForSyncBack
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // startDateTime
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // endDateTime
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // addressDisplay
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // startDateTimeDisplay
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // endDateTimeDisplay
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // checkInMarkDisplay
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // checkInTimeDisplay
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // checkOutTimeDisplay
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // fromDateTimeDisplay
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // toDateTimeDisplay
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // handledByUserNameDisplay
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // closedStatusDisplay
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // closedStatusBGColor
            cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45), // objectIndex
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // originalJson
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47) // offlineFollowUp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Scheduling entity, int offset) {
        // Overwrites all 48 fields, id included, writing null wherever the column is NULL, so no
        // earlier value survives the read.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // getLong is used for the four INTEGER columns (id, serviceCallID, lineNum and
        // objectIndex); every other column is read with getString.
        entity.serviceCallID = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.actualDuration = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.actualDurationType = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.addressText = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.city = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.country = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.duration = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.durationType = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.endDate = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.endTime = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.handledBy = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.isClosed = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.lineNum = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        entity.remark = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.room = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.startDate = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.startTime = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.state = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.street = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.technician = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.technicianName = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.checkInDate = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.checkInTime = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.checkInLocation = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.checkInLatitude = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.checkInLongitude = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.checkOutDate = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.checkOutTime = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.salesOrders = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.signatureName = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity.checkedForSyncBack = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        entity.startDateTime = cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32);
        entity.endDateTime = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.addressDisplay = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
        entity.startDateTimeDisplay = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.endDateTimeDisplay = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.checkInMarkDisplay = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
        entity.checkInTimeDisplay = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
        entity.checkOutTimeDisplay = cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39);
        entity.fromDateTimeDisplay = cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40);
        entity.toDateTimeDisplay = cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41);
        entity.handledByUserNameDisplay = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        entity.closedStatusDisplay = cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43);
        entity.closedStatusBGColor = cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44);
        entity.objectIndex = cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45);
        entity.originalJson = cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46);
        entity.offlineFollowUp = cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Scheduling entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, the rowId that SQLite returns equals _id.
        // Storing it lets later update and delete calls, which find the row through getKey, reach
        // this row.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(Scheduling entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Scheduling entity) {
        // greenDAO's save calls this to choose between update and insert. Only a null id counts as
        // keyless, so an entity with id 0 is treated as already stored.
        return entity.id != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True, so loaded entities may be changed and written back with update, which finds the
        // row by id.
        return true;
    }
    
    /** Internal query to resolve the "schedulings" to-many relationship of ServiceCall. */
    public List<Scheduling> _queryServiceCall_Schedulings(Long serviceCallID) {
        // Locks this DAO so that two threads making the first call build the query only once;
        // later calls take the lock only for the null check.
        synchronized (this) {
            if (serviceCall_SchedulingsQuery == null) {
                QueryBuilder<Scheduling> queryBuilder = queryBuilder();
                // eq(null) only reserves the single parameter slot in the where clause; the real
                // value is supplied on each call at index 0 below.
                queryBuilder.where(Properties.serviceCallID.eq(null));
                serviceCall_SchedulingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter does not disturb another thread using the shared query.
        Query<Scheduling> query = serviceCall_SchedulingsQuery.forCurrentThread();
        // Fills the one placeholder; for example, serviceCallID 7 selects every scheduling whose
        // SERVICE_CALL_ID is 7.
        query.setParameter(0, serviceCallID);
        // Runs the query and loads all matches into a list. The query sets no ORDER BY, so the row
        // order is whatever SQLite returns.
        return query.list();
    }

}
