/*
 * Maps UserFieldsMD objects to and from the USER_FIELDS_MD table through greenDAO's AbstractDao.
 * It adds eighteen lookup methods, each listing the rows that match one object index and one
 * object key. Each lookup builds its Query lazily under the DAO's lock and keeps it in its own
 * field, then runs a per-thread copy of it with the caller's two values bound. Entities that
 * greenDAO attaches through this DAO receive the MobileDaoSession stored by the constructor.
 * Properties, the CREATE TABLE text, the bind indexes and the cursor offsets all share one column
 * order.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.udf.UserFieldsMD;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "USER_FIELDS_MD".
*/
public class UserFieldsMDDao extends AbstractDao<UserFieldsMD, Long> {

    public static final String TABLENAME = "USER_FIELDS_MD";

    /**
     * Properties of entity UserFieldsMD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals match the cursor offsets and are one less than the bind indexes. objectIndex
         * and objectKey are the two columns that every findByIndexKey method filters on.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property objectIndex = new Property(2, Long.class, "objectIndex", false, "OBJECT_INDEX");
        public final static Property objectKey = new Property(3, Long.class, "objectKey", false, "OBJECT_KEY");
        public final static Property value = new Property(4, String.class, "value", false, "VALUE");
        public final static Property valueDescription = new Property(5, String.class, "valueDescription", false, "VALUE_DESCRIPTION");
    }

    /**
     * One cached query per lookup method, each null until that method first runs. Each field is
     * assigned only inside synchronized(this) and is never reset afterwards.
     */
    private Query<UserFieldsMD> indexKeyQuery1;
    private Query<UserFieldsMD> indexKeyQuery2;
    private Query<UserFieldsMD> indexKeyQuery3;
    private Query<UserFieldsMD> indexKeyQuery7;
    private Query<UserFieldsMD> indexKeyQuery6;
    private Query<UserFieldsMD> indexKeyQuery9;
    private Query<UserFieldsMD> indexKeyQuery8;
    private Query<UserFieldsMD> indexKeyQuery4;
    private Query<UserFieldsMD> indexKeyQuery11;
    private Query<UserFieldsMD> indexKeyQuery10;
    private Query<UserFieldsMD> indexKeyQuery16;
    private Query<UserFieldsMD> indexKeyQuery5;
    private Query<UserFieldsMD> indexKeyQuery13;
    private Query<UserFieldsMD> indexKeyQuery12;
    private Query<UserFieldsMD> indexKeyQuery15;
    private Query<UserFieldsMD> indexKeyQuery14;
    private Query<UserFieldsMD> indexKeyQuery17;
    private Query<UserFieldsMD> indexKeyQuery18;

    /**
     * Kept in its own field so attachEntity can give it to each entity.
     */
    private MobileDaoSession daoSession;

