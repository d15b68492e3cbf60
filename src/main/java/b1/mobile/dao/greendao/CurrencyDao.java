/*
 * Persists Currency objects in a keyless two-column SQLite table via greenDAO, so rows are
 * identified only by their CODE and NAME values. createTable adds a unique index on CODE after
 * creating the table. bindValues writes the entity into statement parameters 1 and 2, and the
 * readEntity overloads read the same two columns back from a cursor offset. With getKey returning
 * null and hasKey false, operations that rely on an entity key have no value to use.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.salesdocument.Currency;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CURRENCY". No key; the unique CODE index makes a repeated save replace the
 * row of that currency.
 */
public class CurrencyDao extends AbstractDao<Currency, Void> {

    public static final String TABLENAME = "CURRENCY";

    /**
     * Properties of entity Currency.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps code to cursor offset+0 and bind index 1; name at ordinal 1 maps to
         * offset+1 and index 2.
         */
        public final static Property code = new Property(0, String.class, "code", false, "CODE");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
    }

    public CurrencyDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENCY\" (" + //
                "\"CODE\" TEXT," + // 0: code
                "\"NAME\" TEXT);"); // 1: name
        // The index reuses the table's IF NOT EXISTS choice, so a repeated call with true changes
        // nothing. Rows with a NULL code never conflict with each other under SQLite's
        // unique-index rules.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CURRENCY_CODE ON \"CURRENCY\"" +
                " (\"CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is absent. The index goes with
        // the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENCY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Currency entity) {
        // Resets every parameter to NULL, so a field that is null on this entity does not keep a
        // value bound for the one before.
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Currency entity) {
        // Adapts the Android statement to greenDAO's wrapper so the binding code exists only once.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Currency readEntity(Cursor cursor, int offset) {
        // A null column stays null rather than becoming an empty string. The offset lets the two
        // columns start anywhere in the cursor.
        Currency entity = new Currency( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Currency entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(Currency entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(Currency entity) {
        return null;
    }

    @Override
    public boolean hasKey(Currency entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
