/*
 * Maps ServiceCallSolution objects, each holding a service call ID, a line number and a solution
 * code, to SQLite rows through greenDAO without a primary key, relying on a unique index over
 * service call ID and line number. It works like the inventory DAO: bindValues writes fields into
 * reused statements, readEntity reads them back by column offset, and findByServiceCallId runs a
 * per-thread copy of one shared query that is built on first use. Unlike that DAO, this one keeps
 * the session it was created with and hands it to every entity passed to attachEntity.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.ServiceCallSolution;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "SERVICE_CALL_SOLUTION".
*/
public class ServiceCallSolutionDao extends AbstractDao<ServiceCallSolution, Void> {

    public static final String TABLENAME = "SERVICE_CALL_SOLUTION";

    /**
     * Properties of entity ServiceCallSolution.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property serviceCallID = new Property(0, Long.class, "serviceCallID", false, "SERVICE_CALL_ID");
        public final static Property lineNum = new Property(1, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property solutionCode = new Property(2, Long.class, "solutionCode", false, "SOLUTION_CODE");
    }

    /**
     * Created on the first call to findByServiceCallId and shared by all threads; creation is
     * synchronized on this DAO.
     */
    private Query<ServiceCallSolution> serviceCallQuery;
    /**
     * Kept from the constructor because attachEntity must pass it to each entity; the base class
     * receives it too.
     */
    private MobileDaoSession daoSession;

    public ServiceCallSolutionDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the property ordinals and the bind and cursor indexes; the
        // unique index rejects a second row with the same non-null service call ID and line
        // number, such as two rows (7, 0).
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CALL_SOLUTION\" (" + //
                "\"SERVICE_CALL_ID\" INTEGER," + // 0: serviceCallID
                "\"LINE_NUM\" INTEGER," + // 1: lineNum
                "\"SOLUTION_CODE\" INTEGER);"); // 2: solutionCode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVICE_CALL_SOLUTION_SERVICE_CALL_ID_LINE_NUM ON \"SERVICE_CALL_SOLUTION\"" +
                " (\"SERVICE_CALL_ID\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CALL_SOLUTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(ServiceCallSolution entity) {
        // Calls the base class first so its own attach steps run, then gives the entity this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceCallSolution entity) {
        // Cleared because the statement is reused and null fields are skipped, so an old value
        // would otherwise stay bound; solutionCode, ordinal 2, binds at index 3.
        stmt.clearBindings();
 
        Long serviceCallID = entity.getServiceCallID();
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }
 
        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindLong(2, lineNum);
        }
 
        Long solutionCode = entity.getSolutionCode();
        if (solutionCode != null) {
            stmt.bindLong(3, solutionCode);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceCallSolution entity) {
        stmt.clearBindings();
 
        Long serviceCallID = entity.getServiceCallID();
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }
 
        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindLong(2, lineNum);
        }
 
        Long solutionCode = entity.getSolutionCode();
        if (solutionCode != null) {
            stmt.bindLong(3, solutionCode);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ServiceCallSolution readEntity(Cursor cursor, int offset) {
        // Reads the three columns at offset, offset plus one and offset plus two, turning SQL NULL
        // into a null field; this method does not set the session on the new entity.
        ServiceCallSolution entity = new ServiceCallSolution( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serviceCallID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lineNum
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // solutionCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServiceCallSolution entity, int offset) {
        entity.setServiceCallID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLineNum(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSolutionCode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ServiceCallSolution entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ServiceCallSolution entity) {
        // No key is ever returned, so greenDAO has nothing to match an entity to a row by.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ServiceCallSolution entity) {
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the entries that belong to the given service call ID. */
    public List<ServiceCallSolution> findByServiceCallId(Long serviceCallID) {
        // Only creation is locked, so concurrent first calls build one query; each call then works
        // on a thread-bound copy, with parameter 0 replacing the eq(null) placeholder.
        synchronized (this) {
            if (serviceCallQuery == null) {
                QueryBuilder<ServiceCallSolution> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.serviceCallID.eq(null));
                serviceCallQuery = queryBuilder.build();
            }
        }
        Query<ServiceCallSolution> query = serviceCallQuery.forCurrentThread();
        query.setParameter(0, serviceCallID);
        return query.list();
    }
}
