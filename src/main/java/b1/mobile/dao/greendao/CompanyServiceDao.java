/*
 * Maps CompanyService objects to COMPANY_SERVICE rows for greenDAO's AbstractDao, using the
 * entity's getters to write and its constructor or setters to read. The DAO has no key: the key
 * type is Void, readKey, getKey and updateKeyAfterInsert all return null, and hasKey returns
 * false, so an entity never holds a row id. Column positions, bind indexes and read offsets follow
 * the Properties ordinals, with each bind index equal to the ordinal plus one.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.common.CompanyService;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMPANY_SERVICE", which holds the one company settings row. No key; the unique
 * COUNTRY index makes a repeated save replace the row.
 */
public class CompanyServiceDao extends AbstractDao<CompanyService, Void> {

    public static final String TABLENAME = "COMPANY_SERVICE";

    /**
     * Properties of entity CompanyService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property systemCurrency = new Property(0, String.class, "systemCurrency", false, "SYSTEM_CURRENCY");
        public final static Property localCurrency = new Property(1, String.class, "localCurrency", false, "LOCAL_CURRENCY");
        /**
         * This is the only primitive property, so it has no null case: its column is NOT NULL,
         * bindValues always binds it, and both readers take it without an isNull test.
         */
        public final static Property totalsAccuracy = new Property(2, int.class, "totalsAccuracy", false, "TOTALS_ACCURACY");
        /**
         * This column carries the unique index built in createTable.
         */
        public final static Property country = new Property(3, String.class, "country", false, "COUNTRY");
        public final static Property enableBranches = new Property(4, String.class, "enableBranches", false, "ENABLE_BRANCHES");
        public final static Property enableUpdateDocAfterApproval = new Property(5, String.class, "enableUpdateDocAfterApproval", false, "ENABLE_UPDATE_DOC_AFTER_APPROVAL");
        public final static Property enableUpdateDraftDuringApproval = new Property(6, String.class, "enableUpdateDraftDuringApproval", false, "ENABLE_UPDATE_DRAFT_DURING_APPROVAL");
        public final static Property enableSeparatePriceMode = new Property(7, String.class, "enableSeparatePriceMode", false, "ENABLE_SEPARATE_PRICE_MODE");
        public final static Property calculateRowDiscount = new Property(8, String.class, "calculateRowDiscount", false, "CALCULATE_ROW_DISCOUNT");
    }

    /**
     * Unlike the other two DAOs, this one keeps no session, since it overrides no attachEntity to
     * pass one on.
     */
    public CompanyServiceDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to both the CREATE TABLE and the CREATE UNIQUE INDEX. With false,
        // calling this on an existing table fails at the first statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY_SERVICE\" (" + //
                "\"SYSTEM_CURRENCY\" TEXT," + // 0: systemCurrency
                "\"LOCAL_CURRENCY\" TEXT," + // 1: localCurrency
                "\"TOTALS_ACCURACY\" INTEGER NOT NULL ," + // 2: totalsAccuracy
                "\"COUNTRY\" TEXT," + // 3: country
                "\"ENABLE_BRANCHES\" TEXT," + // 4: enableBranches
                "\"ENABLE_UPDATE_DOC_AFTER_APPROVAL\" TEXT," + // 5: enableUpdateDocAfterApproval
                "\"ENABLE_UPDATE_DRAFT_DURING_APPROVAL\" TEXT," + // 6: enableUpdateDraftDuringApproval
                "\"ENABLE_SEPARATE_PRICE_MODE\" TEXT," + // 7: enableSeparatePriceMode
                "\"CALCULATE_ROW_DISCOUNT\" TEXT);"); // 8: calculateRowDiscount
        // SQLite allows several NULLs in a unique index, so one row per country holds only for
        // non-null countries. A plain insert that repeats an existing country fails with a
        // constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COMPANY_SERVICE_COUNTRY ON \"COMPANY_SERVICE\"" +
                " (\"COUNTRY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompanyService entity) {
        // Clearing resets every parameter of the reused statement to NULL, so the string fields
        // skipped below because they are null are stored as NULL instead of the previous entity's
        // values.
        stmt.clearBindings();

        String systemCurrency = entity.getSystemCurrency();
        if (systemCurrency != null) {
            stmt.bindString(1, systemCurrency);
        }

        String localCurrency = entity.getLocalCurrency();
        if (localCurrency != null) {
            stmt.bindString(2, localCurrency);
        }

        // This is bound without a null check because getTotalsAccuracy returns an int. For
        // example, 2 is stored as INTEGER 2.
        stmt.bindLong(3, entity.getTotalsAccuracy());

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        String enableBranches = entity.getEnableBranches();
        if (enableBranches != null) {
            stmt.bindString(5, enableBranches);
        }

        String enableUpdateDocAfterApproval = entity.getEnableUpdateDocAfterApproval();
        if (enableUpdateDocAfterApproval != null) {
            stmt.bindString(6, enableUpdateDocAfterApproval);
        }

        String enableUpdateDraftDuringApproval = entity.getEnableUpdateDraftDuringApproval();
        if (enableUpdateDraftDuringApproval != null) {
            stmt.bindString(7, enableUpdateDraftDuringApproval);
        }

        String enableSeparatePriceMode = entity.getEnableSeparatePriceMode();
        if (enableSeparatePriceMode != null) {
            stmt.bindString(8, enableSeparatePriceMode);
        }

        String calculateRowDiscount = entity.getCalculateRowDiscount();
        if (calculateRowDiscount != null) {
            stmt.bindString(9, calculateRowDiscount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompanyService entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so every row reads as keyless.
        return null;
    }

    @Override
    public CompanyService readEntity(Cursor cursor, int offset) {
        // The all-fields constructor takes the values in ordinal order. totalsAccuracy uses getInt
        // without an isNull test because its column is NOT NULL.
        CompanyService entity = new CompanyService( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // systemCurrency
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localCurrency
                cursor.getInt(offset + 2), // totalsAccuracy
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // enableBranches
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // enableUpdateDocAfterApproval
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // enableUpdateDraftDuringApproval
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // enableSeparatePriceMode
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // calculateRowDiscount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CompanyService entity, int offset) {
        // The setter path reads the same offsets as the constructor path above, so the two must
        // change together whenever a column is added or moved.
        entity.setSystemCurrency(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalCurrency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalsAccuracy(cursor.getInt(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnableBranches(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnableUpdateDocAfterApproval(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnableUpdateDraftDuringApproval(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnableSeparatePriceMode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCalculateRowDiscount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Void updateKeyAfterInsert(CompanyService entity, long rowId) {
        // The insert's row id is discarded because the entity has no field to hold it.
        return null;
    }

    @Override
    public Void getKey(CompanyService entity) {
        return null;
    }

    @Override
    public boolean hasKey(CompanyService entity) {
        // Always returning false means the library treats every CompanyService as having no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the three-argument readEntity refill an existing instance through
        // its setters.
        return true;
    }
}
