/*
 * Maps ActivityRecipient objects to a four-column SQLite table whose code field is the integer
 * primary key. greenDAO's AbstractDao drives the flow. Inserts call bindValues to copy fields into
 * statement slots, and queries call readKey and readEntity to turn cursor rows back into objects.
 * After an insert, updateKeyAfterInsert stores the row id the database assigned. Each method
 * addresses columns only by position, so the column order in createTable, the Property ordinals
 * and the cursor offsets have to agree.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.activity.ActivityRecipient;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ACTIVITY_RECIPIENT", keyed by code.
*/
public class ActivityRecipientDao extends AbstractDao<ActivityRecipient, Long> {

    public static final String TABLENAME = "ACTIVITY_RECIPIENT";

    /**
     * Properties of entity ActivityRecipient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make code the key. Its column is _id, declared
         * INTEGER PRIMARY KEY below, so in SQLite it is an alias for the row id.
         */
        public final static Property code = new Property(0, Long.class, "code", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property active = new Property(2, String.class, "active", false, "ACTIVE");
        public final static Property isMultiple = new Property(3, String.class, "isMultiple", false, "IS_MULTIPLE");
    }

    /**
     * Kept so that attachEntity can hand this session to each entity the DAO loads or stores.
     */
    private MobileDaoSession daoSession;

    public ActivityRecipientDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_RECIPIENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"ACTIVE\" TEXT," + // 2: active
                "\"IS_MULTIPLE\" TEXT);"); // 3: isMultiple
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_RECIPIENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityRecipient entity) {
        // Statements are reused between entities, so clearing comes first. Without it, a field
        // that is null now would keep the value bound for the previous entity instead of being
        // stored as NULL.
        stmt.clearBindings();
 
        Long code = entity.code;
        if (code != null) {
            // Bind slots are 1-based, one more than the Property ordinal. When code is null the
            // slot stays unbound, and SQLite picks a new row id for the INTEGER PRIMARY KEY
            // column.
            stmt.bindLong(1, code);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String active = entity.active;
        if (active != null) {
            stmt.bindString(3, active);
        }
 
        String isMultiple = entity.isMultiple;
        if (isMultiple != null) {
            stmt.bindString(4, isMultiple);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityRecipient entity) {
        // Wrapping the Android statement lets both statement types share the single binding
        // routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(ActivityRecipient entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so with offset 5 the key
        // is read from column 5. A NULL key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ActivityRecipient readEntity(Cursor cursor, int offset) {
        ActivityRecipient entity = new ActivityRecipient( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // active
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // isMultiple
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ActivityRecipient entity, int offset) {
        // Overwrites every field of an existing object in place, using the same column order as
        // the constructor-based readEntity above.
        entity.code = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.active = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.isMultiple = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ActivityRecipient entity, long rowId) {
        // After inserting an entity whose code was null, the new row id becomes its code. For
        // example, row id 42 sets code to 42, so later updates and deletes can find the row.
        entity.code = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(ActivityRecipient entity) {
        if(entity != null) {
            return entity.code;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActivityRecipient entity) {
        // greenDAO's save updates when this returns true and inserts when it returns false. A null
        // code therefore always leads to an insert.
        return entity.code != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
