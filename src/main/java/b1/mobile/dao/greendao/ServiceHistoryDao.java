/*
 * Maps ServiceHistory objects to the SERVICE_HISTORY SQLite table through greenDAO, with
 * serviceCallID as the primary key stored in the "_id" column. bindValues copies fields into
 * statements on insert or update. readEntity and readKey turn cursor rows back into entities and
 * keys, and updateKeyAfterInsert writes the generated row ID into the entity. The order in
 * Properties, the CREATE TABLE text, the bind indices and the cursor offsets must stay aligned.
 * Every entity this DAO attaches also receives the session held here.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.ServiceHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ServiceHistoryDao extends AbstractDao<ServiceHistory, Long> {

    public static final String TABLENAME = "SERVICE_HISTORY";

    /** Properties of entity ServiceHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/

    public static class Properties {
        public final static Property docNum = new Property(0, Long.class, "docNum", false, "DOC_NUM");
        /**
         * This is the only property flagged true as primary key. It sits at ordinal 1, so key
         * reads use offset + 1 and binding uses index 2.
         */
        public final static Property serviceCallID = new Property(1, Long.class, "serviceCallID", true, "_id");
        public final static Property subject = new Property(2, String.class, "subject", false, "SUBJECT");
        public final static Property priority = new Property(3, String.class, "priority", false, "PRIORITY");
        public final static Property remark = new Property(4, String.class, "remark", false, "REMARK");
        public final static Property resolution = new Property(5, String.class, "resolution", false, "RESOLUTION");
        public final static Property itemCode = new Property(6, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property mfrSerialNum = new Property(7, String.class, "mfrSerialNum", false, "MFR_SERIAL_NUM");
        public final static Property serialNum = new Property(8, String.class, "serialNum", false, "SERIAL_NUM");
        public final static Property createDate = new Property(9, String.class, "createDate", false, "CREATE_DATE");
        public final static Property updateDate = new Property(10, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property updateTime = new Property(11, String.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * Kept so that attachEntity can pass this session to each attached entity.
     */
    private MobileDaoSession daoSession;


    public ServiceHistoryDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" INTEGER PRIMARY KEY makes it SQLite's rowid. An insert with a null
        // serviceCallID gets an ID from SQLite, while a plain insert of an existing ID fails with
        // a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_HISTORY\" (" +
                "\"DOC_NUM\" INTEGER," + // 0: docNum
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: serviceCallID
                "\"SUBJECT\" TEXT," + // 2: subject
                "\"PRIORITY\" TEXT," + // 3: priority
                "\"REMARK\" TEXT," + // 4: remark
                "\"RESOLUTION\" TEXT," + // 5: resolution
                "\"ITEM_CODE\" TEXT," + // 6: itemCode
                "\"MFR_SERIAL_NUM\" TEXT," + // 7: mfrSerialNum
                "\"SERIAL_NUM\" TEXT," + // 8: serialNum
                "\"CREATE_DATE\" TEXT," + // 9: createDate
                "\"UPDATE_DATE\" TEXT," + // 10: updateDate
                "\"UPDATE_TIME\" TEXT);"); // 11: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceHistory entity) {
        // Clearing first stops a reused statement from carrying the previous entity's values into
        // columns whose fields are now null.
        stmt.clearBindings();

        // Null fields are skipped because bindLong and bindString cannot take null; after
        // clearBindings they stay NULL.
        Long docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindLong(1, docNum);
        }

        // A null serviceCallID leaves "_id" unbound, so SQLite generates the key and
        // updateKeyAfterInsert copies it back.
        Long serviceCallID = entity.getServiceCallID();
        if (serviceCallID != null) {
            stmt.bindLong(2, serviceCallID);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(3, subject);
        }

        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(4, priority);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }

        String resolution = entity.getResolution();
        if (resolution != null) {
            stmt.bindString(6, resolution);
        }

        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(7, itemCode);
        }

        String mfrSerialNum = entity.getMfrSerialNum();
        if (mfrSerialNum != null) {
            stmt.bindString(8, mfrSerialNum);
        }

        String serialNum = entity.getSerialNum();
        if (serialNum != null) {
            stmt.bindString(9, serialNum);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(10, createDate);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(11, updateDate);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(12, updateTime);
        }
    }

    /**
     * These are the same bindings through greenDAO's DatabaseStatement wrapper; change both
     * overloads together.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, ServiceHistory entity) {
        databaseStatement.clearBindings();

        Long docNum = entity.getDocNum();
        if (docNum != null) {
            databaseStatement.bindLong(1, docNum);
        }

        Long serviceCallID = entity.getServiceCallID();
        if (serviceCallID != null) {
            databaseStatement.bindLong(2, serviceCallID);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            databaseStatement.bindString(3, subject);
        }

        String priority = entity.getPriority();
        if (priority != null) {
            databaseStatement.bindString(4, priority);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            databaseStatement.bindString(5, remark);
        }

        String resolution = entity.getResolution();
        if (resolution != null) {
            databaseStatement.bindString(6, resolution);
        }

        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            databaseStatement.bindString(7, itemCode);
        }

        String mfrSerialNum = entity.getMfrSerialNum();
        if (mfrSerialNum != null) {
            databaseStatement.bindString(8, mfrSerialNum);
        }

        String serialNum = entity.getSerialNum();
        if (serialNum != null) {
            databaseStatement.bindString(9, serialNum);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            databaseStatement.bindString(10, createDate);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            databaseStatement.bindString(11, updateDate);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            databaseStatement.bindString(12, updateTime);
        }
    }

    /**
     * greenDAO calls this when it attaches an entity to the DAO. super.attachEntity runs first,
     * and then the entity receives this DAO's session.
     */
    @Override
    protected final void attachEntity(ServiceHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * serviceCallID is the second column, so the key comes from offset + 1; a NULL there gives a
     * null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    /**
     * offset is where this entity's columns begin in the cursor row. isNull checks keep SQL NULL
     * as null instead of 0 or an empty value.
     */
    @Override
    public ServiceHistory readEntity(Cursor cursor, int offset) {
        ServiceHistory entity = new ServiceHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // docNum
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serviceCallID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subject
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // priority
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remark
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // resolution
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // itemCode
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mfrSerialNum
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serialNum
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createDate
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateDate
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // updateTime
        );
        return entity;
    }

    /**
     * Refills an existing entity with the same mapping, overwriting every field including the key.
     */
    @Override
    public void readEntity(Cursor cursor, ServiceHistory entity, int offset) {
        entity.setDocNum(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceCallID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubject(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPriority(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResolution(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItemCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMfrSerialNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSerialNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * rowId is the "_id" value SQLite stored, because that column is the rowid. For example,
     * inserting with a null serviceCallID when the largest _id is 41 usually gives 42, which is
     * set on the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ServiceHistory entity, long rowId) {
        entity.setServiceCallID(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity or for one whose serviceCallID has not been set.
     */
    @Override
    public Long getKey(ServiceHistory entity) {
        if (entity != null) {
            return entity.getServiceCallID();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this expects a non-null entity; a null serviceCallID means the entity has no
     * key yet.
     */
    @Override
    public boolean hasKey(ServiceHistory entity) {
        return entity.getServiceCallID() != null;
    }

    /**
     * Lets greenDAO update entities of this type, matching rows by the "_id" key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
