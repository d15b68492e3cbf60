/*
 * Maps ApprovalRequest objects to a ten-column table whose code field is the integer primary key.
 * Field access goes through the entity's getters and setters. In greenDAO's flow, inserts call
 * bindValues to copy fields into positional slots, and reads call readKey and readEntity to
 * rebuild objects from cursor columns starting at an offset. After an insert, updateKeyAfterInsert
 * writes the assigned row id back through setCode. The column order in createTable, the Property
 * ordinals, the bind slots and the cursor offsets must all agree, because every method addresses
 * columns only by position. Loaded entities receive this DAO's session through attachEntity.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.approval.ApprovalRequest;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APPROVAL_REQUEST", keyed by the request code stored in "_id". Its lines are
 * in ApprovalRequestLineDao under the same code.
 */
public class ApprovalRequestDao extends AbstractDao<ApprovalRequest, Long> {

    public static final String TABLENAME = "APPROVAL_REQUEST";

    /**
     * Properties of entity ApprovalRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. It maps to _id, which SQLite treats as the row
         * id because it is declared INTEGER PRIMARY KEY.
         */
        public final static Property code = new Property(0, Long.class, "code", true, "_id");
        /**
         * objectEntry and originatorID are stored as INTEGER and read with getLong. The remaining
         * columns are TEXT, including the creation date and time.
         */
        public final static Property objectEntry = new Property(1, Long.class, "objectEntry", false, "OBJECT_ENTRY");
        public final static Property objectType = new Property(2, String.class, "objectType", false, "OBJECT_TYPE");
        public final static Property status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property creationDate = new Property(4, String.class, "creationDate", false, "CREATION_DATE");
        public final static Property creationTime = new Property(5, String.class, "creationTime", false, "CREATION_TIME");
        public final static Property remarks = new Property(6, String.class, "remarks", false, "REMARKS");
        public final static Property approvalTemplatesName = new Property(7, String.class, "approvalTemplatesName", false, "APPROVAL_TEMPLATES_NAME");
        public final static Property authorizationStatus = new Property(8, String.class, "authorizationStatus", false, "AUTHORIZATION_STATUS");
        /**
         * Last property, ordinal 9: it is bound at slot 10 and read at offset + 9.
         */
        public final static Property originatorID = new Property(9, Long.class, "originatorID", false, "ORIGINATOR_ID");
    }

    /**
     * Kept so that attachEntity can give each loaded or stored request this session.
     */
    private MobileDaoSession daoSession;

    public ApprovalRequestDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there. Otherwise it fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPROVAL_REQUEST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: code
                "\"OBJECT_ENTRY\" INTEGER," + // 1: objectEntry
                "\"OBJECT_TYPE\" TEXT," + // 2: objectType
                "\"STATUS\" TEXT," + // 3: status
                "\"CREATION_DATE\" TEXT," + // 4: creationDate
                "\"CREATION_TIME\" TEXT," + // 5: creationTime
                "\"REMARKS\" TEXT," + // 6: remarks
                "\"APPROVAL_TEMPLATES_NAME\" TEXT," + // 7: approvalTemplatesName
                "\"AUTHORIZATION_STATUS\" TEXT," + // 8: authorizationStatus
                "\"ORIGINATOR_ID\" INTEGER);"); // 9: originatorID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPROVAL_REQUEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApprovalRequest entity) {
        // Statements are reused between entities, so bindings are cleared first. Any getter that
        // returns null below then stores NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long code = entity.getCode();
        if (code != null) {
            // Slot 1 for ordinal 0. A null code stays unbound, and SQLite assigns a fresh row id
            // on insert.
            stmt.bindLong(1, code);
        }

        Long objectEntry = entity.getObjectEntry();
        if (objectEntry != null) {
            // Every slot is the Property ordinal plus one. For example, objectEntry, ordinal 1,
            // goes to slot 2.
            stmt.bindLong(2, objectEntry);
        }

        String objectType = entity.getObjectType();
        if (objectType != null) {
            stmt.bindString(3, objectType);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }

        String creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindString(5, creationDate);
        }

        String creationTime = entity.getCreationTime();
        if (creationTime != null) {
            stmt.bindString(6, creationTime);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(7, remarks);
        }

        String approvalTemplatesName = entity.getApprovalTemplatesName();
        if (approvalTemplatesName != null) {
            stmt.bindString(8, approvalTemplatesName);
        }

        String authorizationStatus = entity.getAuthorizationStatus();
        if (authorizationStatus != null) {
            stmt.bindString(9, authorizationStatus);
        }

        Long originatorID = entity.getOriginatorID();
        if (originatorID != null) {
            // The last slot, 10, takes ordinal 9. Each field uses bindLong or bindString according
            // to its Property type, matching the INTEGER or TEXT column it fills.
            stmt.bindLong(10, originatorID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApprovalRequest entity) {
        // Wraps the Android statement so that both statement types run through the same binding
        // code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(ApprovalRequest entity) {
        super.attachEntity(entity);
        // Runs after greenDAO's own attach step and gives the entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, so it is read at offset + 0. With an offset of 3
        // in a wider row, it would be read from column 3. NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ApprovalRequest readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, from code at offset + 0 to originatorID at
        // offset + 9. Each NULL column becomes a null field rather than 0 or an empty string.
        ApprovalRequest entity = new ApprovalRequest( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // code
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // objectEntry
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // creationDate
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // creationTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remarks
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // approvalTemplatesName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // authorizationStatus
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // originatorID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApprovalRequest entity, int offset) {
        // Refills an existing object through its setters, using the same offsets as the
        // constructor version.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectEntry(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setObjectType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreationDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreationTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemarks(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApprovalTemplatesName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAuthorizationStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOriginatorID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(ApprovalRequest entity, long rowId) {
        // After an insert, the assigned row id, for example 17, becomes the request's code through
        // setCode.
        entity.setCode(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ApprovalRequest entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ApprovalRequest entity) {
        // greenDAO's save updates when this returns true and inserts when it returns false. A
        // request whose code is null is always inserted.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
