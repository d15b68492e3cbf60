/*
 * Maps Industry objects to the three-column INDUSTRY SQLite table through greenDAO's AbstractDao
 * hooks. bindValues writes industryCode, industryName and industryDescription to statement
 * parameters 1 to 3. readKey and the readEntity methods read them back from cursor positions
 * offset to offset + 2, so these positions must stay in step with the Properties ordinals.
 * industryCode is both the entity key and SQLite's row id.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.Industry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INDUSTRY", keyed by industryCode stored in "_id".
 */
public class IndustryDao extends AbstractDao<Industry, Long> {

    public static final String TABLENAME = "INDUSTRY";

    /**
     * Properties of entity Industry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, and industryCode is stored in "_id" rather than in a column named
         * after it.
         */
        public final static Property industryCode = new Property(0, Long.class, "industryCode", true, "_id");
        public final static Property industryName = new Property(1, String.class, "industryName", false, "INDUSTRY_NAME");
        public final static Property industryDescription = new Property(2, String.class, "industryDescription", false, "INDUSTRY_DESCRIPTION");
    }

    public IndustryDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this again on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY aliases the rowid, so an Industry inserted with a null code
        // has one assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"INDUSTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: industryCode
                "\"INDUSTRY_NAME\" TEXT," + // 1: industryName
                "\"INDUSTRY_DESCRIPTION\" TEXT);"); // 2: industryDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INDUSTRY\"";
        db.execSQL(sql);
    }

    /**
     * Null fields below are skipped rather than bound, so clearing first is what stores them as
     * SQL NULL; e.g. a null industryDescription leaves parameter 3 empty instead of holding the
     * last value bound to it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Industry entity) {
        stmt.clearBindings();

        Long industryCode = entity.getIndustryCode();
        if (industryCode != null) {
            stmt.bindLong(1, industryCode);
        }

        String industryName = entity.getIndustryName();
        if (industryName != null) {
            stmt.bindString(2, industryName);
        }

        String industryDescription = entity.getIndustryDescription();
        if (industryDescription != null) {
            stmt.bindString(3, industryDescription);
        }
    }

    /**
     * Wraps Android's native statement so both overloads share the binding routine above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Industry entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Reads the key from the first of this entity's columns, which starts at offset in a joined
     * row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * With offset 0, the code comes from column 0, the name from column 1 and the description from
     * column 2; NULL columns become null fields.
     */
    @Override
    public Industry readEntity(Cursor cursor, int offset) {
        Industry entity = new Industry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // industryCode
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // industryName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // industryDescription
        );
        return entity;
    }

    /**
     * Overwrites all three fields of an existing instance in place, including with null.
     */
    @Override
    public void readEntity(Cursor cursor, Industry entity, int offset) {
        entity.setIndustryCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndustryName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndustryDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * Writes the rowid that SQLite assigned back as industryCode, so an Industry inserted without
     * a code holds its key afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(Industry entity, long rowId) {
        entity.setIndustryCode(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity as well as for an entity that has no code yet.
     */
    @Override
    public Long getKey(Industry entity) {
        if (entity != null) {
            return entity.getIndustryCode();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity directly, so unlike getKey it requires a non-null argument.
     */
    @Override
    public boolean hasKey(Industry entity) {
        return entity.getIndustryCode() != null;
    }

    /**
     * Allows greenDAO to refresh and update loaded Industry instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
