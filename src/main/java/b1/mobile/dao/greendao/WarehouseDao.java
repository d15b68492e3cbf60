/*
 * Maps Warehouse entities to the WAREHOUSE table with greenDAO, storing code and name as two text
 * columns with a unique index on CODE. The key type is Void: getKey, readKey and
 * updateKeyAfterInsert all return null and hasKey is always false, so entities have no key
 * identity in this DAO. bindValues and readEntity use the same column order, code then name.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.inventory.Warehouse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WarehouseDao extends AbstractDao<Warehouse, Void> {

    public static final String TABLENAME = "WAREHOUSE";

    public static class Properties {
        public final static Property code = new Property(0, String.class, "code", false, "CODE");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
    }

    public WarehouseDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }
    
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix serves both statements, so a repeat call with ifNotExists true does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WAREHOUSE\" (" +
                "\"CODE\" TEXT," + // 0: code
                "\"NAME\" TEXT);"); // 1: name
        // Duplicate codes fail to insert, though SQLite allows several rows whose CODE is NULL.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WAREHOUSE_CODE ON \"WAREHOUSE\"" +
                " (\"CODE\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WAREHOUSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Warehouse entity) {
        // Clearing first makes a null code or name bind NULL instead of a value left from an
        // earlier entity.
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
    protected final void bindValues(DatabaseStatement stmt, Warehouse entity) {
        // Same binding as the SQLiteStatement version; keep the two in step.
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
    public Void getKey(Warehouse entity) {
        return null;
    }

    @Override
    public boolean hasKey(Warehouse entity) {
        // No entity ever counts as having a key, since the table has no key column.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Warehouse readEntity(Cursor cursor, int offset) {
        // With offset 0, code comes from cursor column 0 and name from column 1.
        Warehouse entity = new Warehouse(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Warehouse entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(Warehouse entity, long rowId) {
        // The insert's row id is dropped, so the entity gains no identity from being inserted.
        return null;
    }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }
    
}
