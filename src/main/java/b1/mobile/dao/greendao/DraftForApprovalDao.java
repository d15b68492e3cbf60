/*
 * Maps DraftForApproval objects to rows of the DRAFT_FOR_APPROVAL SQLite table through greenDAO's
 * AbstractDao, which calls these hooks during insert, update, load and query. Writes go through
 * bindValues, which fills statement parameters in column order. Reads go through readKey and the
 * two readEntity methods, which pull the same eleven columns back by position from a cursor.
 * Properties, createTable, bindValues and readEntity address columns only by index, so their
 * column order must stay identical. docEntry is also the SQLite row id, and updateKeyAfterInsert
 * copies the assigned row id back into the entity.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.approval.DraftForApproval;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAFT_FOR_APPROVAL", keyed by the draft's docEntry stored in "_id".
 */
public class DraftForApprovalDao extends AbstractDao<DraftForApproval, Long> {

    /**
     * The same name is also spelled out literally in the SQL of createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "DRAFT_FOR_APPROVAL";

    /**
     * Properties of entity DraftForApproval.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to "_id" rather than a column named after
         * docEntry. Each ordinal equals the cursor position used in readEntity and is one less
         * than the bind index in bindValues; e.g. docTotal has ordinal 6, is read at offset + 6
         * and is bound at index 7.
         */
        public final static Property docEntry = new Property(0, Long.class, "docEntry", true, "_id");
        public final static Property docNum = new Property(1, Long.class, "docNum", false, "DOC_NUM");
        public final static Property cardCode = new Property(2, String.class, "cardCode", false, "CARD_CODE");
        public final static Property cardName = new Property(3, String.class, "cardName", false, "CARD_NAME");
        public final static Property docCurrency = new Property(4, String.class, "docCurrency", false, "DOC_CURRENCY");
        public final static Property docObjectCode = new Property(5, String.class, "docObjectCode", false, "DOC_OBJECT_CODE");
        public final static Property docTotal = new Property(6, String.class, "docTotal", false, "DOC_TOTAL");
        public final static Property docTotalFc = new Property(7, String.class, "docTotalFc", false, "DOC_TOTAL_FC");
        public final static Property docTotalSys = new Property(8, String.class, "docTotalSys", false, "DOC_TOTAL_SYS");
        public final static Property creationDate = new Property(9, String.class, "creationDate", false, "CREATION_DATE");
        public final static Property authorizationStatus = new Property(10, String.class, "authorizationStatus", false, "AUTHORIZATION_STATUS");
    }

    /**
     * The session is passed only to AbstractDao; this DAO keeps no reference of its own and does
     * not hand the session to the entities it loads.
     */
    public DraftForApprovalDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads "CREATE TABLE IF NOT EXISTS ...", so a second
        // call on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias, so inserting
        // with a null docEntry lets SQLite choose the key. Totals and the creation date are TEXT,
        // so they keep the entity's string form and compare as text: "100" sorts before "9".
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_FOR_APPROVAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: docEntry
                "\"DOC_NUM\" INTEGER," + // 1: docNum
                "\"CARD_CODE\" TEXT," + // 2: cardCode
                "\"CARD_NAME\" TEXT," + // 3: cardName
                "\"DOC_CURRENCY\" TEXT," + // 4: docCurrency
                "\"DOC_OBJECT_CODE\" TEXT," + // 5: docObjectCode
                "\"DOC_TOTAL\" TEXT," + // 6: docTotal
                "\"DOC_TOTAL_FC\" TEXT," + // 7: docTotalFc
                "\"DOC_TOTAL_SYS\" TEXT," + // 8: docTotalSys
                "\"CREATION_DATE\" TEXT," + // 9: creationDate
                "\"AUTHORIZATION_STATUS\" TEXT);"); // 10: authorizationStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_FOR_APPROVAL\"";
        db.execSQL(sql);
    }

    /**
     * Binds entity fields to the 1-based parameters of greenDAO's prepared insert or update
     * statement, in column order. Null fields are skipped rather than bound, so the clearBindings
     * call first is what leaves them NULL; without it, a reused statement would keep the previous
     * entity's value in that slot.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftForApproval entity) {
        stmt.clearBindings();

        // A null docEntry leaves parameter 1 NULL, so an insert lets SQLite assign the key, which
        // updateKeyAfterInsert then writes back.
        Long docEntry = entity.getDocEntry();
        if (docEntry != null) {
            stmt.bindLong(1, docEntry);
        }

        Long docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindLong(2, docNum);
        }

        String cardCode = entity.getCardCode();
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }

        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(4, cardName);
        }

        String docCurrency = entity.getDocCurrency();
        if (docCurrency != null) {
            stmt.bindString(5, docCurrency);
        }

        String docObjectCode = entity.getDocObjectCode();
        if (docObjectCode != null) {
            stmt.bindString(6, docObjectCode);
        }

        String docTotal = entity.getDocTotal();
        if (docTotal != null) {
            stmt.bindString(7, docTotal);
        }

        String docTotalFc = entity.getDocTotalFc();
        if (docTotalFc != null) {
            stmt.bindString(8, docTotalFc);
        }

        String docTotalSys = entity.getDocTotalSys();
        if (docTotalSys != null) {
            stmt.bindString(9, docTotalSys);
        }

        String creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindString(10, creationDate);
        }

        String authorizationStatus = entity.getAuthorizationStatus();
        if (authorizationStatus != null) {
            stmt.bindString(11, authorizationStatus);
        }
    }

    /**
     * Overload for Android's native statement type; it wraps the statement so both paths share the
     * single binding routine above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftForApproval entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * offset is where this entity's columns start in the cursor row. It is 0 for a plain query and
     * larger when these columns follow another table's columns in a joined row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from eleven consecutive columns starting at offset; e.g. with offset 3,
     * docNum is read from column 4 and authorizationStatus from column 13. Each column is
     * null-checked, so SQL NULL becomes Java null instead of 0.
     */
    @Override
    public DraftForApproval readEntity(Cursor cursor, int offset) {
        DraftForApproval entity = new DraftForApproval( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // docEntry
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // docNum
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cardName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // docCurrency
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // docObjectCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // docTotal
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // docTotalFc
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // docTotalSys
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // creationDate
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // authorizationStatus
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place, using the same column mapping as the constructor
     * path. It overwrites every field, setting a field to null when its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, DraftForApproval entity, int offset) {
        entity.setDocEntry(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocNum(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCardCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCardName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocCurrency(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDocObjectCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDocTotal(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDocTotalFc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDocTotalSys(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreationDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAuthorizationStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * greenDAO calls this after an insert. Because "_id" aliases the rowid, rowId is the stored
     * docEntry; e.g. inserting with a null docEntry into a table whose largest key is 41 normally
     * yields 42, which is set on the entity and returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(DraftForApproval entity, long rowId) {
        entity.setDocEntry(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity that has no docEntry yet.
     */
    @Override
    public Long getKey(DraftForApproval entity) {
        if (entity != null) {
            return entity.getDocEntry();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity without a null check, so callers must pass a
     * non-null entity.
     */
    @Override
    public boolean hasKey(DraftForApproval entity) {
        return entity.getDocEntry() != null;
    }

    /**
     * Returning true lets greenDAO refresh and update the instances it hands out instead of
     * treating them as read-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
