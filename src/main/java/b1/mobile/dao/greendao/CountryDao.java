/*
 * Stores Country objects in a two-column SQLite table through greenDAO, with no primary key, so
 * this DAO has no key of its own to find rows by. createTable builds the table and a unique index
 * on CODE. bindValues copies an entity's fields into an insert or update statement, and the two
 * readEntity methods turn a cursor row back into a Country. Every key method reports that no key
 * exists, so lookup, update and delete by key have nothing to match against.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.Country;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COUNTRY". No key; the unique CODE index makes a repeated save replace the
 * row of that country.
 */
public class CountryDao extends AbstractDao<Country, Void> {

    public static final String TABLENAME = "COUNTRY";

    /**
     * Properties of entity Country.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 ties code to cursor column offset+0 and to statement parameter 1. The false
         * flag marks it as not a primary key.
         */
        public final static Property code = new Property(0, String.class, "code", false, "CODE");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
    }

    public CountryDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY\" (" + //
                "\"CODE\" TEXT," + // 0: code
                "\"NAME\" TEXT);"); // 1: name
        // This must run after the table exists, and it reuses the same IF NOT EXISTS choice.
        // SQLite lets a unique index hold several NULL codes, so only non-null codes must differ.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COUNTRY_CODE ON \"COUNTRY\"" +
                " (\"CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the CODE index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Country entity) {
        // Bindings left over from the previous entity are cleared first, so a null field is
        // written as NULL rather than the old value.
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
    protected final void bindValues(SQLiteStatement stmt, Country entity) {
        // Wraps the raw statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Country readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset so the row can sit inside a wider joined cursor.
        // With offset 3, code comes from column 3 and name from column 4.
        Country entity = new Country( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(Country entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(Country entity) {
        return null;
    }

    @Override
    public boolean hasKey(Country entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
