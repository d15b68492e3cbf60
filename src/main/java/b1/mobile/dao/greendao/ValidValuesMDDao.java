/*
 * Maps ValidValuesMD entities to the VALID_VALUES_MD table with greenDAO: six columns with an
 * auto-increment _id key, plus a unique index over NAME, UDF_INDEX and OBJECT_INDEX. bindValues
 * writes an entity's fields to insert or update statements in column order, and readEntity reads
 * them back from a cursor in that same order. findByNameAndObjectIndex builds one cached query and
 * reuses it per thread. attachEntity hands the DAO session to each entity it manages.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.udf.ValidValuesMD;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ValidValuesMDDao extends AbstractDao<ValidValuesMD, Long> {

    public static final String TABLENAME = "VALID_VALUES_MD";

    /**
     * Each Property's ordinal is its column position: bindValues uses ordinal plus one as the bind
     * index and readEntity uses offset plus ordinal.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property objectIndex = new Property(1, Long.class, "objectIndex", false, "OBJECT_INDEX");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property value = new Property(3, String.class, "Value", false, "VALUE");
        public final static Property description = new Property(4, String.class, "Description", false, "DESCRIPTION");
        public final static Property udfIndex = new Property(5, int.class, "udfIndex", false, "UDF_INDEX");
    }

    /**
     * Built once on first use and then shared; each caller gets its own thread copy through
     * forCurrentThread.
     */
    private Query<ValidValuesMD> filterQuery;
    private MobileDaoSession daoSession;

    public ValidValuesMDDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and the index, so calling this on an existing schema
        // with ifNotExists true does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VALID_VALUES_MD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OBJECT_INDEX\" INTEGER," + // 1: objectIndex
                "\"NAME\" TEXT," + // 2: name
                "\"VALUE\" TEXT," + // 3: Value
                "\"DESCRIPTION\" TEXT," + // 4: Description
                "\"UDF_INDEX\" INTEGER NOT NULL );"); // 5: udfIndex
        // A second row with the same name, udfIndex and objectIndex fails to insert; SQLite treats
        // NULLs as distinct here, so rows with a NULL NAME or OBJECT_INDEX never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VALID_VALUES_MD_NAME_UDF_INDEX_OBJECT_INDEX ON \"VALID_VALUES_MD\"" +
                " (\"NAME\" ASC,\"UDF_INDEX\" ASC,\"OBJECT_INDEX\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALID_VALUES_MD\"";
        db.execSQL(sql);
    }

    public List<ValidValuesMD> findByNameAndObjectIndex(String name, Long objectIndex) {
        // The lock covers only the lazy build, so two threads cannot both create filterQuery.
        synchronized (this) {
            if (filterQuery == null) {
                QueryBuilder<ValidValuesMD> queryBuilder = queryBuilder();
                // eq(null) only reserves the two parameter slots; the real values are set on every
                // call by setParameter 0 and 1, in the order of these where clauses.
                queryBuilder.where(Properties.name.eq(null));
                queryBuilder.where(Properties.objectIndex.eq(null));
                filterQuery = queryBuilder.build();
            }
        }
        Query<ValidValuesMD> query = filterQuery.forCurrentThread();
        // A null name or objectIndex binds SQL NULL, and "= NULL" is never true, so such a call
        // returns an empty list.
        query.setParameter(0, name);
        query.setParameter(1, objectIndex);
        return query.list();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ValidValuesMD entity) {
        // Clearing first means a null field leaves its column NULL instead of keeping a value
        // bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so on insert SQLite assigns the next auto-increment value.
            stmt.bindLong(1, id);
        }

        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(2, objectIndex);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        // udfIndex is a primitive int and is always bound, which keeps the NOT NULL column
        // satisfied.
        stmt.bindLong(6, entity.getUdfIndex());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ValidValuesMD entity) {
        // Same binding as the SQLiteStatement version; the two must stay in step when a column
        // changes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(2, objectIndex);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        stmt.bindLong(6, entity.getUdfIndex());
    }

    @Override
    public Long getKey(ValidValuesMD entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ValidValuesMD entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public ValidValuesMD readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, for example 0 for a plain
        // table query; udfIndex is read without a null check because its column is NOT NULL.
        ValidValuesMD entity = new ValidValuesMD(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // objectIndex
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
                cursor.getInt(offset + 5) // udfIndex
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ValidValuesMD entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectIndex(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUdfIndex(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ValidValuesMD entity, long rowId) {
        // The insert's row id becomes the entity id, so hasKey is true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final void attachEntity(ValidValuesMD entity) {
        // The base class attaches the entity first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
