/*
 * Maps State objects to the STATE table through greenDAO, reading and writing fields only through
 * the entity's getters and setters. The table has no key column, so readKey, getKey and
 * updateKeyAfterInsert return null and hasKey returns false. createTable, bindValues and
 * readEntity share one column order, code, country and name, matching the Properties ordinals.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.State;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STATE". No key; the unique (COUNTRY, CODE) index makes a repeated save replace
 * the row of that state.
 */
public class StateDao extends AbstractDao<State, Void> {

    public static final String TABLENAME = "STATE";

    /**
     * Properties of entity State.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor offsets used by readEntity and one less than the bind
         * indexes used by bindValues.
         */
        public final static Property code = new Property(0, String.class, "code", false, "CODE");
        public final static Property country = new Property(1, String.class, "country", false, "COUNTRY");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
    }

    public StateDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Used for both the table and the index, so a call with ifNotExists true leaves an
        // existing schema untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATE\" (" + //
                "\"CODE\" TEXT," + // 0: code
                "\"COUNTRY\" TEXT," + // 1: country
                "\"NAME\" TEXT);"); // 2: name
        // The index lists COUNTRY before CODE, the reverse of the table order, so SQLite can also
        // use it for lookups by country alone; it allows at most one row per non-null country and
        // code pair.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_STATE_COUNTRY_CODE ON \"STATE\"" +
                " (\"COUNTRY\" ASC,\"CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, State entity) {
        // Clearing first lets a null getter value leave its column NULL instead of holding a value
        // bound for an earlier entity.
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            // Bind index 1 matches ordinal 0; country and name follow at 2 and 3.
            stmt.bindString(1, code);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(2, country);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, State entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public State readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order code, country, name, each read at offset
        // plus its ordinal, with NULL columns mapped to null.
        State entity = new State( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // country
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, State entity, int offset) {
        // Refills an existing State through its setters, overwriting all three fields.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCountry(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(State entity, long rowId) {
        // The rowid SQLite assigns is not kept, because State has no field for it.
        return null;
    }

    @Override
    public Void getKey(State entity) {
        return null;
    }

    @Override
    public boolean hasKey(State entity) {
        // With hasKey false, greenDAO's save always inserts a State rather than updating an
        // existing row.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
