/*
 * Maps Attachment objects to a two-column table whose key, AbsoluteEntry, is the second column
 * rather than the first. scIdForDivAtt sits in column position 0, bind slot 1 and cursor offset 0.
 * AbsoluteEntry sits in the _id column, bind slot 2 and offset 1, and every key read and write
 * uses that second position. After an insert, the assigned row id becomes AbsoluteEntry, and
 * loaded entities receive this DAO's session through attachEntity.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.attachment.Attachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ATTACHMENT", keyed by AbsoluteEntry.
*/
public class AttachmentDao extends AbstractDao<Attachment, Long> {

    public static final String TABLENAME = "ATTACHMENT";

    /**
     * Properties of entity Attachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 but not the key: this plain integer column comes first in the table.
         */
        public final static Property scIdForDivAtt = new Property(0, Long.class, "scIdForDivAtt", false, "SC_ID_FOR_DIV_ATT");
        /**
         * The key has ordinal 1, so bind slot 2 and cursor offset 1 hold it, not slot 1 and offset
         * 0.
         */
        public final static Property AbsoluteEntry = new Property(1, Long.class, "AbsoluteEntry", true, "_id");
    }

    /**
     * Kept so that attachEntity can hand this session to each attachment it loads or stores.
     */
    private MobileDaoSession daoSession;

    public AttachmentDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared last but is still INTEGER PRIMARY KEY, so SQLite uses it as the row id
        // regardless of its position.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT\" (" + //
                "\"SC_ID_FOR_DIV_ATT\" INTEGER," + // 0: scIdForDivAtt
                "\"_id\" INTEGER PRIMARY KEY );"); // 1: AbsoluteEntry
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Attachment entity) {
        // Statements are reused, so bindings are cleared first. A null scIdForDivAtt is then
        // stored as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long scIdForDivAtt = entity.scIdForDivAtt;
        if (scIdForDivAtt != null) {
            stmt.bindLong(1, scIdForDivAtt);
        }
 
        Long AbsoluteEntry = entity.AbsoluteEntry;
        if (AbsoluteEntry != null) {
            // The key is bound at slot 2 to match its column position. When it is null the slot
            // stays unbound, and SQLite assigns a new row id on insert.
            stmt.bindLong(2, AbsoluteEntry);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Attachment entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Attachment entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads offset + 1 because the key is the second column. With offset 4, the key comes from
        // column 5.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    @Override
    public Attachment readEntity(Cursor cursor, int offset) {
        Attachment entity = new Attachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // scIdForDivAtt
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // AbsoluteEntry
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Attachment entity, int offset) {
        entity.scIdForDivAtt = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.AbsoluteEntry = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Attachment entity, long rowId) {
        // After an insert, the row id SQLite assigned, for example 8, becomes AbsoluteEntry.
        entity.AbsoluteEntry = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(Attachment entity) {
        if(entity != null) {
            return entity.AbsoluteEntry;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Attachment entity) {
        // greenDAO's save updates when this returns true and inserts when it returns false. An
        // attachment whose AbsoluteEntry is null is always inserted.
        return entity.AbsoluteEntry != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
