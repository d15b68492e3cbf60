/*
 * Maps SALES_BASIC_DATA rows to SalesBasicData objects, keyed by a Long id in the first column.
 * bindValues writes the fields at bind indexes 1 to 5, and both readEntity methods read the same
 * five columns at offset+0 to offset+4, matching the CREATE TABLE order. Unlike the other DAOs
 * here that keep a session, this one stores none and does not override attachEntity, so entities
 * receive no session from it.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.SalesBasicData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SALES_BASIC_DATA", keyed by id.
*/
public class SalesBasicDataDao extends AbstractDao<SalesBasicData, Long> {

    public static final String TABLENAME = "SALES_BASIC_DATA";

    /**
     * Properties of entity SalesBasicData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key property at position 0, mapped to the SQLite rowid column "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, Long.class, "Code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property AdvancedDashBoard = new Property(3, String.class, "AdvancedDashBoard", false, "ADVANCED_DASH_BOARD");
        public final static Property customerAdvancedDashBoard = new Property(4, String.class, "customerAdvancedDashBoard", false, "CUSTOMER_ADVANCED_DASH_BOARD");
    }

    /**
     * The session goes only to the superclass; no typed copy is kept because no entity is given
     * it.
     */
    public SalesBasicDataDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is INTEGER PRIMARY KEY, it aliases the rowid. Inserting with id null makes
        // SQLite choose the value; inserting with an id uses that value, and a plain insert of an
        // existing id fails.
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_BASIC_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" INTEGER," + // 1: Code
                "\"NAME\" TEXT," + // 2: Name
                "\"ADVANCED_DASH_BOARD\" TEXT," + // 3: AdvancedDashBoard
                "\"CUSTOMER_ADVANCED_DASH_BOARD\" TEXT);"); // 4: customerAdvancedDashBoard
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_BASIC_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesBasicData entity) {
        // Cleared first so that a null field does not keep a value bound for an earlier entity on
        // a reused statement.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // A null id is left unbound (NULL), which lets SQLite assign the key on insert.
            stmt.bindLong(1, id);
        }
 
        Long Code = entity.Code;
        if (Code != null) {
            stmt.bindLong(2, Code);
        }
 
        String Name = entity.Name;
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String AdvancedDashBoard = entity.AdvancedDashBoard;
        if (AdvancedDashBoard != null) {
            stmt.bindString(4, AdvancedDashBoard);
        }
 
        String customerAdvancedDashBoard = entity.customerAdvancedDashBoard;
        if (customerAdvancedDashBoard != null) {
            stmt.bindString(5, customerAdvancedDashBoard);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesBasicData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity, so it is read at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SalesBasicData readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column positions 0 to 4; a NULL column yields a null field.
        SalesBasicData entity = new SalesBasicData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // AdvancedDashBoard
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // customerAdvancedDashBoard
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SalesBasicData entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.Code = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.Name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.AdvancedDashBoard = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.customerAdvancedDashBoard = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SalesBasicData entity, long rowId) {
        // Stores the SQLite rowid in id; for example, the first insert with id null into an empty
        // table gets rowid 1, so id becomes 1.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(SalesBasicData entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SalesBasicData entity) {
        // Requires a non-null entity, unlike getKey; a null id means no key yet.
        return entity.id != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
