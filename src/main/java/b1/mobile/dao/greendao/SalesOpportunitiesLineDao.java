/*
 * Maps SALES_OPPORTUNITIES_LINE rows to SalesOpportunitiesLine objects for a table with no primary
 * key property: the key type is Void, readKey, getKey and updateKeyAfterInsert return null, and
 * hasKey always returns false. bindValues writes bind indexes 1 to 15 and readEntity reads
 * offset+0 to offset+14, following the CREATE TABLE order. _queryOpportunity_OpportunitiesLineList
 * looks lines up by sequentialNo through a query built once and reused with a new parameter on
 * each call.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.opportunity.SalesOpportunitiesLine;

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
 * DAO for table "SALES_OPPORTUNITIES_LINE". No key; the unique (SEQUENTIAL_NO, LINE_NUM) index
 * makes a repeated save of a line replace it.
 */
public class SalesOpportunitiesLineDao extends AbstractDao<SalesOpportunitiesLine, Void> {

    public static final String TABLENAME = "SALES_OPPORTUNITIES_LINE";

    /**
     * Properties of entity SalesOpportunitiesLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * sequentialNo and lineNum together form the unique index, but neither is a key property:
         * the fourth Property argument is false for all fifteen properties.
         */
        public final static Property sequentialNo = new Property(0, Long.class, "sequentialNo", false, "SEQUENTIAL_NO");
        public final static Property lineNum = new Property(1, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property startDate = new Property(2, String.class, "startDate", false, "START_DATE");
        public final static Property closingRate = new Property(3, String.class, "closingRate", false, "CLOSING_RATE");
        public final static Property documentNumber = new Property(4, Long.class, "documentNumber", false, "DOCUMENT_NUMBER");
        public final static Property displayedDocNumber = new Property(5, String.class, "displayedDocNumber", false, "DISPLAYED_DOC_NUMBER");
        public final static Property stageKey = new Property(6, String.class, "stageKey", false, "STAGE_KEY");
        public final static Property stageName = new Property(7, String.class, "stageName", false, "STAGE_NAME");
        public final static Property maxLocalTotal = new Property(8, String.class, "maxLocalTotal", false, "MAX_LOCAL_TOTAL");
        public final static Property salesPersonCode = new Property(9, String.class, "salesPersonCode", false, "SALES_PERSON_CODE");
        public final static Property salesPersonName = new Property(10, String.class, "salesPersonName", false, "SALES_PERSON_NAME");
        public final static Property documentType = new Property(11, String.class, "documentType", false, "DOCUMENT_TYPE");
        public final static Property remarks = new Property(12, String.class, "remarks", false, "REMARKS");
        public final static Property endDate = new Property(13, String.class, "endDate", false, "END_DATE");
        public final static Property status = new Property(14, String.class, "status", false, "STATUS");
    }

    /**
     * Built lazily in _queryOpportunity_OpportunitiesLineList and then kept for the life of this
     * DAO; null until the first call.
     */
    private Query<SalesOpportunitiesLine> queryOpportunity_OpportunitiesLineListQuery;

