/*
 * Maps BPGroup objects to the BPGROUP table through greenDAO, using the group code as the "_id"
 * primary key in column 0 and the name in column 1. bindValues, readKey and both readEntity
 * methods share that layout, and updateKeyAfterInsert puts the SQLite row id into the code after
 * an insert.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.BPGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BPGROUP", keyed by the group code stored in "_id".
 */
public class BPGroupDao extends AbstractDao<BPGroup, Long> {

    public static final String TABLENAME = "BPGROUP";

    /**
     * Properties of entity BPGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * As the "_id" INTEGER PRIMARY KEY, the code doubles as the SQLite row id.
         */
        public final static Property code = new Property(0, Long.class, "code", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
    }

    public BPGroupDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BPGROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: code
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BPGROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BPGroup entity) {
        // Clearing first means a null code or name binds as NULL, not as the value left by a
        // previous entity on a reused statement.
        stmt.clearBindings();

        Long code = entity.getCode();
        // With a null code the insert leaves "_id" NULL and SQLite picks the next row id; with
        // code 5 the row gets _id 5.
        if (code != null) {
            stmt.bindLong(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BPGroup entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0, the same value readEntity passes as the code.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BPGroup readEntity(Cursor cursor, int offset) {
        BPGroup entity = new BPGroup( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // code
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BPGroup entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(BPGroup entity, long rowId) {
        // Example: after inserting a group with code 5, rowId is 5 and the code stays 5; with a
        // null code it becomes the id that SQLite picked.
        entity.setCode(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BPGroup entity) {
        // Returns null for a null entity; hasKey below reads the code directly and needs a
        // non-null entity.
        if (entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BPGroup entity) {
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
