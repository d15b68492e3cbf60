/*
 * Maps ShippingType objects to the SHIPPING_TYPE table through greenDAO, with the id field as the
 * Long key stored in SQLite's _id column. bindValues writes entity fields into statements, and
 * readEntity and readKey read them back in the column order of the Properties ordinals.
 * updateKeyAfterInsert gives a newly inserted entity its generated id, and getKey and hasKey let
 * greenDAO tell stored entities from new ones.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.inventory.ShippingType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SHIPPING_TYPE", keyed by id.
*/
public class ShippingTypeDao extends AbstractDao<ShippingType, Long> {

    public static final String TABLENAME = "SHIPPING_TYPE";

    /**
     * Properties of entity ShippingType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only id is flagged true as the primary key; ordinals 0 to 2 are the cursor offsets and
         * one less than the bind indexes.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property code = new Property(1, String.class, "code", false, "CODE");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
    }

    public ShippingTypeDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid. The unique index on
        // CODE makes inserting a second row with an existing code fail, while several rows with a
        // null code are still allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"SHIPPING_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT);"); // 2: name
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SHIPPING_TYPE_CODE ON \"SHIPPING_TYPE\"" +
                " (\"CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHIPPING_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShippingType entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        // When id is null, _id is left unbound and so NULL, and SQLite assigns the next rowid on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.code;
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShippingType entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShippingType readEntity(Cursor cursor, int offset) {
        ShippingType entity = new ShippingType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShippingType entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.code = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ShippingType entity, long rowId) {
        // Because _id is the rowid, the insert's rowId is the id: an entity inserted with a null
        // id that receives rowid 12 ends up with id 12, and 12 is returned as its key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(ShippingType entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShippingType entity) {
        // Requires a non-null entity; an entity that already has an id counts as stored, so save
        // updates it instead of inserting it.
        return entity.id != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
