/*
 * Maps ActivityRecipientLine objects to a seven-column table whose own id is the integer primary
 * key. The CODE column ties each line to a parent record, and a unique index allows each (CODE,
 * LINE_NUMBER) pair only once. Inserts bind fields by position, reads rebuild objects from cursor
 * columns starting at an offset, and the new row id is written back into id after an insert.
 * _queryActivityRecipient_Lines returns the lines with one CODE value. It builds its query on the
 * first call and reuses it on later calls and other threads.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.activity.ActivityRecipientLine;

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
 * DAO for table "ACTIVITY_RECIPIENT_LINE". Lines belong to a recipient through CODE.
*/
public class ActivityRecipientLineDao extends AbstractDao<ActivityRecipientLine, Long> {

    public static final String TABLENAME = "ACTIVITY_RECIPIENT_LINE";

    /**
     * Properties of entity ActivityRecipientLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Not the key: code holds the parent's code and is the column the lines query filters on.
         */
        public final static Property code = new Property(1, Long.class, "code", false, "CODE");
        public final static Property lineNumber = new Property(2, Long.class, "lineNumber", false, "LINE_NUMBER");
        public final static Property recipientType = new Property(3, String.class, "recipientType", false, "RECIPIENT_TYPE");
        public final static Property recipientCode = new Property(4, String.class, "recipientCode", false, "RECIPIENT_CODE");
        public final static Property recipientUserCode = new Property(5, String.class, "recipientUserCode", false, "RECIPIENT_USER_CODE");
        public final static Property recipientUserName = new Property(6, String.class, "recipientUserName", false, "RECIPIENT_USER_NAME");
    }

    /**
     * Built lazily on the first lines lookup and kept afterwards. Each thread works on its own
     * copy obtained through forCurrentThread.
     */
    private Query<ActivityRecipientLine> activityRecipient_LinesQuery;

    public ActivityRecipientLineDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The second statement adds a unique index, so inserting a line whose CODE and LINE_NUMBER
        // both match an existing row fails with a constraint error. SQLite treats NULLs as
        // distinct in unique indexes, so rows with NULL in either column never clash. The IF NOT
        // EXISTS prefix applies to the index as well.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_RECIPIENT_LINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" INTEGER," + // 1: code
                "\"LINE_NUMBER\" INTEGER," + // 2: lineNumber
                "\"RECIPIENT_TYPE\" TEXT," + // 3: recipientType
                "\"RECIPIENT_CODE\" TEXT," + // 4: recipientCode
                "\"RECIPIENT_USER_CODE\" TEXT," + // 5: recipientUserCode
                "\"RECIPIENT_USER_NAME\" TEXT);"); // 6: recipientUserName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ACTIVITY_RECIPIENT_LINE_CODE_LINE_NUMBER ON \"ACTIVITY_RECIPIENT_LINE\"" +
                " (\"CODE\" ASC,\"LINE_NUMBER\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_RECIPIENT_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityRecipientLine entity) {
        // Statements are reused, so bindings are cleared first. Any field left unbound below is
        // then stored as NULL rather than carrying over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // Slot 1 matches ordinal 0. A null id stays unbound, so SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
 
        Long code = entity.code;
        if (code != null) {
            // Slots run one ahead of Property ordinals: code, ordinal 1, goes to slot 2, and
            // recipientUserName, ordinal 6, to slot 7.
            stmt.bindLong(2, code);
        }
 
        Long lineNumber = entity.lineNumber;
        if (lineNumber != null) {
            stmt.bindLong(3, lineNumber);
        }
 
        String recipientType = entity.recipientType;
        if (recipientType != null) {
            stmt.bindString(4, recipientType);
        }
 
        String recipientCode = entity.recipientCode;
        if (recipientCode != null) {
            stmt.bindString(5, recipientCode);
        }
 
        String recipientUserCode = entity.recipientUserCode;
        if (recipientUserCode != null) {
            stmt.bindString(6, recipientUserCode);
        }
 
        String recipientUserName = entity.recipientUserName;
        if (recipientUserName != null) {
            stmt.bindString(7, recipientUserName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityRecipientLine entity) {
        // Delegates so that the Android statement type goes through the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset + 0. A NULL
        // column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ActivityRecipientLine readEntity(Cursor cursor, int offset) {
        ActivityRecipientLine entity = new ActivityRecipientLine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lineNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recipientType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recipientCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recipientUserCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // recipientUserName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ActivityRecipientLine entity, int offset) {
        // Refills an existing object in place from the same seven columns, in the order the
        // constructor version uses.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.code = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.lineNumber = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.recipientType = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.recipientCode = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.recipientUserCode = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.recipientUserName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ActivityRecipientLine entity, long rowId) {
        // Stores the row id SQLite assigned into id, so the object now matches its row.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(ActivityRecipientLine entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActivityRecipientLine entity) {
        // greenDAO's save updates when this returns true and inserts when it returns false. A null
        // id always leads to an insert.
        return entity.id != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "lines" to-many relationship of ActivityRecipient. */
    public List<ActivityRecipientLine> _queryActivityRecipient_Lines(Long code) {
        // The lock guards only the one-time build, so two threads making their first call at once
        // cannot both build and store a query. Fetching the thread copy and listing run outside
        // the lock.
        synchronized (this) {
            if (activityRecipient_LinesQuery == null) {
                QueryBuilder<ActivityRecipientLine> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0. Each call fills that slot with the real
                // code.
                queryBuilder.where(Properties.code.eq(null));
                activityRecipient_LinesQuery = queryBuilder.build();
            }
        }
        // A built greenDAO Query is bound to one thread. forCurrentThread returns this thread's
        // copy, whose parameter can be set without affecting other threads.
        Query<ActivityRecipientLine> query = activityRecipient_LinesQuery.forCurrentThread();
        query.setParameter(0, code);
        // Returns every line whose CODE equals the given value, or an empty list if there are
        // none. No ordering is applied here.
        return query.list();
    }

}