    /**
     * No session is kept, so no entity receives one, and attachEntity is not overridden.
     */
    public SalesOpportunitiesLineDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Property ordinals, since reads and binds are positional. No
        // column is declared PRIMARY KEY, so SQLite keeps only its hidden rowid, which this DAO
        // never exposes.
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_OPPORTUNITIES_LINE\" (" + //
                "\"SEQUENTIAL_NO\" INTEGER," + // 0: sequentialNo
                "\"LINE_NUM\" INTEGER," + // 1: lineNum
                "\"START_DATE\" TEXT," + // 2: startDate
                "\"CLOSING_RATE\" TEXT," + // 3: closingRate
                "\"DOCUMENT_NUMBER\" INTEGER," + // 4: documentNumber
                "\"DISPLAYED_DOC_NUMBER\" TEXT," + // 5: displayedDocNumber
                "\"STAGE_KEY\" TEXT," + // 6: stageKey
                "\"STAGE_NAME\" TEXT," + // 7: stageName
                "\"MAX_LOCAL_TOTAL\" TEXT," + // 8: maxLocalTotal
                "\"SALES_PERSON_CODE\" TEXT," + // 9: salesPersonCode
                "\"SALES_PERSON_NAME\" TEXT," + // 10: salesPersonName
                "\"DOCUMENT_TYPE\" TEXT," + // 11: documentType
                "\"REMARKS\" TEXT," + // 12: remarks
                "\"END_DATE\" TEXT," + // 13: endDate
                "\"STATUS\" TEXT);"); // 14: status
        // Uses the same constraint text, so ifNotExists also tolerates an existing index. SQLite
        // treats NULLs as distinct in a unique index, so rows whose sequentialNo or lineNum is
        // null are never rejected as duplicates; for example, two rows with sequentialNo 7 and
        // lineNum null can both be stored.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SALES_OPPORTUNITIES_LINE_SEQUENTIAL_NO_LINE_NUM ON \"SALES_OPPORTUNITIES_LINE\"" +
                " (\"SEQUENTIAL_NO\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its index, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_OPPORTUNITIES_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesOpportunitiesLine entity) {
        // Cleared so that null fields leave NULL in a reused statement rather than an earlier
        // entity's value.
        stmt.clearBindings();

        // sequentialNo is read from the field directly, while the other fields are read through
        // getters; a getter that changes its value would change what is stored.
        Long sequentialNo = entity.sequentialNo;
        if (sequentialNo != null) {
            stmt.bindLong(1, sequentialNo);
        }

        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindLong(2, lineNum);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(3, startDate);
        }

        String closingRate = entity.getClosingRate();
        if (closingRate != null) {
            stmt.bindString(4, closingRate);
        }

        Long documentNumber = entity.getDocumentNumber();
        if (documentNumber != null) {
            stmt.bindLong(5, documentNumber);
        }

        String displayedDocNumber = entity.getDisplayedDocNumber();
        if (displayedDocNumber != null) {
            stmt.bindString(6, displayedDocNumber);
        }

        String stageKey = entity.getStageKey();
        if (stageKey != null) {
            stmt.bindString(7, stageKey);
        }

        String stageName = entity.getStageName();
        if (stageName != null) {
            stmt.bindString(8, stageName);
        }

        String maxLocalTotal = entity.getMaxLocalTotal();
        if (maxLocalTotal != null) {
            stmt.bindString(9, maxLocalTotal);
        }

        String salesPersonCode = entity.getSalesPersonCode();
        if (salesPersonCode != null) {
            stmt.bindString(10, salesPersonCode);
        }

        String salesPersonName = entity.getSalesPersonName();
        if (salesPersonName != null) {
            stmt.bindString(11, salesPersonName);
        }

        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(12, documentType);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(13, remarks);
        }

        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(14, endDate);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesOpportunitiesLine entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is always null and this entity cannot be
        // looked up by key.
        return null;
    }

    @Override
    public SalesOpportunitiesLine readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column positions 0 to 14; NULL columns become null fields.
        SalesOpportunitiesLine entity = new SalesOpportunitiesLine( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sequentialNo
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lineNum
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startDate
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // closingRate
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // documentNumber
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // displayedDocNumber
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // stageKey
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // stageName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // maxLocalTotal
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // salesPersonCode
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // salesPersonName
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // documentType
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remarks
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // endDate
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SalesOpportunitiesLine entity, int offset) {
        // Refills an existing instance through its setters, in column order, overwriting every
        // field.
        entity.setSequentialNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLineNum(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStartDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClosingRate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocumentNumber(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDisplayedDocNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStageKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStageName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaxLocalTotal(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSalesPersonCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSalesPersonName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDocumentType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemarks(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEndDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Void updateKeyAfterInsert(SalesOpportunitiesLine entity, long rowId) {
        // The rowid of the inserted row is discarded, so the entity keeps no handle to its row
        // after insert.
        return null;
    }

    @Override
    public Void getKey(SalesOpportunitiesLine entity) {
        return null;
    }

    @Override
    public boolean hasKey(SalesOpportunitiesLine entity) {
        // Always false, whatever sequentialNo and lineNum hold; the pair identifies a row only
        // through the unique index, not through this key API.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Returns the lines of the opportunity with the given sequential number. */
    public List<SalesOpportunitiesLine> _queryOpportunity_OpportunitiesLineList(long sequentialNo) {
        // The lock guards only the one-time build, so two first calls cannot both build and assign
        // the query; later calls pass the null check and leave the block at once.
        synchronized (this) {
            if (queryOpportunity_OpportunitiesLineListQuery == null) {
                QueryBuilder<SalesOpportunitiesLine> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set on each call
                // below, so the query is built once and reused for every sequentialNo.
                queryBuilder.where(Properties.sequentialNo.eq(null));
                queryOpportunity_OpportunitiesLineListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter cannot change the value another thread is running with.
        Query<SalesOpportunitiesLine> query = queryOpportunity_OpportunitiesLineListQuery.forCurrentThread();
        // Slot 0 is the single where condition; for example, sequentialNo 42 yields the lines
        // whose SEQUENTIAL_NO is 42. The parameter is a primitive long, so lines with a NULL
        // sequential number cannot be fetched this way.
        query.setParameter(0, sequentialNo);
        // No ORDER BY is added, so the list comes back in whatever order SQLite returns, which is
        // not guaranteed to follow lineNum.
        return query.list();
    }
}