    public UserFieldsMDDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT, unlike a plain INTEGER PRIMARY KEY, stops SQLite from reusing the ids of
        // deleted rows, so issued ids only rise.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_FIELDS_MD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"OBJECT_INDEX\" INTEGER," + // 2: objectIndex
                "\"OBJECT_KEY\" INTEGER," + // 3: objectKey
                "\"VALUE\" TEXT," + // 4: value
                "\"VALUE_DESCRIPTION\" TEXT);"); // 5: valueDescription
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_FIELDS_MD_OBJECT_INDEX_NAME_OBJECT_KEY ON \"USER_FIELDS_MD\"" +
                " (\"OBJECT_INDEX\" ASC,\"NAME\" ASC,\"OBJECT_KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops its unique index, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_FIELDS_MD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserFieldsMD entity) {
        // Null fields are skipped below, so clearing is what leaves their parameters NULL instead
        // of holding values from the previous entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so AUTOINCREMENT picks the next value on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            // Bind index 3 is ordinal 2 plus one; the same shift holds for every column.
            stmt.bindLong(3, objectIndex);
        }
 
        Long objectKey = entity.getObjectKey();
        if (objectKey != null) {
            stmt.bindLong(4, objectKey);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String valueDescription = entity.getValueDescription();
        if (valueDescription != null) {
            stmt.bindString(6, valueDescription);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserFieldsMD entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database abstraction; the
        // two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(3, objectIndex);
        }
 
        Long objectKey = entity.getObjectKey();
        if (objectKey != null) {
            stmt.bindLong(4, objectKey);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String valueDescription = entity.getValueDescription();
        if (valueDescription != null) {
            stmt.bindString(6, valueDescription);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, and a NULL _id yields null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserFieldsMD readEntity(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL as Java null, because getLong on a NULL column would
        // give 0, which could pass for a real objectIndex or objectKey.
        UserFieldsMD entity = new UserFieldsMD( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // objectIndex
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // objectKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // value
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // valueDescription
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserFieldsMD entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectIndex(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setObjectKey(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValueDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserFieldsMD entity, long rowId) {
        // For example, if the largest id ever issued is 41, an insert with a null id gets rowId
        // 42, which becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserFieldsMD entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserFieldsMD entity) {
        // This dereferences entity, so entity must not be null. A null id means the row has no key
        // yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey1(Long objectIndex, Long objectKey) {
        // The lock makes the null check and the build one step, so threads racing on the first
        // call build indexKeyQuery1 once. The lock is released before the query runs.
        synchronized (this) {
            if (indexKeyQuery1 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                // eq(null) only reserves a placeholder. The two where calls are ANDed, and their
                // order fixes the positions used by setParameter below: objectIndex at 0,
                // objectKey at 1.
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery1 = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so binding parameters here does not
        // disturb another thread running the same cached query.
        Query<UserFieldsMD> query = indexKeyQuery1.forCurrentThread();
        // For example, findByIndexKey1(3L, 100L) runs WHERE OBJECT_INDEX = 3 AND OBJECT_KEY = 100.
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        // list() runs the query and returns every matching row at once; when nothing matches, the
        // list is empty.
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey2(Long objectIndex, Long objectKey) {
        // Same lazy build as findByIndexKey1, but cached in indexKeyQuery2, so the two methods
        // never share a Query object.
        synchronized (this) {
            if (indexKeyQuery2 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery2 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery2.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey3(Long objectIndex, Long objectKey) {
        // indexKeyQuery3 is built at most once per DAO instance; later calls skip the builder and
        // reuse it.
        synchronized (this) {
            if (indexKeyQuery3 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery3 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery3.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey7(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (indexKeyQuery7 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                // The where calls must keep objectIndex before objectKey, or the setParameter
                // positions below would bind the two values to the wrong columns.
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery7 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery7.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey6(Long objectIndex, Long objectKey) {
        // Every lookup locks the same DAO monitor, so a first-time build here can briefly wait on
        // a build in any other lookup.
        synchronized (this) {
            if (indexKeyQuery6 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery6 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery6.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey9(Long objectIndex, Long objectKey) {
        // Only the build step is locked. The query runs outside the lock, so a long read in one
        // thread does not block other threads' lookups.
        synchronized (this) {
            if (indexKeyQuery9 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery9 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery9.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey8(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (indexKeyQuery8 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                // Builds the same two-column filter as the other lookups, held in indexKeyQuery8.
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery8 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery8.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey4(Long objectIndex, Long objectKey) {
        // The builder sets no ordering, so the rows come back in whatever order SQLite returns
        // them.
        synchronized (this) {
            if (indexKeyQuery4 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery4 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery4.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey11(Long objectIndex, Long objectKey) {
        // NAME is part of the unique index, so several rows can match one objectIndex/objectKey
        // pair, one per distinct name. For example, names A and B under (2, 7) give two results
        // here.
        synchronized (this) {
            if (indexKeyQuery11 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery11 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery11.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey10(Long objectIndex, Long objectKey) {
        // indexKeyQuery10 stays null until this first call, so only the first call pays the build
        // cost.
        synchronized (this) {
            if (indexKeyQuery10 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery10 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery10.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey16(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (indexKeyQuery16 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery16 = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so the two setParameter calls below affect only this
        // call's run.
        Query<UserFieldsMD> query = indexKeyQuery16.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey5(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (indexKeyQuery5 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery5 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery5.forCurrentThread();
        // For example, findByIndexKey5(1L, 20L) binds 1 at position 0 (OBJECT_INDEX) and 20 at
        // position 1 (OBJECT_KEY).
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey13(Long objectIndex, Long objectKey) {
        // Lazy build under the DAO lock, cached in indexKeyQuery13 for all later calls.
        synchronized (this) {
            if (indexKeyQuery13 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery13 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery13.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey12(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (indexKeyQuery12 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery12 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery12.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        // Rows loaded by list() pass through readEntity and then attachEntity, so each returned
        // entity carries this DAO's session.
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey15(Long objectIndex, Long objectKey) {
        synchronized (this) {
            // indexKeyQuery15 is checked and assigned under the same lock, so a half-finished
            // build is never seen by another caller.
            if (indexKeyQuery15 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery15 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery15.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey14(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (indexKeyQuery14 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery14 = queryBuilder.build();
            }
        }
        // The cached query is not run directly; each call takes a per-thread copy first, as in the
        // other lookups.
        Query<UserFieldsMD> query = indexKeyQuery14.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey17(Long objectIndex, Long objectKey) {
        synchronized (this) {
            // After the first call, indexKeyQuery17 is reused for the life of this DAO instance.
            if (indexKeyQuery17 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery17 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery17.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** Lists the entries with the given object index and object key, using a cached query. */
    public List<UserFieldsMD> findByIndexKey18(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (indexKeyQuery18 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                indexKeyQuery18 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = indexKeyQuery18.forCurrentThread();
        // The argument order matters: swapping objectIndex and objectKey here would search
        // OBJECT_INDEX with the key value.
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /**
     * greenDAO calls this for each entity it attaches. The super call comes first, and then the
     * entity receives the session stored by the constructor.
     */
    @Override
	protected final void attachEntity(UserFieldsMD entity) {
    	super.attachEntity(entity);
    	entity.__setDaoSession(daoSession);
	}

}
