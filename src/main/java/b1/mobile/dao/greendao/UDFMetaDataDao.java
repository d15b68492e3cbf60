/*
 * Maps UDFMetaData objects to the UDFMETA_DATA table through greenDAO, with id as the Long key in
 * the _id rowid column and a unique index on the pair of name and object index. bindValues and the
 * two readEntity methods move the nine fields between entity and table in the order of the
 * Properties ordinals. attachEntity hands each entity greenDAO attaches the session this DAO was
 * built with, and updateKeyAfterInsert writes the generated rowid back into id.
 * findByNameAndObjectIndex builds one query on first use and runs a per-thread copy of it for each
 * lookup.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.udf.UDFMetaData;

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
 * DAO for table "UDFMETA_DATA", keyed by id.
*/
public class UDFMetaDataDao extends AbstractDao<UDFMetaData, Long> {

    public static final String TABLENAME = "UDFMETA_DATA";

    /**
     * Properties of entity UDFMetaData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 are the cursor offsets and one less than the bind indexes; only id,
         * flagged true, is the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property subType = new Property(3, String.class, "subType", false, "SUB_TYPE");
        public final static Property description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property defaultValue = new Property(5, String.class, "defaultValue", false, "DEFAULT_VALUE");
        public final static Property fieldID = new Property(6, String.class, "fieldID", false, "FIELD_ID");
        public final static Property objectIndex = new Property(7, Long.class, "objectIndex", false, "OBJECT_INDEX");
        public final static Property mandatory = new Property(8, String.class, "mandatory", false, "MANDATORY");
    }

    /**
     * Kept so attachEntity can pass the session on to each attached entity.
     */
    private MobileDaoSession daoSession;

    /**
     * Built on the first call to findByNameAndObjectIndex and shared by all threads; the build is
     * guarded by synchronizing on this DAO.
     */
    private Query<UDFMetaData> nameAndObjectIndexQuery;

    public UDFMetaDataDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        // The session is stored here so attachEntity has it for every entity greenDAO attaches
        // through this DAO.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Applied to both the table and the index, so a repeated call with ifNotExists true skips
        // both rather than failing on the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and so SQLite's rowid. The unique index on (NAME,
        // OBJECT_INDEX) lets one name appear with object index 1 and with object index 2, but
        // rejects a second row with the same name and index 1; rows where either column is NULL
        // are not blocked, since SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"UDFMETA_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"SUB_TYPE\" TEXT," + // 3: subType
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"DEFAULT_VALUE\" TEXT," + // 5: defaultValue
                "\"FIELD_ID\" TEXT," + // 6: fieldID
                "\"OBJECT_INDEX\" INTEGER," + // 7: objectIndex
                "\"MANDATORY\" TEXT);"); // 8: mandatory
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_UDFMETA_DATA_NAME_OBJECT_INDEX ON \"UDFMETA_DATA\"" +
                " (\"NAME\" ASC,\"OBJECT_INDEX\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UDFMETA_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UDFMetaData entity) {
        // Clearing first makes each null field below end up as NULL rather than keeping a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves _id NULL, so SQLite picks the rowid, which updateKeyAfterInsert then
        // copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.type;
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String subType = entity.subType;
        if (subType != null) {
            stmt.bindString(4, subType);
        }
 
        String description = entity.description;
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String defaultValue = entity.defaultValue;
        if (defaultValue != null) {
            stmt.bindString(6, defaultValue);
        }
 
        String fieldID = entity.fieldID;
        if (fieldID != null) {
            stmt.bindString(7, fieldID);
        }
 
        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            // Bind index 8 matches ordinal 7; a null objectIndex leaves the column NULL, which the
            // unique index does not count against other rows.
            stmt.bindLong(8, objectIndex);
        }
 
        String mandatory = entity.mandatory;
        if (mandatory != null) {
            stmt.bindString(9, mandatory);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UDFMetaData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(UDFMetaData entity) {
        // The base class attaches the entity first, and only then is the entity given this DAO's
        // session through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UDFMetaData readEntity(Cursor cursor, int offset) {
        // Each of the nine columns is read at offset plus its ordinal, so the entity can be read
        // from a cursor whose columns start at offset; NULL columns become null rather than 0 or
        // empty.
        UDFMetaData entity = new UDFMetaData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // defaultValue
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fieldID
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // objectIndex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // mandatory
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UDFMetaData entity, int offset) {
        // Refills an existing instance in place, overwriting every field, including id.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.subType = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.description = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.defaultValue = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.fieldID = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.objectIndex = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.mandatory = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UDFMetaData entity, long rowId) {
        // Since _id is the rowid, an entity inserted with a null id that receives rowid 40 ends up
        // with id 40, and 40 is returned as its key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(UDFMetaData entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UDFMetaData entity) {
        // Requires a non-null entity; an entity with an id counts as stored, so save updates it
        // instead of inserting it.
        return entity.id != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the metadata of the user field with the given name and object index. */
    public List<UDFMetaData> findByNameAndObjectIndex(String name, Long objectIndex) {
        // The lock covers only the lazy build, so two first callers cannot both build the query
        // and overwrite each other's.
        synchronized (this) {
            if (nameAndObjectIndexQuery == null) {
                QueryBuilder<UDFMetaData> queryBuilder = queryBuilder();
                // The nulls are placeholders. Separate where calls are combined with AND, and the
                // parameter indexes follow the order they are added here: 0 for name, 1 for
                // objectIndex.
                queryBuilder.where(Properties.name.eq(null));
                queryBuilder.where(Properties.objectIndex.eq(null));
                nameAndObjectIndexQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so the parameters set next
        // cannot collide with another thread using the same query.
        Query<UDFMetaData> query = nameAndObjectIndexQuery.forCurrentThread();
        query.setParameter(0, name);
        query.setParameter(1, objectIndex);
        // Because of the unique index, a non-null name and object index pair matches at most one
        // row, so the list holds zero or one entity.
        return query.list();
    }

}
