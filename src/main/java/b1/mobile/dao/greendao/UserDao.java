/*
 * Maps User objects to and from the USER table through greenDAO's AbstractDao, which calls every
 * method here. Writes bind entity fields into a prepared statement, and reads build or refill a
 * User from cursor columns starting at a given offset. After an insert, the new row id is written
 * back into the entity's internal key. Properties, the CREATE TABLE text, the bind indexes and the
 * cursor offsets all share one column order, so a column change must be made in all four.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.user.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes internalKey the entity key. Each ordinal
         * equals the cursor offset used in readEntity and is one less than the bind index in
         * bindValues.
         */
        public final static Property internalKey = new Property(0, Long.class, "InternalKey", true, "_id");
        public final static Property userName = new Property(1, String.class, "UserName", false, "USER_NAME");
        public final static Property userCode = new Property(2, String.class, "UserCode", false, "USER_CODE");
    }


    public UserDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER" (...), so
        // repeating it does nothing. With false it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite aliases it to the rowid and
        // may reuse the id of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalKey
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"USER_CODE\" TEXT);"); // 2: userCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Null fields are skipped below, so clearing first is what makes them NULL. Otherwise a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long internalKey = entity.getInternalKey();
        if (internalKey != null) {
            // Bind indexes are 1-based, so column 0 (_id) binds at 1. A null key leaves _id NULL,
            // and SQLite then assigns a rowid on insert.
            stmt.bindLong(1, internalKey);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(3, userCode);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database abstraction; the
        // two must change together.
        stmt.clearBindings();
 
        Long internalKey = entity.getInternalKey();
        if (internalKey != null) {
            stmt.bindLong(1, internalKey);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(3, userCode);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. It is non-zero when the row
        // is read alongside other tables' columns. A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL as Java null; getLong on a NULL column would give 0.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing instance in place, with the same column order, instead of creating a
        // new User.
        entity.setInternalKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Called with SQLite's rowid after insert. For example, inserting a User with a null key
        // into a table whose largest rowid is 7 sets internalKey to 8.
        entity.setInternalKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getInternalKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null. It returns false
        // for a User whose key is still null, such as one never inserted.
        return entity.getInternalKey() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
