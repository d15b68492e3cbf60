/*
 * Maps ApprovalRequestLine objects to a ten-column table that declares no primary key column. The
 * DAO's key type is therefore Void, and every key method returns null or false. CODE holds a
 * parent request's code and USER_ID identifies a user, and a unique index over the pair admits one
 * row per user per request. Writes bind fields by position, and reads rebuild objects from cursor
 * columns at an offset. queryApprovalRequestLines fetches all rows with one CODE through a query
 * built once and reused per thread.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.approval.ApprovalRequestLine;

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
 * DAO for table "APPROVAL_REQUEST_LINE". No key; CODE is the code of the parent request, and
 * the unique (CODE, USER_ID) index makes a repeated save replace the approver's line.
 */
public class ApprovalRequestLineDao extends AbstractDao<ApprovalRequestLine, Void> {

    public static final String TABLENAME = "APPROVAL_REQUEST_LINE";

    /**
     * Properties of entity ApprovalRequestLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 here is data, not a key: no property in this class sets the primary-key flag.
         */
        public final static Property code = new Property(0, Long.class, "code", false, "CODE");
        public final static Property userName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property userCode = new Property(2, String.class, "userCode", false, "USER_CODE");
        /**
         * userId is text, and together with code it forms the unique index created in createTable.
         */
        public final static Property userId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property remarks = new Property(5, String.class, "remarks", false, "REMARKS");
        public final static Property updateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property updateTime = new Property(7, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property creationDate = new Property(8, String.class, "creationDate", false, "CREATION_DATE");
        public final static Property creationTime = new Property(9, String.class, "creationTime", false, "CREATION_TIME");
    }

    /**
     * Built on the first call to queryApprovalRequestLines and kept for later calls. Each thread
     * uses its own copy obtained through forCurrentThread.
     */
    private Query<ApprovalRequestLine> queryApprovalRequestLinesQuery;

    public ApprovalRequestLineDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared INTEGER PRIMARY KEY. SQLite still gives each row a hidden rowid,
        // but this DAO never reads it back.
        db.execSQL("CREATE TABLE " + constraint + "\"APPROVAL_REQUEST_LINE\" (" + //
                "\"CODE\" INTEGER," + // 0: code
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"USER_CODE\" TEXT," + // 2: userCode
                "\"USER_ID\" TEXT," + // 3: userId
                "\"STATUS\" TEXT," + // 4: status
                "\"REMARKS\" TEXT," + // 5: remarks
                "\"UPDATE_DATE\" TEXT," + // 6: updateDate
                "\"UPDATE_TIME\" TEXT," + // 7: updateTime
                "\"CREATION_DATE\" TEXT," + // 8: creationDate
                "\"CREATION_TIME\" TEXT);"); // 9: creationTime
        // A second row with the same CODE and USER_ID fails a plain insert with a constraint
        // error, while an insert-or-replace deletes the old row first. Rows with NULL in either
        // column never conflict, because SQLite treats NULLs as distinct here.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_APPROVAL_REQUEST_LINE_CODE_USER_ID ON \"APPROVAL_REQUEST_LINE\"" +
                " (\"CODE\" ASC,\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPROVAL_REQUEST_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApprovalRequestLine entity) {
        // Statements are reused, so bindings are cleared first. Any field left unbound below is
        // then stored as NULL.
        stmt.clearBindings();

        Long code = entity.getCode();
        if (code != null) {
            // With no key column in front, code takes slot 1. A null code stores NULL, which the
            // CODE lookup cannot match.
            stmt.bindLong(1, code);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(3, userCode);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(6, remarks);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }

        String creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindString(9, creationDate);
        }

        String creationTime = entity.getCreationTime();
        if (creationTime != null) {
            // Slot 10 is the last one and matches ordinal 9. Every slot is the Property ordinal
            // plus one.
            stmt.bindString(10, creationTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApprovalRequestLine entity) {
        // Delegates so that the Android statement type uses the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the cursor is never touched here.
        return null;
    }

    @Override
    public ApprovalRequestLine readEntity(Cursor cursor, int offset) {
        // All ten columns are read relative to offset, code first and creationTime last. Each NULL
        // becomes a null field.
        ApprovalRequestLine entity = new ApprovalRequestLine( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // code
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remarks
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateDate
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // creationDate
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // creationTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApprovalRequestLine entity, int offset) {
        // Refills an existing object through its setters, in the same column order as the
        // constructor version.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemarks(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreationDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreationTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Void updateKeyAfterInsert(ApprovalRequestLine entity, long rowId) {
        // The row id from the insert is discarded, because the entity has no field to hold it.
        return null;
    }

    @Override
    public Void getKey(ApprovalRequestLine entity) {
        // Returns null for every line, because rows have no declared key.
        return null;
    }

    @Override
    public boolean hasKey(ApprovalRequestLine entity) {
        // Always false, so greenDAO's save always inserts a line of this type and never updates
        // one.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Returns the lines of the approval request with the given code. */
    public List<ApprovalRequestLine> queryApprovalRequestLines(Long code) {
        // The lock guards only the one-time build, so concurrent first calls cannot both build and
        // store a query. The thread copy and list call run outside the lock.
        synchronized (this) {
            if (queryApprovalRequestLinesQuery == null) {
                QueryBuilder<ApprovalRequestLine> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0. Each call replaces it with the
                // requested code.
                queryBuilder.where(Properties.code.eq(null));
                queryApprovalRequestLinesQuery = queryBuilder.build();
            }
        }
        // A built greenDAO Query is tied to one thread. forCurrentThread supplies this thread's
        // own copy, so setting its parameter does not affect other threads.
        Query<ApprovalRequestLine> query = queryApprovalRequestLinesQuery.forCurrentThread();
        query.setParameter(0, code);
        // Returns every line whose CODE equals the given code, or an empty list when none match.
        // No ordering is applied.
        return query.list();
    }
}
