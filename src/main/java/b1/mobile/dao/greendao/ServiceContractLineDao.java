/*
 * Maps ServiceContractLine objects to the SERVICE_CONTRACT_LINE SQLite table through greenDAO and
 * looks up the lines of one contract. createTable builds fifteen nullable columns and a unique
 * index on the contract and line number pair. On writes, greenDAO calls bindValues to copy entity
 * fields into a statement. On reads, it calls readEntity to build or refill an entity from a
 * cursor row, so the order in Properties, the CREATE TABLE text, the bind indices and the cursor
 * offsets must stay aligned. No property is a primary key, so the key methods report none, and
 * findByContractID reuses one lazily built query.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.ServiceContractLine;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The key type is Void because no property is flagged as primary key, so the unique index on
 * CONTRACT_ID and LINE_NUM is never used as an entity key.
 */
public class ServiceContractLineDao extends AbstractDao<ServiceContractLine, Void> {

    public static final String TABLENAME = "SERVICE_CONTRACT_LINE";

    /** Properties of entity ServiceContractLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/

    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity reads at offset + ordinal,
         * while bindValues uses ordinal + 1 because bind indices start at 1, so contractID binds
         * at index 1. The value false marks the column as not the primary key.
         */
        public final static Property contractID = new Property(0, Long.class, "contractID", false, "CONTRACT_ID");
        public final static Property lineNum = new Property(1, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property contractType = new Property(2, String.class, "contractType", false, "CONTRACT_TYPE");
        public final static Property itemGroup = new Property(3, String.class, "itemGroup", false, "ITEM_GROUP");
        public final static Property itemGroupName = new Property(4, String.class, "itemGroupName", false, "ITEM_GROUP_NAME");
        public final static Property itemCode = new Property(5, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property itemName = new Property(6, String.class, "itemName", false, "ITEM_NAME");
        public final static Property internalSerialNum = new Property(7, String.class, "internalSerialNum", false, "INTERNAL_SERIAL_NUM");
        public final static Property manufacturerSerialNum = new Property(8, String.class, "manufacturerSerialNum", false, "MANUFACTURER_SERIAL_NUM");
        /**
         * Dates are TEXT columns, so SQLite compares and sorts them as strings; the *Display
         * columns are read and written separately from the raw dates.
         */
        public final static Property startDate = new Property(9, String.class, "startDate", false, "START_DATE");
        public final static Property endDate = new Property(10, String.class, "endDate", false, "END_DATE");
        public final static Property terminationDate = new Property(11, String.class, "terminationDate", false, "TERMINATION_DATE");
        public final static Property startDateDisplay = new Property(12, String.class, "startDateDisplay", false, "START_DATE_DISPLAY");
        public final static Property endDateDisplay = new Property(13, String.class, "endDateDisplay", false, "END_DATE_DISPLAY");
        public final static Property terminationDateDisplay = new Property(14, String.class, "terminationDateDisplay", false, "TERMINATION_DATE_DISPLAY");
    }


    public ServiceContractLineDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into the index statement too, so with ifNotExists both the table
        // and its index are skipped when they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so rows have only SQLite's implicit rowid. The unique
        // index that follows rejects a second row with the same CONTRACT_ID and LINE_NUM, but
        // SQLite treats NULLs as distinct, so rows with a null in either column are not blocked.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CONTRACT_LINE\" (" +
                "\"CONTRACT_ID\" INTEGER," + // 0: contractID
                "\"LINE_NUM\" INTEGER," + // 1: lineNum
                "\"CONTRACT_TYPE\" TEXT," + // 2: contractType
                "\"ITEM_GROUP\" TEXT," + // 3: itemGroup
                "\"ITEM_GROUP_NAME\" TEXT," + // 4: itemGroupName
                "\"ITEM_CODE\" TEXT," + // 5: itemCode
                "\"ITEM_NAME\" TEXT," + // 6: itemName
                "\"INTERNAL_SERIAL_NUM\" TEXT," + // 7: internalSerialNum
                "\"MANUFACTURER_SERIAL_NUM\" TEXT," + // 8: manufacturerSerialNum
                "\"START_DATE\" TEXT," + // 9: startDate
                "\"END_DATE\" TEXT," + // 10: endDate
                "\"TERMINATION_DATE\" TEXT," + // 11: terminationDate
                "\"START_DATE_DISPLAY\" TEXT," + // 12: startDateDisplay
                "\"END_DATE_DISPLAY\" TEXT," + // 13: endDateDisplay
                "\"TERMINATION_DATE_DISPLAY\" TEXT);"); // 14: terminationDateDisplay
        // Add Indexes
         db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVICE_CONTRACT_LINE_CONTRACT_ID_LINE_NUM " +
                "ON \"SERVICE_CONTRACT_LINE\" (\"CONTRACT_ID\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is missing; SQLite drops the table's
        // index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CONTRACT_LINE\"";
        db.execSQL(sql);
    }

    /**
     * Built on the first call to findByContractID and then kept for later calls; each call runs
     * its own per-thread copy.
     */
    private Query<ServiceContractLine> contractLinesQuery;

    /**
     * Get a list of contract lines by contract ID
     *
     * @param contractID the contract to look up
     * @return the lines of that contract
     */
    public List<ServiceContractLine> findByContractID(Long contractID) {
        // Locking on the DAO means concurrent first calls build the query only once; the lock is
        // released before the query runs.
        synchronized (this) {
            if (contractLinesQuery == null) {
                QueryBuilder<ServiceContractLine> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0; the real contract ID is set on
                // each call.
                queryBuilder.where(Properties.contractID.eq(null));
                contractLinesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy bound to the calling thread, so setting the parameter
        // cannot disturb a query that another thread is running.
        Query<ServiceContractLine> query = contractLinesQuery.forCurrentThread();
        query.setParameter(0, contractID);
        // Returns every row whose CONTRACT_ID equals the given ID, and an empty list when there
        // are none; no orderBy is set, so the order is not fixed.
        return query.list();
    }

    /**
     * The SQLiteStatement variant must bind the same values at the same indices as the
     * DatabaseStatement overload below.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceContractLine entity) {
        // Cached statements are reused across entities, so clearing first makes a field that is
        // now null write NULL. Without it, a line with a null itemCode bound after a line with
        // itemCode "A" would store "A" again.
        stmt.clearBindings();

        // Null fields are skipped because bindLong and bindString cannot take null; after
        // clearBindings the column stays NULL.
        Long contractID = entity.getContractID();
        if (contractID != null) {
            stmt.bindLong(1, contractID);
        }

        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindLong(2, lineNum);
        }

        String contractType = entity.getContractType();
        if (contractType != null) {
            stmt.bindString(3, contractType);
        }

        String itemGroup = entity.getItemGroup();
        if (itemGroup != null) {
            stmt.bindString(4, itemGroup);
        }

        String itemGroupName = entity.getItemGroupName();
        if (itemGroupName != null) {
            stmt.bindString(5, itemGroupName);
        }

        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(6, itemCode);
        }

        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(7, itemName);
        }

        String internalSerialNum = entity.getInternalSerialNum();
        if (internalSerialNum != null) {
            stmt.bindString(8, internalSerialNum);
        }

        String manufacturerSerialNum = entity.getManufacturerSerialNum();
        if (manufacturerSerialNum != null) {
            stmt.bindString(9, manufacturerSerialNum);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }

        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(11, endDate);
        }

        String terminationDate = entity.getTerminationDate();
        if (terminationDate != null) {
            stmt.bindString(12, terminationDate);
        }

        String startDateDisplay = entity.getStartDateDisplay();
        if (startDateDisplay != null) {
            stmt.bindString(13, startDateDisplay);
        }

        String endDateDisplay = entity.getEndDateDisplay();
        if (endDateDisplay != null) {
            stmt.bindString(14, endDateDisplay);
        }

        String terminationDateDisplay = entity.getTerminationDateDisplay();
        if (terminationDateDisplay != null) {
            // Index 15 is the last column. A new column needs a bind here and in the overload, a
            // read in both readEntity methods, and an entry in createTable.
            stmt.bindString(15, terminationDateDisplay);
        }
    }

    /**
     * These are the same bindings through greenDAO's DatabaseStatement wrapper; change both
     * overloads together.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, ServiceContractLine entity) {
        databaseStatement.clearBindings();

        Long contractID = entity.getContractID();
        if (contractID != null) {
            databaseStatement.bindLong(1, contractID);
        }

        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            databaseStatement.bindLong(2, lineNum);
        }

        String contractType = entity.getContractType();
        if (contractType != null) {
            databaseStatement.bindString(3, contractType);
        }

        String itemGroup = entity.getItemGroup();
        if (itemGroup != null) {
            databaseStatement.bindString(4, itemGroup);
        }

        String itemGroupName = entity.getItemGroupName();
        if (itemGroupName != null) {
            databaseStatement.bindString(5, itemGroupName);
        }

        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            databaseStatement.bindString(6, itemCode);
        }

        String itemName = entity.getItemName();
        if (itemName != null) {
            databaseStatement.bindString(7, itemName);
        }

        String internalSerialNum = entity.getInternalSerialNum();
        if (internalSerialNum != null) {
            databaseStatement.bindString(8, internalSerialNum);
        }

        String manufacturerSerialNum = entity.getManufacturerSerialNum();
        if (manufacturerSerialNum != null) {
            databaseStatement.bindString(9, manufacturerSerialNum);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            databaseStatement.bindString(10, startDate);
        }

        String endDate = entity.getEndDate();
        if (endDate != null) {
            databaseStatement.bindString(11, endDate);
        }

        String terminationDate = entity.getTerminationDate();
        if (terminationDate != null) {
            databaseStatement.bindString(12, terminationDate);
        }

        String startDateDisplay = entity.getStartDateDisplay();
        if (startDateDisplay != null) {
            databaseStatement.bindString(13, startDateDisplay);
        }

        String endDateDisplay = entity.getEndDateDisplay();
        if (endDateDisplay != null) {
            databaseStatement.bindString(14, endDateDisplay);
        }

        String terminationDateDisplay = entity.getTerminationDateDisplay();
        if (terminationDateDisplay != null) {
            databaseStatement.bindString(15, terminationDateDisplay);
        }
    }

    /**
     * There is no primary-key column, so no key is read from the cursor.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * offset is where this entity's columns begin in the cursor row. isNull checks keep SQL NULL
     * as null instead of the 0 that getLong would return.
     */
    @Override
    public ServiceContractLine readEntity(Cursor cursor, int offset) {
        // The arguments follow the Property ordinals; swapping two String columns would still
        // compile but load values into the wrong fields.
        ServiceContractLine entity = new ServiceContractLine(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contractID
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lineNum
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contractType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemGroup
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemGroupName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // itemName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // internalSerialNum
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // manufacturerSerialNum
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startDate
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endDate
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // terminationDate
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // startDateDisplay
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // endDateDisplay
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // terminationDateDisplay
        );
        return entity;
    }

    /**
     * Refills an existing entity in place, overwriting every field with the same column mapping.
     */
    @Override
    public void readEntity(Cursor cursor, ServiceContractLine entity, int offset) {
        entity.setContractID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLineNum(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContractType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemGroup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemGroupName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItemCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItemName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInternalSerialNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setManufacturerSerialNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTerminationDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStartDateDisplay(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEndDateDisplay(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTerminationDateDisplay(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    /**
     * There is no key property, so the rowId from the insert is not kept.
     */
    @Override
    protected final Void updateKeyAfterInsert(ServiceContractLine entity, long rowId) {
        return null;
    }

    /**
     * Returns null for every entity, so no key value is available for key-based lookups.
     */
    @Override
    public Void getKey(ServiceContractLine entity) {
        return null;
    }

    /**
     * Always false, so greenDAO treats every entity as keyless.
     */
    @Override
    public boolean hasKey(ServiceContractLine entity) {
        return false;
    }

    /**
     * Tells greenDAO that entities of this type may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
