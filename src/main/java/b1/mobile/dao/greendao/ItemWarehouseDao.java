/*
 * Maps ItemWarehouse entities to rows of the ITEM_WAREHOUSE SQLite table through greenDAO's
 * AbstractDao, with no primary key. Writes go through bindValues, which binds six fields in the
 * column order that createTable declares, and reads go through readEntity, which takes values from
 * the cursor at the same positions. Rows have no key and are kept distinct only by the unique
 * (ITEM_ID, WAREHOUSE_CODE) index. queryByItemId lazily builds a single query with one parameter
 * and runs a copy of it for each thread.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.inventory.ItemWarehouse;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * With Void as the key type, getKey, readKey and hasKey can never identify a row, so lookups go
 * through queries such as queryByItemId.
 */
public class ItemWarehouseDao extends AbstractDao<ItemWarehouse, Void> {

    public static final String TABLENAME = "ITEM_WAREHOUSE";
    /**
     * Cached query selecting warehouse entries by item id.
     */
    private Query<ItemWarehouse> itemIdQuery;

    /**
     * Properties of entity ItemWarehouse.<br>
     * Can be used to build query conditions.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 5 here are the cursor offsets used by readEntity. The bindValues
         * indexes are these ordinals plus one.
         */
        public final static Property itemId = new Property(0, Long.class, "itemId", false, "ITEM_ID");
        public final static Property inStock = new Property(1, String.class, "inStock", false, "IN_STOCK");
        public final static Property ordered = new Property(2, String.class, "ordered", false, "ORDERED");
        public final static Property commited = new Property(3, String.class, "commited", false, "COMMITED");
        public final static Property warehouseCode = new Property(4, String.class, "warehouseCode", false, "WAREHOUSE_CODE");
        public final static Property warehouseName = new Property(5, String.class, "warehouseName", false, "WAREHOUSE_NAME");
    }

    public ItemWarehouseDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same optional IF NOT EXISTS prefix also applies to the index statement, so calling
        // this on an existing schema is harmless only when it is true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_WAREHOUSE\" (" + //
                "\"ITEM_ID\" INTEGER," + // 0: itemId
                "\"IN_STOCK\" TEXT," + // 1: inStock
                "\"ORDERED\" TEXT," + // 2: ordered
                "\"COMMITED\" TEXT," + // 3: commited
                "\"WAREHOUSE_CODE\" TEXT," + // 4: warehouseCode
                "\"WAREHOUSE_NAME\" TEXT);"); // 5: warehouseName
        // Additional indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ITEM_WAREHOUSE_ITEM_ID_WAREHOUSE_CODE ON \"ITEM_WAREHOUSE\"" +
                " (\"ITEM_ID\" ASC,\"WAREHOUSE_CODE\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is missing raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_WAREHOUSE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemWarehouse entity) {
        // Parameters keep their values from the previous execution unless cleared. The clear makes
        // every field skipped below become NULL.
        stmt.clearBindings();

        // The bind index is the Properties ordinal plus one. For example, warehouseCode (ordinal
        // 4) is bound at index 5.
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }

        String inStock = entity.getInStock();
        if (inStock != null) {
            stmt.bindString(2, inStock);
        }

        String ordered = entity.getOrdered();
        if (ordered != null) {
            stmt.bindString(3, ordered);
        }

        String commited = entity.getCommited();
        if (commited != null) {
            stmt.bindString(4, commited);
        }

        String warehouseCode = entity.getWarehouseCode();
        if (warehouseCode != null) {
            stmt.bindString(5, warehouseCode);
        }

        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(6, warehouseName);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemWarehouse entity) {
        // This is the SQLiteStatement twin of the method above, and any column change must be made
        // in both.
        stmt.clearBindings();

        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }

        String inStock = entity.getInStock();
        if (inStock != null) {
            stmt.bindString(2, inStock);
        }

        String ordered = entity.getOrdered();
        if (ordered != null) {
            stmt.bindString(3, ordered);
        }

        String commited = entity.getCommited();
        if (commited != null) {
            stmt.bindString(4, commited);
        }

        String warehouseCode = entity.getWarehouseCode();
        if (warehouseCode != null) {
            stmt.bindString(5, warehouseCode);
        }

        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(6, warehouseName);
        }
    }

    /**
     * There is no key column to read, so null is returned for every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public ItemWarehouse readEntity(Cursor cursor, int offset) {
        // Reading starts at the offset, which lets this table's columns follow other columns in a
        // joined row. For example, with offset 2, warehouseName is read from column 7. NULL
        // columns map to null.
        ItemWarehouse entity = new ItemWarehouse( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // itemId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inStock
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ordered
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // commited
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // warehouseCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // warehouseName
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ItemWarehouse entity, int offset) {
        // This writes into an existing instance, using the same column positions as the
        // constructor-based read above.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInStock(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrdered(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommited(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWarehouseCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWarehouseName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(ItemWarehouse entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(ItemWarehouse entity) {
      // Every entity yields a null key.
      return null;
    }

    @Override
    public boolean hasKey(ItemWarehouse entity) {
        // This is false for every entity, including stored ones, since no key field exists.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns all warehouse entries stored for the given item id.
     */
    public List<ItemWarehouse> queryByItemId(Long itemId) {
        // The lazy initialisation is guarded so that concurrent first calls do not each build
        // their own query.
        synchronized (this) {
            if (itemIdQuery == null) {
                QueryBuilder<ItemWarehouse> queryBuilder = queryBuilder();
                // eq(null) declares parameter slot 0. The actual item id is supplied for each call
                // through setParameter.
                queryBuilder.where(Properties.itemId.eq(null));
                itemIdQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy of the cached query, so parameter values set by one
        // thread do not leak into another.
        Query<ItemWarehouse> query = itemIdQuery.forCurrentThread();
        query.setParameter(0, itemId);
        // list() loads every match into memory at once, one entity for each warehouse row of the
        // item.
        return query.list();
    }

}
