/*
 * Maps SalesStage objects to rows of the SALES_STAGE table for greenDAO and back. createTable lays
 * out six nullable columns in the order of the Properties ordinals. bindValues and both readEntity
 * methods address columns by that same order, so a field added or moved must change in all of them
 * together. Writes pass through bindValues, and reads go through readEntity, which turns SQL NULL
 * into Java null. Every key method reports that there is no key, so no row identity is ever stored
 * on an entity.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.opportunity.SalesStage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SALES_STAGE". No key; the unique STAGE_KEY index makes a repeated save replace
 * the row of that stage.
 */
public class SalesStageDao extends AbstractDao<SalesStage, Void> {

    /**
     * Must match the table name quoted into the SQL of createTable and dropTable; a rename has to
     * touch all three.
     */
    public static final String TABLENAME = "SALES_STAGE";

    /**
     * Properties of entity SalesStage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give each column's position in the table and its cursor offset in
         * readEntity; the statement index in bindValues is the ordinal plus one. The false flag
         * marks that none of them is a primary key.
         */
        public final static Property StageKey = new Property(0, String.class, "stageKey", false, "STAGE_KEY");
        public final static Property StageName = new Property(1, String.class, "stageName", false, "STAGE_NAME");
        public final static Property ClosingPercentage = new Property(2, String.class, "closingPercentage", false, "CLOSING_PERCENTAGE");
        public final static Property StageNo = new Property(3, String.class, "stageNo", false, "STAGE_NO");
        /**
         * The only numeric property: it is stored as INTEGER and read with getLong, while the
         * other five are TEXT.
         */
        public final static Property OpportunityCount = new Property(4, Long.class, "opportunityCount", false, "OPPORTUNITY_COUNT");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
    }

    public SalesStageDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix guards both the table and the index, so a repeated call
        // with ifNotExists true leaves both as they are; with false, a second call fails on the
        // existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_STAGE\" (" + //
                "\"STAGE_KEY\" TEXT," + // 0: stageKey
                "\"STAGE_NAME\" TEXT," + // 1: stageName
                "\"CLOSING_PERCENTAGE\" TEXT," + // 2: closingPercentage
                "\"STAGE_NO\" TEXT," + // 3: stageNo
                "\"OPPORTUNITY_COUNT\" INTEGER," + // 4: opportunityCount
                "\"STATUS\" TEXT);"); // 5: status
        // SQLite treats NULLs as distinct in a unique index, so several rows with a null stageKey
        // may coexist, while two rows with the same non-null stageKey cannot.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SALES_STAGE_STAGE_KEY ON \"SALES_STAGE\"" +
                " (\"STAGE_KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error; dropping the
        // table also removes its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_STAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesStage entity) {
        // The statement is reused across entities, so earlier values are cleared first; a null
        // field is then simply left unbound and is written as SQL NULL.
        stmt.clearBindings();

        String stageKey = entity.getStageKey();
        if (stageKey != null) {
            // Parameters are 1-based, so stageKey at ordinal 0 binds to index 1 and status at
            // ordinal 5 binds to index 6.
            stmt.bindString(1, stageKey);
        }

        String stageName = entity.getStageName();
        if (stageName != null) {
            stmt.bindString(2, stageName);
        }

        String closingPercentage = entity.getClosingPercentage();
        if (closingPercentage != null) {
            stmt.bindString(3, closingPercentage);
        }

        String stageNo = entity.getStageNo();
        if (stageNo != null) {
            stmt.bindString(4, stageNo);
        }

        Long opportunityCount = entity.getOpportunityCount();
        if (opportunityCount != null) {
            stmt.bindLong(5, opportunityCount);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesStage entity) {
        // Wraps the Android statement so that both overloads share the binding logic above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public SalesStage readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns starting at offset. With offset 0, status comes from
        // column 5; with offset 6, it comes from column 11. A NULL column gives null, never an
        // empty string or 0.
        SalesStage entity = new SalesStage( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stageKey
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stageName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // closingPercentage
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stageNo
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // opportunityCount
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SalesStage entity, int offset) {
        // Overwrites every field of the given entity, writing null where the column is NULL, so no
        // earlier value survives the read.
        entity.setStageKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClosingPercentage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStageNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpportunityCount(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Void updateKeyAfterInsert(SalesStage entity, long rowId) {
        // The new rowId is not kept, because the entity has no key field to receive it.
        return null;
    }

    @Override
    public Void getKey(SalesStage entity) {
        return null;
    }

    @Override
    public boolean hasKey(SalesStage entity) {
        // Consistent with getKey and readKey, every entity is reported as keyless.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
