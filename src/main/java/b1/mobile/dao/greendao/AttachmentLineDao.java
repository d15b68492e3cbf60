/*
 * Maps AttachmentLine objects to rows of the ATTACHMENT_LINE table through greenDAO's AbstractDao.
 * createTable builds the table plus a unique index over the scIdForDivAtt, AbsoluteEntry, file
 * name and extension columns. bindValues writes an entity into an insert or update statement, and
 * readKey and the two readEntity methods turn a cursor row back into an entity. The key is the
 * SQLite row id in the last column, which updateKeyAfterInsert writes back into the entity after
 * an insert. queryLines builds one shared query on first use and runs a per-thread copy of it for
 * each lookup by AbsoluteEntry.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.attachment.AttachmentLine;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "ATTACHMENT_LINE". Lines belong to an attachment through ABSOLUTE_ENTRY.
*/
public class AttachmentLineDao extends AbstractDao<AttachmentLine, Long> {

    public static final String TABLENAME = "ATTACHMENT_LINE";

    /**
     * Properties of entity AttachmentLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position: a cursor reads it at offset + ordinal
         * and bindValues binds it at ordinal + 1, so id, ordinal 7, is bound at 8 and read at
         * offset + 7.
         */
        public final static Property scIdForDivAtt = new Property(0, Long.class, "scIdForDivAtt", false, "SC_ID_FOR_DIV_ATT");
        public final static Property AbsoluteEntry = new Property(1, Long.class, "AbsoluteEntry", false, "ABSOLUTE_ENTRY");
        public final static Property fileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property fileExtension = new Property(3, String.class, "fileExtension", false, "FILE_EXTENSION");
        public final static Property date = new Property(4, String.class, "date", false, "DATE");
        public final static Property userID = new Property(5, String.class, "userID", false, "USER_ID");
        public final static Property isOfflineSubmitted = new Property(6, String.class, "isOfflineSubmitted", false, "IS_OFFLINE_SUBMITTED");
        /**
         * The only property flagged as primary key; it maps to the "_id" column.
         */
        public final static Property id = new Property(7, Long.class, "id", true, "_id");
    }

    /**
     * Query template for queryLines, built on first use under this object's monitor; lookups run
     * on per-thread copies of it.
     */
    private Query<AttachmentLine> attachment_LinesQuery;

    public AttachmentLineDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both statements, so the table and the index are each skipped
        // silently when they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT_LINE\" (" + //
                "\"SC_ID_FOR_DIV_ATT\" INTEGER," + // 0: scIdForDivAtt
                "\"ABSOLUTE_ENTRY\" INTEGER," + // 1: AbsoluteEntry
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"FILE_EXTENSION\" TEXT," + // 3: fileExtension
                "\"DATE\" TEXT," + // 4: date
                "\"USER_ID\" TEXT," + // 5: userID
                "\"IS_OFFLINE_SUBMITTED\" TEXT," + // 6: isOfflineSubmitted
                "\"_id\" INTEGER PRIMARY KEY );"); // 7: id
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ATTACHMENT_LINE_SC_ID_FOR_DIV_ATT_ABSOLUTE_ENTRY_FILE_NAME_FILE_EXTENSION ON \"ATTACHMENT_LINE\"" +
                " (\"SC_ID_FOR_DIV_ATT\" ASC,\"ABSOLUTE_ENTRY\" ASC,\"FILE_NAME\" ASC,\"FILE_EXTENSION\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttachmentLine entity) {
        // The statement can be reused for several entities; clearing first makes each null field
        // skipped below go in as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long scIdForDivAtt = entity.scIdForDivAtt;
        if (scIdForDivAtt != null) {
            stmt.bindLong(1, scIdForDivAtt);
        }
 
        Long AbsoluteEntry = entity.AbsoluteEntry;
        if (AbsoluteEntry != null) {
            stmt.bindLong(2, AbsoluteEntry);
        }
 
        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String fileExtension = entity.fileExtension;
        if (fileExtension != null) {
            stmt.bindString(4, fileExtension);
        }
 
        String date = entity.date;
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String userID = entity.userID;
        if (userID != null) {
            stmt.bindString(6, userID);
        }
 
        String isOfflineSubmitted = entity.isOfflineSubmitted;
        if (isOfflineSubmitted != null) {
            stmt.bindString(7, isOfflineSubmitted);
        }
 
        // A null id leaves "_id" NULL, so on insert SQLite assigns the next row id to this INTEGER
        // PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AttachmentLine entity) {
        // Wraps the raw Android statement so both statement types share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the last of eight columns, so it sits at offset + 7; offset is where this
        // table's columns start in the cursor row.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    @Override
    public AttachmentLine readEntity(Cursor cursor, int offset) {
        // Builds a new entity; the constructor arguments must follow the column ordinals 0 to 7.
        AttachmentLine entity = new AttachmentLine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // scIdForDivAtt
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // AbsoluteEntry
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileExtension
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isOfflineSubmitted
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AttachmentLine entity, int offset) {
        // Refills an existing entity in place from the same column layout instead of creating a
        // new one.
        entity.scIdForDivAtt = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.AbsoluteEntry = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.fileName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.fileExtension = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.date = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.userID = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.isOfflineSubmitted = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AttachmentLine entity, long rowId) {
        // rowId is what SQLite assigned to "_id" for the inserted row, so the entity carries its
        // key from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AttachmentLine entity) {
        // Null-safe, unlike hasKey, which reads the id directly and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AttachmentLine entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the lines of the attachment with the given AbsoluteEntry. */
    public List<AttachmentLine> queryLines(Long AbsoluteEntry) {
        // The lock covers only the building of the shared template, so two threads calling at once
        // cannot both build it and overwrite each other.
        synchronized (this) {
            if (attachment_LinesQuery == null) {
                QueryBuilder<AttachmentLine> queryBuilder = queryBuilder();
                // eq(null) is a placeholder that creates parameter 0; the real AbsoluteEntry is
                // set on the per-thread copy below.
                queryBuilder.where(Properties.AbsoluteEntry.eq(null));
                attachment_LinesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // cannot change a query that another thread is running.
        Query<AttachmentLine> query = attachment_LinesQuery.forCurrentThread();
        query.setParameter(0, AbsoluteEntry);
        // Example: queryLines(42L) lists every row whose ABSOLUTE_ENTRY is 42; the query sets no
        // ORDER BY, so the order of the list is not fixed.
        return query.list();
    }

}
