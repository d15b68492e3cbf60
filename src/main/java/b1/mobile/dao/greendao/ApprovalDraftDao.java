/*
 * Persists ApprovalDraft entities in the APPROVAL_DRAFT table through greenDAO, with code as the
 * auto-increment key in _id, followed by three data columns. Writes go through the bindValues
 * pair, and reads go through readKey and the readEntity pair. updateKeyAfterInsert stores the
 * generated id back into the entity. The DAO also keeps the session it was built with and gives it
 * to each entity that the base class attaches.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.approval.ApprovalDraft;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APPROVAL_DRAFT".
 */
public class ApprovalDraftDao extends AbstractDao<ApprovalDraft, Long> {

    public static final String TABLENAME = "APPROVAL_DRAFT";

    /**
     * Properties of entity ApprovalDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key comes first (ordinal 0), so readKey reads offset+0 and the key binds to
         * parameter 1.
         */
        public final static Property code = new Property(0, Long.class, "code", true, "_id");
        public final static Property docEntry = new Property(1, Long.class, "docEntry", false, "DOC_ENTRY");
        public final static Property docObjectCode = new Property(2, String.class, "docObjectCode", false, "DOC_OBJECT_CODE");
        public final static Property originatorID = new Property(3, Long.class, "originatorID", false, "ORIGINATOR_ID");
    }

    /**
     * Kept so that attachEntity can give it to each attached entity.
     */
    private MobileDaoSession daoSession;

    public ApprovalDraftDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        // Must be set here, because attachEntity reads this field.
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite give out ids larger than any used before, so the id of a
        // deleted draft is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"APPROVAL_DRAFT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: code
                "\"DOC_ENTRY\" INTEGER," + // 1: docEntry
                "\"DOC_OBJECT_CODE\" TEXT," + // 2: docObjectCode
                "\"ORIGINATOR_ID\" INTEGER);"); // 3: originatorID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPROVAL_DRAFT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(ApprovalDraft entity) {
        // The base class attaches the entity first; the session is then set on the same instance,
        // so each entity this DAO attaches carries this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApprovalDraft entity) {
        // Resets every parameter to NULL, so a null field skipped below does not keep the previous
        // entity's value in the reused statement.
        stmt.clearBindings();

        // A null code leaves parameter 1 NULL, so SQLite generates the id on insert.
        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(1, code);
        }

        Long docEntry = entity.getDocEntry();
        if (docEntry != null) {
            stmt.bindLong(2, docEntry);
        }

        String docObjectCode = entity.getDocObjectCode();
        if (docObjectCode != null) {
            stmt.bindString(3, docObjectCode);
        }

        Long originatorID = entity.getOriginatorID();
        if (originatorID != null) {
            stmt.bindLong(4, originatorID);
        }
    }

    /**
     * Same mapping as the DatabaseStatement variant above; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ApprovalDraft entity) {
        stmt.clearBindings();

        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(1, code);
        }

        Long docEntry = entity.getDocEntry();
        if (docEntry != null) {
            stmt.bindLong(2, docEntry);
        }

        String docObjectCode = entity.getDocObjectCode();
        if (docObjectCode != null) {
            stmt.bindString(3, docObjectCode);
        }

        Long originatorID = entity.getOriginatorID();
        if (originatorID != null) {
            stmt.bindLong(4, originatorID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ApprovalDraft readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields; column offset+n holds Property ordinal n.
        ApprovalDraft entity = new ApprovalDraft( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // docEntry
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // docObjectCode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // originatorID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ApprovalDraft entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocEntry(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDocObjectCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOriginatorID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ApprovalDraft entity, long rowId) {
        // rowId is the generated _id, because an INTEGER PRIMARY KEY column aliases the rowid;
        // after this, hasKey returns true.
        entity.setCode(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ApprovalDraft entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ApprovalDraft entity) {
        // True only once code has been set, either by the caller or by updateKeyAfterInsert.
        return entity.getCode() !=null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
