/*
 * Maps ServiceCall objects to rows of one SQLite table and back, as a greenDAO DAO. The Properties
 * ordinals fix the column order for three paths: createTable builds the table in that order,
 * bindValues writes an entity into a reused statement, and the two readEntity methods read a
 * cursor row back. The primary key sits at ordinal 33, not at 0, so every key-related method reads
 * or writes that position. After an insert, updateKeyAfterInsert copies SQLite's row id back into
 * the entity. attachEntity then hands the entity the shared session.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.ServiceCall;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SERVICE_CALL", keyed by serviceCallID. BP_ID and ABSOLUTE_ENTRY hold the
 * keys of the linked business partner and attachment.
*/
public class ServiceCallDao extends AbstractDao<ServiceCall, Long> {

    /**
     * Table name used by the base class and by queries; it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "SERVICE_CALL";

    /**
     * Properties of entity ServiceCall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal fixes the column position: ordinal n is bound at statement parameter
         * n+1 and read at cursor offset+n. Adding or reordering a property therefore means
         * changing the table definition, bindValues and both readEntity methods together.
         */
        public final static Property docNum = new Property(0, Long.class, "docNum", false, "DOC_NUM");
        public final static Property belongsToAQueue = new Property(1, String.class, "belongsToAQueue", false, "BELONGS_TO_A_QUEUE");
        public final static Property callType = new Property(2, String.class, "callType", false, "CALL_TYPE");
        public final static Property contractID = new Property(3, String.class, "contractID", false, "CONTRACT_ID");
        public final static Property contactCode = new Property(4, String.class, "contactCode", false, "CONTACT_CODE");
        public final static Property customerCode = new Property(5, String.class, "customerCode", false, "CUSTOMER_CODE");
        public final static Property customerName = new Property(6, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property bpContactPerson = new Property(7, String.class, "bpContactPerson", false, "BP_CONTACT_PERSON");
        public final static Property bpPhone1 = new Property(8, String.class, "bpPhone1", false, "BP_PHONE1");
        public final static Property bpPhone2 = new Property(9, String.class, "bpPhone2", false, "BP_PHONE2");
        public final static Property bpCellular = new Property(10, String.class, "bpCellular", false, "BP_CELLULAR");
        public final static Property bpShipToCode = new Property(11, String.class, "bpShipToCode", false, "BP_SHIP_TO_CODE");
        public final static Property bpShipToAddress = new Property(12, String.class, "bpShipToAddress", false, "BP_SHIP_TO_ADDRESS");
        public final static Property bpBillToCode = new Property(13, String.class, "bpBillToCode", false, "BP_BILL_TO_CODE");
        public final static Property bpBillToAddress = new Property(14, String.class, "bpBillToAddress", false, "BP_BILL_TO_ADDRESS");
        public final static Property bpFax = new Property(15, String.class, "bpFax", false, "BP_FAX");
        public final static Property bpEMail = new Property(16, String.class, "bpEMail", false, "BP_E_MAIL");
        public final static Property bpProject = new Property(17, String.class, "bpProject", false, "BP_PROJECT");
        public final static Property bpTerritory = new Property(18, String.class, "bpTerritory", false, "BP_TERRITORY");
        public final static Property bpTerritoryDescription = new Property(19, String.class, "bpTerritoryDescription", false, "BP_TERRITORY_DESCRIPTION");
        public final static Property contractEndDate = new Property(20, String.class, "contractEndDate", false, "CONTRACT_END_DATE");
        public final static Property descriptions = new Property(21, String.class, "descriptions", false, "DESCRIPTIONS");
        public final static Property internalSerialNum = new Property(22, String.class, "internalSerialNum", false, "INTERNAL_SERIAL_NUM");
        public final static Property itemCode = new Property(23, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property itemDescription = new Property(24, String.class, "itemDescription", false, "ITEM_DESCRIPTION");
        public final static Property itemGroupCode = new Property(25, String.class, "itemGroupCode", false, "ITEM_GROUP_CODE");
        public final static Property manufacturerSerialNum = new Property(26, String.class, "manufacturerSerialNum", false, "MANUFACTURER_SERIAL_NUM");
        public final static Property origin = new Property(27, String.class, "origin", false, "ORIGIN");
        public final static Property phone1 = new Property(28, String.class, "phone1", false, "PHONE1");
        public final static Property priority = new Property(29, String.class, "priority", false, "PRIORITY");
        public final static Property problemType = new Property(30, String.class, "problemType", false, "PROBLEM_TYPE");
        public final static Property problemSubType = new Property(31, String.class, "problemSubType", false, "PROBLEM_SUB_TYPE");
        public final static Property queue = new Property(32, String.class, "queue", false, "QUEUE");
        /**
         * Only property with the primary-key flag set, mapped to the "_id" column. Because it sits
         * at ordinal 33, readKey reads column offset+33 and bindValues binds parameter 34 for it.
         */
        public final static Property serviceCallID = new Property(33, Long.class, "serviceCallID", true, "_id");
        public final static Property subject = new Property(34, String.class, "subject", false, "SUBJECT");
        public final static Property supplementaryCode = new Property(35, String.class, "supplementaryCode", false, "SUPPLEMENTARY_CODE");
        public final static Property technicianCode = new Property(36, String.class, "technicianCode", false, "TECHNICIAN_CODE");
        public final static Property resolution = new Property(37, String.class, "resolution", false, "RESOLUTION");
        public final static Property telephone = new Property(38, String.class, "telephone", false, "TELEPHONE");
        public final static Property contactName = new Property(39, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property originName = new Property(40, String.class, "originName", false, "ORIGIN_NAME");
        public final static Property callTypeName = new Property(41, String.class, "callTypeName", false, "CALL_TYPE_NAME");
        public final static Property problemTypeName = new Property(42, String.class, "problemTypeName", false, "PROBLEM_TYPE_NAME");
        public final static Property problemSubTypeName = new Property(43, String.class, "problemSubTypeName", false, "PROBLEM_SUB_TYPE_NAME");
        public final static Property updateDate = new Property(44, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property updateTime = new Property(45, String.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Boxed Long, so the column may be NULL and the value is bound only when non-null.
         */
        public final static Property objectIndex = new Property(46, Long.class, "objectIndex", false, "OBJECT_INDEX");
        /**
         * Primitive long, so the column is declared NOT NULL and is always bound; a ServiceCall
         * that never set it stores 0 rather than NULL.
         */
        public final static Property AbsoluteEntry = new Property(47, long.class, "AbsoluteEntry", false, "ABSOLUTE_ENTRY");
        public final static Property bpId = new Property(48, long.class, "bpId", false, "BP_ID");
        /**
         * Primitive boolean stored in an INTEGER NOT NULL column as 1 or 0, as are the fields for
         * ordinals 49 and 50.
         */
        public final static Property isOfflineAttachmentEdited = new Property(49, boolean.class, "isOfflineAttachmentEdited", false, "IS_OFFLINE_ATTACHMENT_EDITED");
        public final static Property failToBeUploaded = new Property(50, boolean.class, "failToBeUploaded", false, "FAIL_TO_BE_UPLOADED");
        /**
         * Last ordinal (51), so the table has 52 columns and bindValues uses parameters 1 through
         * 52.
         */
        public final static Property originalJson = new Property(51, String.class, "originalJson", false, "ORIGINAL_JSON");
    }

    /**
     * Session passed to every entity in attachEntity; it is the same object that was handed to the
     * base constructor.
     */
    private MobileDaoSession daoSession;

    /**
     * Keeps its own reference to the session because attachEntity needs the concrete
     * MobileDaoSession type to call __setDaoSession.
     */
    public ServiceCallDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins "CREATE TABLE IF NOT EXISTS", so a repeated
        // call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order, with "_id" at position 33 in the middle. Only "_id"
        // is INTEGER PRIMARY KEY, which in SQLite makes it an alias for the row id. The four
        // primitive-backed columns are NOT NULL; all others accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CALL\" (" + //
                "\"DOC_NUM\" INTEGER," + // 0: docNum
                "\"BELONGS_TO_A_QUEUE\" TEXT," + // 1: belongsToAQueue
                "\"CALL_TYPE\" TEXT," + // 2: callType
                "\"CONTRACT_ID\" TEXT," + // 3: contractID
                "\"CONTACT_CODE\" TEXT," + // 4: contactCode
                "\"CUSTOMER_CODE\" TEXT," + // 5: customerCode
                "\"CUSTOMER_NAME\" TEXT," + // 6: customerName
                "\"BP_CONTACT_PERSON\" TEXT," + // 7: bpContactPerson
                "\"BP_PHONE1\" TEXT," + // 8: bpPhone1
                "\"BP_PHONE2\" TEXT," + // 9: bpPhone2
                "\"BP_CELLULAR\" TEXT," + // 10: bpCellular
                "\"BP_SHIP_TO_CODE\" TEXT," + // 11: bpShipToCode
                "\"BP_SHIP_TO_ADDRESS\" TEXT," + // 12: bpShipToAddress
                "\"BP_BILL_TO_CODE\" TEXT," + // 13: bpBillToCode
                "\"BP_BILL_TO_ADDRESS\" TEXT," + // 14: bpBillToAddress
                "\"BP_FAX\" TEXT," + // 15: bpFax
                "\"BP_E_MAIL\" TEXT," + // 16: bpEMail
                "\"BP_PROJECT\" TEXT," + // 17: bpProject
                "\"BP_TERRITORY\" TEXT," + // 18: bpTerritory
                "\"BP_TERRITORY_DESCRIPTION\" TEXT," + // 19: bpTerritoryDescription
                "\"CONTRACT_END_DATE\" TEXT," + // 20: contractEndDate
                "\"DESCRIPTIONS\" TEXT," + // 21: descriptions
                "\"INTERNAL_SERIAL_NUM\" TEXT," + // 22: internalSerialNum
                "\"ITEM_CODE\" TEXT," + // 23: itemCode
                "\"ITEM_DESCRIPTION\" TEXT," + // 24: itemDescription
                "\"ITEM_GROUP_CODE\" TEXT," + // 25: itemGroupCode
                "\"MANUFACTURER_SERIAL_NUM\" TEXT," + // 26: manufacturerSerialNum
                "\"ORIGIN\" TEXT," + // 27: origin
                "\"PHONE1\" TEXT," + // 28: phone1
                "\"PRIORITY\" TEXT," + // 29: priority
                "\"PROBLEM_TYPE\" TEXT," + // 30: problemType
                "\"PROBLEM_SUB_TYPE\" TEXT," + // 31: problemSubType
                "\"QUEUE\" TEXT," + // 32: queue
                "\"_id\" INTEGER PRIMARY KEY ," + // 33: serviceCallID
                "\"SUBJECT\" TEXT," + // 34: subject
                "\"SUPPLEMENTARY_CODE\" TEXT," + // 35: supplementaryCode
                "\"TECHNICIAN_CODE\" TEXT," + // 36: technicianCode
                "\"RESOLUTION\" TEXT," + // 37: resolution
                "\"TELEPHONE\" TEXT," + // 38: telephone
                "\"CONTACT_NAME\" TEXT," + // 39: contactName
                "\"ORIGIN_NAME\" TEXT," + // 40: originName
                "\"CALL_TYPE_NAME\" TEXT," + // 41: callTypeName
                "\"PROBLEM_TYPE_NAME\" TEXT," + // 42: problemTypeName
                "\"PROBLEM_SUB_TYPE_NAME\" TEXT," + // 43: problemSubTypeName
                "\"UPDATE_DATE\" TEXT," + // 44: updateDate
                "\"UPDATE_TIME\" TEXT," + // 45: updateTime
                "\"OBJECT_INDEX\" INTEGER," + // 46: objectIndex
                "\"ABSOLUTE_ENTRY\" INTEGER NOT NULL," + // 47: AbsoluteEntry
                "\"BP_ID\" INTEGER NOT NULL," + // 48: bpId
                "\"IS_OFFLINE_ATTACHMENT_EDITED\" INTEGER NOT NULL," + // 49: isOfflineAttachmentEdited
                "\"FAIL_TO_BE_UPLOADED\" INTEGER NOT NULL," + // 50: failToBeUploaded
                "\"ORIGINAL_JSON\" TEXT);"); // 51: originalJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this runs plain DROP TABLE, which fails when the table is missing;
        // with true, a missing table is ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CALL\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field of the entity into the insert or update statement. Parameter numbers are
     * 1-based, so ordinal n goes to parameter n+1. For example, docNum (ordinal 0) goes to
     * parameter 1 and serviceCallID (ordinal 33) goes to parameter 34.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceCall entity) {
        // Statements are reused between entities, and SQLite keeps old bindings until they are
        // cleared. Clearing first sets every parameter to NULL, so a null field skipped below
        // stores NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Nullable fields follow one pattern: bind when non-null, otherwise skip and leave the
        // NULL set by clearBindings.
        Long docNum = entity.docNum;
        if (docNum != null) {
            stmt.bindLong(1, docNum);
        }
 
        String belongsToAQueue = entity.belongsToAQueue;
        if (belongsToAQueue != null) {
            stmt.bindString(2, belongsToAQueue);
        }
 
        // The entity field read here is CallType, while the Properties field is named callType;
        // the value still goes to parameter 3, the CALL_TYPE column.
        String callType = entity.CallType;
        if (callType != null) {
            stmt.bindString(3, callType);
        }
 
        String contractID = entity.contractID;
        if (contractID != null) {
            stmt.bindString(4, contractID);
        }
 
        // The entity field is ContactCode, bound to parameter 5, the CONTACT_CODE column.
        String contactCode = entity.ContactCode;
        if (contactCode != null) {
            stmt.bindString(5, contactCode);
        }
 
        String customerCode = entity.customerCode;
        if (customerCode != null) {
            stmt.bindString(6, customerCode);
        }
 
        String customerName = entity.customerName;
        if (customerName != null) {
            stmt.bindString(7, customerName);
        }
 
        String bpContactPerson = entity.bpContactPerson;
        if (bpContactPerson != null) {
            stmt.bindString(8, bpContactPerson);
        }
 
        String bpPhone1 = entity.bpPhone1;
        if (bpPhone1 != null) {
            stmt.bindString(9, bpPhone1);
        }
 
        String bpPhone2 = entity.bpPhone2;
        if (bpPhone2 != null) {
            stmt.bindString(10, bpPhone2);
        }
 
        String bpCellular = entity.bpCellular;
        if (bpCellular != null) {
            stmt.bindString(11, bpCellular);
        }
 
        String bpShipToCode = entity.bpShipToCode;
        if (bpShipToCode != null) {
            stmt.bindString(12, bpShipToCode);
        }
 
        String bpShipToAddress = entity.bpShipToAddress;
        if (bpShipToAddress != null) {
            stmt.bindString(13, bpShipToAddress);
        }
 
        String bpBillToCode = entity.bpBillToCode;
        if (bpBillToCode != null) {
            stmt.bindString(14, bpBillToCode);
        }
 
        String bpBillToAddress = entity.bpBillToAddress;
        if (bpBillToAddress != null) {
            stmt.bindString(15, bpBillToAddress);
        }
 
        String bpFax = entity.bpFax;
        if (bpFax != null) {
            stmt.bindString(16, bpFax);
        }
 
        String bpEMail = entity.bpEMail;
        if (bpEMail != null) {
            stmt.bindString(17, bpEMail);
        }
 
        String bpProject = entity.bpProject;
        if (bpProject != null) {
            stmt.bindString(18, bpProject);
        }
 
        String bpTerritory = entity.bpTerritory;
        if (bpTerritory != null) {
            stmt.bindString(19, bpTerritory);
        }
 
        String bpTerritoryDescription = entity.bpTerritoryDescription;
        if (bpTerritoryDescription != null) {
            stmt.bindString(20, bpTerritoryDescription);
        }
 
        String contractEndDate = entity.contractEndDate;
        if (contractEndDate != null) {
            stmt.bindString(21, contractEndDate);
        }
 
        String descriptions = entity.descriptions;
        if (descriptions != null) {
            stmt.bindString(22, descriptions);
        }
 
        String internalSerialNum = entity.internalSerialNum;
        if (internalSerialNum != null) {
            stmt.bindString(23, internalSerialNum);
        }
 
        String itemCode = entity.itemCode;
        if (itemCode != null) {
            stmt.bindString(24, itemCode);
        }
 
        String itemDescription = entity.itemDescription;
        if (itemDescription != null) {
            stmt.bindString(25, itemDescription);
        }
 
        String itemGroupCode = entity.itemGroupCode;
        if (itemGroupCode != null) {
            stmt.bindString(26, itemGroupCode);
        }
 
        String manufacturerSerialNum = entity.manufacturerSerialNum;
        if (manufacturerSerialNum != null) {
            stmt.bindString(27, manufacturerSerialNum);
        }
 
        String origin = entity.origin;
        if (origin != null) {
            stmt.bindString(28, origin);
        }
 
        String phone1 = entity.phone1;
        if (phone1 != null) {
            stmt.bindString(29, phone1);
        }
 
        String priority = entity.priority;
        if (priority != null) {
            stmt.bindString(30, priority);
        }
 
        String problemType = entity.problemType;
        if (problemType != null) {
            stmt.bindString(31, problemType);
        }
 
        String problemSubType = entity.problemSubType;
        if (problemSubType != null) {
            stmt.bindString(32, problemSubType);
        }
 
        String queue = entity.queue;
        if (queue != null) {
            stmt.bindString(33, queue);
        }
 
        // When serviceCallID is null the key parameter stays NULL, and on insert SQLite then picks
        // a new row id for "_id". updateKeyAfterInsert later stores that row id in the entity.
        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            stmt.bindLong(34, serviceCallID);
        }
 
        String subject = entity.subject;
        if (subject != null) {
            stmt.bindString(35, subject);
        }
 
        String supplementaryCode = entity.supplementaryCode;
        if (supplementaryCode != null) {
            stmt.bindString(36, supplementaryCode);
        }
 
        String technicianCode = entity.technicianCode;
        if (technicianCode != null) {
            stmt.bindString(37, technicianCode);
        }
 
        String resolution = entity.resolution;
        if (resolution != null) {
            stmt.bindString(38, resolution);
        }
 
        String telephone = entity.telephone;
        if (telephone != null) {
            stmt.bindString(39, telephone);
        }
 
        String contactName = entity.contactName;
        if (contactName != null) {
            stmt.bindString(40, contactName);
        }
 
        String originName = entity.originName;
        if (originName != null) {
            stmt.bindString(41, originName);
        }
 
        String callTypeName = entity.callTypeName;
        if (callTypeName != null) {
            stmt.bindString(42, callTypeName);
        }
 
        String problemTypeName = entity.problemTypeName;
        if (problemTypeName != null) {
            stmt.bindString(43, problemTypeName);
        }
 
        String problemSubTypeName = entity.problemSubTypeName;
        if (problemSubTypeName != null) {
            stmt.bindString(44, problemSubTypeName);
        }
 
        String updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindString(45, updateDate);
        }
 
        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(46, updateTime);
        }
 
        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            stmt.bindLong(47, objectIndex);
        }
 
        // Primitive fields have no null case, so the next four values are always bound and never
        // rely on clearBindings for their value.
        stmt.bindLong(48, entity.AbsoluteEntry);
 
        stmt.bindLong(49, entity.bpId);
 
        // A boolean becomes 1L for true and 0L for false; readEntity turns any non-zero value back
        // into true.
        stmt.bindLong(50, entity.isOfflineAttachmentEdited ? 1L: 0L);
 
        stmt.bindLong(51, entity.failToBeUploaded ? 1L: 0L);
 
        // Last parameter is 52, one past ordinal 51.
        String originalJson = entity.originalJson;
        if (originalJson != null) {
            stmt.bindString(52, originalJson);
        }
    }

    /**
     * Wraps the raw Android statement so that both binding paths share the DatabaseStatement
     * version above and bind the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceCall entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Runs when the base class starts tracking an entity, including after it is loaded or
     * inserted. After the base class registers the entity, it also receives the session.
     */
    @Override
    protected final void attachEntity(ServiceCall entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column. For example, with offset 0 it reads cursor column 33; if this
     * table's columns start at column 10 of a wider row, it reads column 43. A NULL key gives null
     * instead of the 0 that getLong would return.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33);
    }    

    /**
     * Builds a new ServiceCall through a constructor whose 52 arguments must follow ordinal order.
     * Each nullable column is checked with isNull first, because getLong or getString on NULL
     * would not give null for the boxed fields. All indexes add offset, so the same code reads a
     * row whose columns start later in the cursor.
     */
    @Override
    public ServiceCall readEntity(Cursor cursor, int offset) {
        ServiceCall entity = new ServiceCall( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // docNum
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // belongsToAQueue
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // callType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contractID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contactCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // customerCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customerName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bpContactPerson
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bpPhone1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bpPhone2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bpCellular
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bpShipToCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // bpShipToAddress
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bpBillToCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // bpBillToAddress
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // bpFax
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bpEMail
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bpProject
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bpTerritory
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bpTerritoryDescription
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // contractEndDate
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // descriptions
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // internalSerialNum
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // itemCode
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // itemDescription
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // itemGroupCode
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // manufacturerSerialNum
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // origin
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // phone1
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // priority
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // problemType
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // problemSubType
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // queue
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // serviceCallID
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // subject
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // supplementaryCode
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // technicianCode
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // resolution
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // telephone
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // contactName
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // originName
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // callTypeName
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // problemTypeName
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // problemSubTypeName
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // updateDate
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // updateTime
            cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46), // objectIndex
            cursor.getLong(offset + 47), // AbsoluteEntry
            cursor.getLong(offset + 48), // bpId
            cursor.getShort(offset + 49) != 0, // isOfflineAttachmentEdited
            cursor.getShort(offset + 50) != 0, // failToBeUploaded
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51) // originalJson
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the cursor row instead of creating one, using the same
     * indexes as the constructor path. Every field is overwritten, including serviceCallID, so the
     * object ends up matching the row exactly.
     */
    @Override
    public void readEntity(Cursor cursor, ServiceCall entity, int offset) {
        entity.docNum = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.belongsToAQueue = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.CallType = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.contractID = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.ContactCode = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.customerCode = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.customerName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.bpContactPerson = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.bpPhone1 = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.bpPhone2 = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.bpCellular = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.bpShipToCode = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.bpShipToAddress = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.bpBillToCode = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.bpBillToAddress = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.bpFax = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.bpEMail = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.bpProject = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.bpTerritory = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.bpTerritoryDescription = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.contractEndDate = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.descriptions = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.internalSerialNum = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.itemCode = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.itemDescription = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.itemGroupCode = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.manufacturerSerialNum = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.origin = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.phone1 = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.priority = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.problemType = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity.problemSubType = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        entity.queue = cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32);
        entity.serviceCallID = cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33);
        entity.subject = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
        entity.supplementaryCode = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.technicianCode = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.resolution = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
        entity.telephone = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
        entity.contactName = cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39);
        entity.originName = cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40);
        entity.callTypeName = cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41);
        entity.problemTypeName = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        entity.problemSubTypeName = cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43);
        entity.updateDate = cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44);
        entity.updateTime = cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45);
        entity.objectIndex = cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46);
        // Read without an isNull check because the column is NOT NULL; the same holds for bpId.
        entity.AbsoluteEntry = cursor.getLong(offset + 47);
        entity.bpId = cursor.getLong(offset + 48);
        // Booleans are read as a short and compared with zero, so stored 1 gives true and 0 gives
        // false.
        entity.isOfflineAttachmentEdited = cursor.getShort(offset + 49) != 0;
        entity.failToBeUploaded = cursor.getShort(offset + 50) != 0;
        entity.originalJson = cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51);
     }
    
    /**
     * Since "_id" is INTEGER PRIMARY KEY, the SQLite row id returned by the insert is the key
     * value itself. Writing it back keeps the entity in step with its row. For example, an entity
     * inserted with serviceCallID null gets the id SQLite assigned.
     */
    @Override
    protected final Long updateKeyAfterInsert(ServiceCall entity, long rowId) {
        entity.serviceCallID = rowId;
        return rowId;
    }
    
    /**
     * Returns null for a null entity, and also for an entity that has not yet been given a key.
     */
    @Override
    public Long getKey(ServiceCall entity) {
        if(entity != null) {
            return entity.serviceCallID;
        } else {
            return null;
        }
    }

    /**
     * Reads the field directly, so the entity must be non-null, unlike getKey. A null key means
     * the entity has not been stored under an id yet.
     */
    @Override
    public boolean hasKey(ServiceCall entity) {
        return entity.serviceCallID != null;
    }

    /**
     * Tells the base class that ServiceCall objects are updatable; updateKeyAfterInsert and the
     * in-place readEntity both write into existing instances.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
