/*
 * Maps Activity objects to rows of the ACTIVITY SQLite table and back, keyed by the activity code
 * stored in the _id column. The 33 columns keep one order in four places: Properties positions 0
 * to 32, the column list in createTable, bind slots 1 to 33 in bindValues, and cursor offsets
 * offset + 0 to offset + 32 in both readEntity methods. A change to one column touches all four.
 * The key methods read and write activityCode. After an insert, updateKeyAfterInsert copies the
 * row id SQLite chose back into the object.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.activity.Activity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ACTIVITY", keyed by the activity code.
*/
public class ActivityDao extends AbstractDao<Activity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ACTIVITY";

    /**
     * Properties of entity Activity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set to true. Its column is _id, not
         * ACTIVITY_CODE, so SQL on the activity code must use _id.
         */
        public final static Property ActivityCode = new Property(0, Long.class, "ActivityCode", true, "_id");
        /**
         * Position 1, bound at slot 2 and read at offset + 1. Every later property keeps this gap
         * of one between position and slot.
         */
        public final static Property CardCode = new Property(1, String.class, "CardCode", false, "CARD_CODE");
        public final static Property CardName = new Property(2, String.class, "CardName", false, "CARD_NAME");
        public final static Property Phone = new Property(3, String.class, "Phone", false, "PHONE");
        public final static Property ContactPersonCode = new Property(4, Long.class, "ContactPersonCode", false, "CONTACT_PERSON_CODE");
        public final static Property ContactPersonName = new Property(5, String.class, "ContactPersonName", false, "CONTACT_PERSON_NAME");
        public final static Property Content = new Property(6, String.class, "Content", false, "CONTENT");
        public final static Property StartDate = new Property(7, String.class, "StartDate", false, "START_DATE");
        public final static Property StartTime = new Property(8, String.class, "StartTime", false, "START_TIME");
        public final static Property EndDueDate = new Property(9, String.class, "EndDueDate", false, "END_DUE_DATE");
        public final static Property EndTime = new Property(10, String.class, "EndTime", false, "END_TIME");
        /**
         * Closed, InactiveFlag and TentativeFlag are all TEXT columns, so these flags are stored
         * and compared as strings.
         */
        public final static Property Closed = new Property(11, String.class, "Closed", false, "CLOSED");
        /**
         * DocType is a Long in an INTEGER column. DocNum and DocEntry next to it are strings in
         * TEXT columns.
         */
        public final static Property DocType = new Property(12, Long.class, "DocType", false, "DOC_TYPE");
        public final static Property DocNum = new Property(13, String.class, "DocNum", false, "DOC_NUM");
        public final static Property DocEntry = new Property(14, String.class, "DocEntry", false, "DOC_ENTRY");
        public final static Property Priority = new Property(15, String.class, "Priority", false, "PRIORITY");
        public final static Property Remarks = new Property(16, String.class, "Remarks", false, "REMARKS");
        public final static Property Activity = new Property(17, String.class, "Activity", false, "ACTIVITY");
        public final static Property AssignTo = new Property(18, Long.class, "AssignTo", false, "ASSIGN_TO");
        public final static Property HandledByName = new Property(19, String.class, "HandledByName", false, "HANDLED_BY_NAME");
        public final static Property AssignToRecipient = new Property(20, Long.class, "AssignToRecipient", false, "ASSIGN_TO_RECIPIENT");
        public final static Property City = new Property(21, String.class, "City", false, "CITY");
        public final static Property Street = new Property(22, String.class, "Street", false, "STREET");
        public final static Property Room = new Property(23, String.class, "Room", false, "ROOM");
        public final static Property State = new Property(24, String.class, "State", false, "STATE");
        public final static Property Country = new Property(25, String.class, "Country", false, "COUNTRY");
        public final static Property InactiveFlag = new Property(26, String.class, "InactiveFlag", false, "INACTIVE_FLAG");
        public final static Property TentativeFlag = new Property(27, String.class, "TentativeFlag", false, "TENTATIVE_FLAG");
        public final static Property SalesOpportunityId = new Property(28, Long.class, "SalesOpportunityId", false, "SALES_OPPORTUNITY_ID");
        public final static Property SalesOpportunityLine = new Property(29, Long.class, "SalesOpportunityLine", false, "SALES_OPPORTUNITY_LINE");
        public final static Property ActivityType = new Property(30, Long.class, "ActivityType", false, "ACTIVITY_TYPE");
        public final static Property ActivityTypeName = new Property(31, String.class, "ActivityTypeName", false, "ACTIVITY_TYPE_NAME");
        /**
         * The last position, 32, so the table has 33 columns and bindValues fills slots 1 to 33.
         */
        public final static Property AssignedToLoginUser = new Property(32, String.class, "AssignedToLoginUser", false, "ASSIGNED_TO_LOGIN_USER");
    }

    /**
     * The config carries the table name and column list from which the base class builds its
     * statements.
     */
    public ActivityDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets createTable run on a database that already has the table. Without it,
        // a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid. An insert with a
        // null key lets SQLite pick one, and inserting a key that already exists fails with a
        // constraint error. Unlike the check-in table, no extra index is made.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: ActivityCode
                "\"CARD_CODE\" TEXT," + // 1: CardCode
                "\"CARD_NAME\" TEXT," + // 2: CardName
                "\"PHONE\" TEXT," + // 3: Phone
                "\"CONTACT_PERSON_CODE\" INTEGER," + // 4: ContactPersonCode
                "\"CONTACT_PERSON_NAME\" TEXT," + // 5: ContactPersonName
                "\"CONTENT\" TEXT," + // 6: Content
                "\"START_DATE\" TEXT," + // 7: StartDate
                "\"START_TIME\" TEXT," + // 8: StartTime
                "\"END_DUE_DATE\" TEXT," + // 9: EndDueDate
                "\"END_TIME\" TEXT," + // 10: EndTime
                "\"CLOSED\" TEXT," + // 11: Closed
                "\"DOC_TYPE\" INTEGER," + // 12: DocType
                "\"DOC_NUM\" TEXT," + // 13: DocNum
                "\"DOC_ENTRY\" TEXT," + // 14: DocEntry
                "\"PRIORITY\" TEXT," + // 15: Priority
                "\"REMARKS\" TEXT," + // 16: Remarks
                "\"ACTIVITY\" TEXT," + // 17: Activity
                "\"ASSIGN_TO\" INTEGER," + // 18: AssignTo
                "\"HANDLED_BY_NAME\" TEXT," + // 19: HandledByName
                "\"ASSIGN_TO_RECIPIENT\" INTEGER," + // 20: AssignToRecipient
                "\"CITY\" TEXT," + // 21: City
                "\"STREET\" TEXT," + // 22: Street
                "\"ROOM\" TEXT," + // 23: Room
                "\"STATE\" TEXT," + // 24: State
                "\"COUNTRY\" TEXT," + // 25: Country
                "\"INACTIVE_FLAG\" TEXT," + // 26: InactiveFlag
                "\"TENTATIVE_FLAG\" TEXT," + // 27: TentativeFlag
                "\"SALES_OPPORTUNITY_ID\" INTEGER," + // 28: SalesOpportunityId
                "\"SALES_OPPORTUNITY_LINE\" INTEGER," + // 29: SalesOpportunityLine
                "\"ACTIVITY_TYPE\" INTEGER," + // 30: ActivityType
                "\"ACTIVITY_TYPE_NAME\" TEXT," + // 31: ActivityTypeName
                "\"ASSIGNED_TO_LOGIN_USER\" TEXT);"); // 32: AssignedToLoginUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Activity entity) {
        // Clearing makes each slot skipped for a null field read as NULL, instead of holding the
        // value bound for the previous activity on a reused statement.
        stmt.clearBindings();
 
        // A null activityCode leaves slot 1 unbound, so an insert writes NULL to _id. SQLite then
        // picks the row id, which updateKeyAfterInsert stores back.
        Long ActivityCode = entity.activityCode;
        if (ActivityCode != null) {
            stmt.bindLong(1, ActivityCode);
        }
 
        // cardCode and cardName, at slots 2 and 3, are bound independently, so a row can hold a
        // name without a code or the reverse.
        String CardCode = entity.cardCode;
        if (CardCode != null) {
            stmt.bindString(2, CardCode);
        }
 
        String CardName = entity.cardName;
        if (CardName != null) {
            stmt.bindString(3, CardName);
        }
 
        String Phone = entity.phone;
        if (Phone != null) {
            stmt.bindString(4, Phone);
        }
 
        // Long fields use bindLong and String fields use bindString, to match the INTEGER and TEXT
        // columns. contactPersonCode is column 4, so it binds at slot 5.
        Long ContactPersonCode = entity.contactPersonCode;
        if (ContactPersonCode != null) {
            stmt.bindLong(5, ContactPersonCode);
        }
 
        String ContactPersonName = entity.contactPersonName;
        if (ContactPersonName != null) {
            stmt.bindString(6, ContactPersonName);
        }
 
        String Content = entity.content;
        if (Content != null) {
            stmt.bindString(7, Content);
        }
 
        // Start and end date and time go into four separate TEXT columns exactly as the entity
        // holds them. No conversion happens here, and ordering by them in SQL is string ordering.
        String StartDate = entity.startDate;
        if (StartDate != null) {
            stmt.bindString(8, StartDate);
        }
 
        String StartTime = entity.startTime;
        if (StartTime != null) {
            stmt.bindString(9, StartTime);
        }
 
        String EndDueDate = entity.endDueDate;
        if (EndDueDate != null) {
            stmt.bindString(10, EndDueDate);
        }
 
        String EndTime = entity.endTime;
        if (EndTime != null) {
            stmt.bindString(11, EndTime);
        }
 
        String Closed = entity.closed;
        if (Closed != null) {
            stmt.bindString(12, Closed);
        }
 
        // docType, column 12, binds at slot 13 with bindLong. docNum and docEntry after it bind as
        // strings at slots 14 and 15.
        Long DocType = entity.docType;
        if (DocType != null) {
            stmt.bindLong(13, DocType);
        }
 
        String DocNum = entity.docNum;
        if (DocNum != null) {
            stmt.bindString(14, DocNum);
        }
 
        String DocEntry = entity.docEntry;
        if (DocEntry != null) {
            stmt.bindString(15, DocEntry);
        }
 
        String Priority = entity.priority;
        if (Priority != null) {
            stmt.bindString(16, Priority);
        }
 
        String Remarks = entity.remarks;
        if (Remarks != null) {
            stmt.bindString(17, Remarks);
        }
 
        // The field named activity goes to the ACTIVITY column at slot 18, which has the same name
        // as the table.
        String Activity = entity.activity;
        if (Activity != null) {
            stmt.bindString(18, Activity);
        }
 
        Long AssignTo = entity.assignTo;
        if (AssignTo != null) {
            stmt.bindLong(19, AssignTo);
        }
 
        // handledByName at slot 20 sits between the two Long codes at slots 19 and 21. Swapping
        // these slots would put text in an INTEGER column without an error, since SQLite does not
        // enforce column types.
        String HandledByName = entity.handledByName;
        if (HandledByName != null) {
            stmt.bindString(20, HandledByName);
        }
 
        Long AssignToRecipient = entity.assignToRecipient;
        if (AssignToRecipient != null) {
            stmt.bindLong(21, AssignToRecipient);
        }
 
        String City = entity.city;
        if (City != null) {
            stmt.bindString(22, City);
        }
 
        String Street = entity.street;
        if (Street != null) {
            stmt.bindString(23, Street);
        }
 
        String Room = entity.room;
        if (Room != null) {
            stmt.bindString(24, Room);
        }
 
        String State = entity.state;
        if (State != null) {
            stmt.bindString(25, State);
        }
 
        String Country = entity.country;
        if (Country != null) {
            stmt.bindString(26, Country);
        }
 
        String InactiveFlag = entity.inactiveFlag;
        if (InactiveFlag != null) {
            stmt.bindString(27, InactiveFlag);
        }
 
        String TentativeFlag = entity.tentativeFlag;
        if (TentativeFlag != null) {
            stmt.bindString(28, TentativeFlag);
        }
 
        // salesOpportunityId and salesOpportunityLine take slots 29 and 30, one above their
        // positions 28 and 29.
        Long SalesOpportunityId = entity.salesOpportunityId;
        if (SalesOpportunityId != null) {
            stmt.bindLong(29, SalesOpportunityId);
        }
 
        Long SalesOpportunityLine = entity.salesOpportunityLine;
        if (SalesOpportunityLine != null) {
            stmt.bindLong(30, SalesOpportunityLine);
        }
 
        // activityType, at slot 31, is a Long code, and activityTypeName, at slot 32, keeps its
        // text beside it.
        Long ActivityType = entity.activityType;
        if (ActivityType != null) {
            stmt.bindLong(31, ActivityType);
        }
 
        String ActivityTypeName = entity.activityTypeName;
        if (ActivityTypeName != null) {
            stmt.bindString(32, ActivityTypeName);
        }
 
        // The last field, position 32 and slot 33. A new column would follow with slot 34 and
        // offset + 33.
        String AssignedToLoginUser = entity.assignedToLoginUser;
        if (AssignedToLoginUser != null) {
            stmt.bindString(33, AssignedToLoginUser);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Activity entity) {
        // Wraps the platform statement so both bind paths share the one mapping above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset + 0. A NULL there gives a null
        // key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Activity readEntity(Cursor cursor, int offset) {
        // Builds a new Activity from 33 consecutive columns starting at offset. The arguments
        // follow the constructor's parameter order, which is the column order. Each NULL column
        // becomes a null field rather than 0 or an empty string.
        Activity entity = new Activity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ActivityCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CardCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CardName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Phone
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // ContactPersonCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ContactPersonName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // StartDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // StartTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // EndDueDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // EndTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Closed
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // DocType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // DocNum
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // DocEntry
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // Priority
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Remarks
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Activity
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // AssignTo
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // HandledByName
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // AssignToRecipient
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // City
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // Street
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // Room
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // State
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // Country
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // InactiveFlag
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // TentativeFlag
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // SalesOpportunityId
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // SalesOpportunityLine
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // ActivityType
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // ActivityTypeName
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32) // AssignedToLoginUser
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Activity entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor form.
        // Every field is overwritten, so a NULL column clears any value the object held before.
        entity.activityCode = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.cardCode = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.cardName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.phone = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.contactPersonCode = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.contactPersonName = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.content = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.startDate = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.startTime = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.endDueDate = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.endTime = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.closed = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.docType = cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
        entity.docNum = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.docEntry = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.priority = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.remarks = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.activity = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.assignTo = cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18);
        entity.handledByName = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.assignToRecipient = cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20);
        entity.city = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.street = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.room = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.state = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.country = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.inactiveFlag = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.tentativeFlag = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.salesOpportunityId = cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28);
        entity.salesOpportunityLine = cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29);
        entity.activityType = cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30);
        entity.activityTypeName = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        entity.assignedToLoginUser = cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Activity entity, long rowId) {
        // After an insert, the row id SQLite used becomes the activity code. For example, an
        // activity inserted with a null code that lands at row id 42 ends with activityCode 42 and
        // can then be updated or deleted by key.
        entity.activityCode = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(Activity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.activityCode;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Activity entity) {
        // True once activityCode is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.activityCode != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets the base class update existing rows of this table by their key.
        return true;
    }

}
