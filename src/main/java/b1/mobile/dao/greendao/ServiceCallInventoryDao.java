/*
 * Maps ServiceCallInventory objects to rows of a SQLite table through greenDAO without a primary
 * key. The key type is Void, so rows are told apart only by a unique index on service call ID plus
 * line number. createTable and dropTable manage the schema. The two bindValues methods write an
 * entity's eight fields into a reused statement, and the readEntity methods read them back from a
 * cursor in the same column order. findByServiceCallId builds one shared filtered query on first
 * use and runs a per-thread copy of it on each call.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.ServiceCallInventory;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "SERVICE_CALL_INVENTORY".
*/
public class ServiceCallInventoryDao extends AbstractDao<ServiceCallInventory, Void> {

    public static final String TABLENAME = "SERVICE_CALL_INVENTORY";

    /**
     * Properties of entity ServiceCallInventory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must match both the CREATE TABLE order
         * and the cursor offsets in readEntity; none of these properties is marked as primary key.
         */
        public final static Property serviceCallID = new Property(0, Long.class, "serviceCallID", false, "SERVICE_CALL_ID");
        public final static Property partType = new Property(1, String.class, "partType", false, "PART_TYPE");
        public final static Property lineNum = new Property(2, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property specificDocumentType = new Property(3, String.class, "specificDocumentType", false, "SPECIFIC_DOCUMENT_TYPE");
        public final static Property documentType = new Property(4, String.class, "documentType", false, "DOCUMENT_TYPE");
        public final static Property documentPostingDate = new Property(5, String.class, "documentPostingDate", false, "DOCUMENT_POSTING_DATE");
        public final static Property docEntry = new Property(6, Long.class, "docEntry", false, "DOC_ENTRY");
        public final static Property documentNumber = new Property(7, Long.class, "documentNumber", false, "DOCUMENT_NUMBER");
    }

    /**
     * Built once, on the first call to findByServiceCallId, and then shared by all threads;
     * creation is guarded by synchronizing on this DAO.
     */
    private Query<ServiceCallInventory> serviceCallQuery;

    public ServiceCallInventoryDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the same prefix goes on both the table and its index, so calling
        // this against an existing schema creates nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index that follows covers SERVICE_CALL_ID and LINE_NUM; SQLite treats NULLs
        // as distinct in a unique index, so two rows (5, 1) collide but two rows (5, NULL) do not.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CALL_INVENTORY\" (" + //
                "\"SERVICE_CALL_ID\" INTEGER," + // 0: serviceCallID
                "\"PART_TYPE\" TEXT," + // 1: partType
                "\"LINE_NUM\" INTEGER," + // 2: lineNum
                "\"SPECIFIC_DOCUMENT_TYPE\" TEXT," + // 3: specificDocumentType
                "\"DOCUMENT_TYPE\" TEXT," + // 4: documentType
                "\"DOCUMENT_POSTING_DATE\" TEXT," + // 5: documentPostingDate
                "\"DOC_ENTRY\" INTEGER," + // 6: docEntry
                "\"DOCUMENT_NUMBER\" INTEGER);"); // 7: documentNumber
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVICE_CALL_INVENTORY_SERVICE_CALL_ID_LINE_NUM ON \"SERVICE_CALL_INVENTORY\"" +
                " (\"SERVICE_CALL_ID\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CALL_INVENTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceCallInventory entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so clearing first stops a value from the previous entity leaking into a column that
        // should be NULL; cleared parameters bind as SQL NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based while property ordinals are 0-based, so each field goes to its
        // ordinal plus one, e.g. docEntry (ordinal 6) binds at index 7.
        Long serviceCallID = entity.getServiceCallID();
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }
 
        String partType = entity.getPartType();
        if (partType != null) {
            stmt.bindString(2, partType);
        }
 
        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }
 
        String specificDocumentType = entity.getSpecificDocumentType();
        if (specificDocumentType != null) {
            stmt.bindString(4, specificDocumentType);
        }
 
        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(5, documentType);
        }
 
        String documentPostingDate = entity.getDocumentPostingDate();
        if (documentPostingDate != null) {
            stmt.bindString(6, documentPostingDate);
        }
 
        Long docEntry = entity.getDocEntry();
        if (docEntry != null) {
            stmt.bindLong(7, docEntry);
        }
 
        Long documentNumber = entity.getDocumentNumber();
        if (documentNumber != null) {
            stmt.bindLong(8, documentNumber);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; any
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceCallInventory entity) {
        stmt.clearBindings();
 
        Long serviceCallID = entity.getServiceCallID();
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }
 
        String partType = entity.getPartType();
        if (partType != null) {
            stmt.bindString(2, partType);
        }
 
        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }
 
        String specificDocumentType = entity.getSpecificDocumentType();
        if (specificDocumentType != null) {
            stmt.bindString(4, specificDocumentType);
        }
 
        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(5, documentType);
        }
 
        String documentPostingDate = entity.getDocumentPostingDate();
        if (documentPostingDate != null) {
            stmt.bindString(6, documentPostingDate);
        }
 
        Long docEntry = entity.getDocEntry();
        if (docEntry != null) {
            stmt.bindLong(7, docEntry);
        }
 
        Long documentNumber = entity.getDocumentNumber();
        if (documentNumber != null) {
            stmt.bindLong(8, documentNumber);
        }
    }

    /**
     * There is no key column to read, so every key read yields null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ServiceCallInventory readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so each field is read at
        // offset plus its ordinal; with offset 0, lineNum comes from column 2. isNull is checked
        // first so that SQL NULL becomes a null field rather than whatever the getter returns for
        // NULL.
        ServiceCallInventory entity = new ServiceCallInventory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serviceCallID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // partType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lineNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // specificDocumentType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // documentType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // documentPostingDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // docEntry
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // documentNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServiceCallInventory entity, int offset) {
        // Fills an existing object using the same column-to-field mapping as the constructor-based
        // overload, so the two must change together.
        entity.setServiceCallID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPartType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLineNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSpecificDocumentType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocumentType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDocumentPostingDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDocEntry(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDocumentNumber(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ServiceCallInventory entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ServiceCallInventory entity) {
        // Returning null here and false from hasKey means an entity never carries a key, so
        // greenDAO has nothing to match it to a row by.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ServiceCallInventory entity) {
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the entries that belong to the given service call ID. */
    public List<ServiceCallInventory> findByServiceCallId(Long serviceCallID) {
        // The lock covers only lazy creation, so concurrent first calls build a single query;
        // running it happens outside the lock.
        synchronized (this) {
            if (serviceCallQuery == null) {
                QueryBuilder<ServiceCallInventory> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 as a placeholder; the real ID is filled in on
                // each call by setParameter.
                queryBuilder.where(Properties.serviceCallID.eq(null));
                serviceCallQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // cannot race with other threads using the shared query.
        Query<ServiceCallInventory> query = serviceCallQuery.forCurrentThread();
        query.setParameter(0, serviceCallID);
        return query.list();
    }
}
