/*
 * Maps ServiceHistoryScheduling objects to rows of the SERVICE_HISTORY_SCHEDULING SQLite table
 * through greenDAO and reads them back. createTable and dropTable manage the schema, bindValues
 * copies entity fields into statements, and the two readEntity methods copy cursor columns back;
 * all three share one column order, given by the ordinals in Properties. The entity has no key, so
 * the key methods return null or false and save inserts a new row rather than updating one.
 * queryByServiceCallID builds one shared query on first use and runs a per-thread copy of it for
 * each call.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.ServiceHistoryScheduling;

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
 * DAO for table "SERVICE_HISTORY_SCHEDULING". The table has no primary key; one row per
 * service call and line number.
*/
public class ServiceHistorySchedulingDao extends AbstractDao<ServiceHistoryScheduling, Void> {

    public static final String TABLENAME = "SERVICE_HISTORY_SCHEDULING";

    /**
     * Properties of entity ServiceHistoryScheduling.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 give each column's position: the cursor offset in readEntity and, plus
         * one, the bind index in bindValues. The fourth argument false on every property means no
         * column is a primary key.
         */
        public final static Property serviceCallID = new Property(0, Long.class, "serviceCallID", false, "SERVICE_CALL_ID");
        public final static Property addressText = new Property(1, String.class, "addressText", false, "ADDRESS_TEXT");
        public final static Property lineNum = new Property(2, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property startDate = new Property(4, String.class, "startDate", false, "START_DATE");
        public final static Property startTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property technician = new Property(6, String.class, "technician", false, "TECHNICIAN");
        public final static Property technicianName = new Property(7, String.class, "technicianName", false, "TECHNICIAN_NAME");
    }

    /**
     * Built on the first call to queryByServiceCallID and then shared by all threads; the build is
     * guarded by synchronizing on this DAO.
     */
    private Query<ServiceHistoryScheduling> serviceCallQuery;

    public ServiceHistorySchedulingDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index, so a repeated call with
        // ifNotExists true skips both instead of failing on the already existing index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_HISTORY_SCHEDULING\" (" + //
                "\"SERVICE_CALL_ID\" INTEGER," + // 0: serviceCallID
                "\"ADDRESS_TEXT\" TEXT," + // 1: addressText
                "\"LINE_NUM\" INTEGER," + // 2: lineNum
                "\"REMARK\" TEXT," + // 3: remark
                "\"START_DATE\" TEXT," + // 4: startDate
                "\"START_TIME\" TEXT," + // 5: startTime
                "\"TECHNICIAN\" TEXT," + // 6: technician
                "\"TECHNICIAN_NAME\" TEXT);"); // 7: technicianName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVICE_HISTORY_SCHEDULING_SERVICE_CALL_ID_LINE_NUM ON \"SERVICE_HISTORY_SCHEDULING\"" +
                " (\"SERVICE_CALL_ID\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_HISTORY_SCHEDULING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceHistoryScheduling entity) {
        // A statement may be reused for several entities, and null fields are skipped below, so
        // clearing first keeps a skipped column from holding the previous entity's value and
        // stores it as NULL instead.
        stmt.clearBindings();
 
        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            // Bind indexes are 1-based, one above the Properties ordinal: serviceCallID, ordinal
            // 0, binds at 1 and technicianName, ordinal 7, at 8.
            stmt.bindLong(1, serviceCallID);
        }
 
        String addressText = entity.addressText;
        if (addressText != null) {
            stmt.bindString(2, addressText);
        }
 
        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }
 
        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(4, remark);
        }
 
        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(5, startDate);
        }
 
        String startTime = entity.startTime;
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        String technician = entity.technician;
        if (technician != null) {
            stmt.bindString(7, technician);
        }
 
        String technicianName = entity.technicianName;
        if (technicianName != null) {
            stmt.bindString(8, technicianName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceHistoryScheduling entity) {
        // Wraps the platform statement so both statement types go through the single binding
        // routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key can be read from the cursor.
        return null;
    }    

    @Override
    public ServiceHistoryScheduling readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the entity can come from a cursor
        // whose columns start at offset; the isNull checks turn NULL into null rather than the 0
        // that getLong would return.
        ServiceHistoryScheduling entity = new ServiceHistoryScheduling( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serviceCallID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addressText
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lineNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // technician
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // technicianName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServiceHistoryScheduling entity, int offset) {
        // Fills an existing instance in place, overwriting every field with the same offsets as
        // the constructor path above.
        entity.serviceCallID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.addressText = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.lineNum = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.remark = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.startDate = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.startTime = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.technician = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.technicianName = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
     }
    
    @Override
    protected final Void updateKeyAfterInsert(ServiceHistoryScheduling entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ServiceHistoryScheduling entity) {
        return null;
    }

    @Override
    public boolean hasKey(ServiceHistoryScheduling entity) {
        // With no key, greenDAO's save always takes the insert path for this entity.
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the schedulings stored for the given service call. */
    public List<ServiceHistoryScheduling> queryByServiceCallID(Long serviceCallID) {
        // The lock covers only the lazy build, so two first callers cannot both build the query
        // and overwrite each other's.
        synchronized (this) {
            if (serviceCallQuery == null) {
                QueryBuilder<ServiceHistoryScheduling> queryBuilder = queryBuilder();
                // The null is only a placeholder; the real value is set per call through parameter
                // index 0, which refers to this single condition.
                queryBuilder.where(Properties.serviceCallID.eq(null));
                serviceCallQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy bound to the calling thread, so setting its parameter does
        // not disturb another thread running the same query at the same time.
        Query<ServiceHistoryScheduling> query = serviceCallQuery.forCurrentThread();
        query.setParameter(0, serviceCallID);
        // Thanks to the unique index, each non-null line number appears at most once in the
        // returned list.
        return query.list();
    }

}
