/*
 * Maps ItemPrice entities to rows of the ITEM_PRICE SQLite table through greenDAO's AbstractDao,
 * with no primary key. The base class calls bindValues to write an entity's seven fields into an
 * insert or update statement, and it calls readEntity to turn a cursor row back into an entity;
 * both must follow the same column order that createTable declares. The key methods all report no
 * key, so rows are told apart only by the unique (ITEM_ID, PRICE_LIST) index. queryByItemId builds
 * one parameterised query lazily, shares it across threads, and gives each calling thread its own
 * copy.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.inventory.ItemPrice;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The Void key type and the key methods below that return null or false mean no entity is ever
 * looked up, updated or deleted by a key through this DAO.
 */
public class ItemPriceDao extends AbstractDao<ItemPrice, Void> {

    public static final String TABLENAME = "ITEM_PRICE";
    /**
     * Cached query selecting prices by item id.
     */
    private Query<ItemPrice> itemIdQuery;

    /**
     * Properties of entity ItemPrice.<br/>
     * Can be used to build query conditions.
     */
    public static class Properties {
        /**
         * The first Property argument is the zero-based column ordinal, and it matches the cursor
         * offsets in readEntity. Statement bind indexes are one-based, so ordinal 0 (itemId) is
         * bound at index 1.
         */
        public final static Property itemId = new Property(0, Long.class, "itemId", false, "ITEM_ID");
        public final static Property basePriceList = new Property(1, String.class, "basePriceList", false, "BASE_PRICE_LIST");
        public final static Property currency = new Property(2, String.class, "currency", false, "CURRENCY");
        public final static Property price = new Property(3, String.class, "price", false, "PRICE");
        public final static Property isGrossPrice = new Property(4, String.class, "isGrossPrice", false, "IS_GROSS_PRICE");
        public final static Property priceList = new Property(5, String.class, "priceList", false, "PRICE_LIST");
        public final static Property priceListName = new Property(6, String.class, "priceListName", false, "PRICE_LIST_NAME");
    }

    /**
     * The config carries the table and column metadata, and the session ties this DAO to the other
     * DAOs that share the same database.
     */
    public ItemPriceDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same text also goes into the CREATE UNIQUE INDEX statement,
        // so a repeated call skips both the table and the index instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_PRICE\" (" + //
                "\"ITEM_ID\" INTEGER," + // 0: itemId
                "\"BASE_PRICE_LIST\" TEXT," + // 1: basePriceList
                "\"CURRENCY\" TEXT," + // 2: currency
                "\"PRICE\" TEXT," + // 3: price
                "\"IS_GROSS_PRICE\" TEXT," + // 4: isGrossPrice
                "\"PRICE_LIST\" TEXT," + // 5: priceList
                "\"PRICE_LIST_NAME\" TEXT);"); // 6: priceListName
        // Additional indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ITEM_PRICE_ITEM_ID_PRICE_LIST ON \"ITEM_PRICE\"" +
                " (\"ITEM_ID\" ASC,\"PRICE_LIST\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index, so no separate DROP INDEX is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_PRICE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemPrice entity) {
        // Statements are reused between entities, and clearing resets every parameter to NULL.
        // Without it, a null field would keep the previous entity's value, because null fields are
        // skipped below rather than bound.
        stmt.clearBindings();

        // A null field is left unbound, so the column gets NULL. For example, an entity with a
        // null currency leaves parameter 3 as NULL.
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }

        String basePriceList = entity.getBasePriceList();
        if (basePriceList != null) {
            stmt.bindString(2, basePriceList);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currency);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(4, price);
        }

        String isGrossPrice = entity.getIsGrossPrice();
        if (isGrossPrice != null) {
            stmt.bindString(5, isGrossPrice);
        }

        String priceList = entity.getPriceList();
        if (priceList != null) {
            stmt.bindString(6, priceList);
        }

        String priceListName = entity.getPriceListName();
        if (priceListName != null) {
            stmt.bindString(7, priceListName);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemPrice entity) {
        // This mirrors the DatabaseStatement overload for the platform SQLiteStatement type, and
        // the two must stay identical in index order.
        stmt.clearBindings();

        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }

        String basePriceList = entity.getBasePriceList();
        if (basePriceList != null) {
            stmt.bindString(2, basePriceList);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currency);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(4, price);
        }

        String isGrossPrice = entity.getIsGrossPrice();
        if (isGrossPrice != null) {
            stmt.bindString(5, isGrossPrice);
        }

        String priceList = entity.getPriceList();
        if (priceList != null) {
            stmt.bindString(6, priceList);
        }

        String priceListName = entity.getPriceListName();
        if (priceListName != null) {
            stmt.bindString(7, priceListName);
        }
    }

    /**
     * There is no key column, so no key can be read from a row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public ItemPrice readEntity(Cursor cursor, int offset) {
        // The offset is where this table's columns start in the cursor row. With offset 0,
        // priceList comes from column 5; with offset 3, it comes from column 8. Each column is
        // checked with isNull first, so SQL NULL stays null instead of becoming 0 for itemId.
        ItemPrice entity = new ItemPrice( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // itemId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // basePriceList
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // currency
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // price
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isGrossPrice
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // priceList
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // priceListName
        );
        return entity;
    }

    /**
     * @inheritdoc 
     */
    @Override
    public void readEntity(Cursor cursor, ItemPrice entity, int offset) {
        // This refills an existing instance in place, using the same offsets as the
        // constructor-based overload above.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasePriceList(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsGrossPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriceList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriceListName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(ItemPrice entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(ItemPrice entity) {
      // Returning null makes every entity look keyless to the base class.
      return null;
    }

    @Override
    public boolean hasKey(ItemPrice entity) {
        // This is always false, even for a saved entity, because the entity carries no key field.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may write values back into existing entity
        // instances. Here there is no key to write back, since updateKeyAfterInsert returns null.
        return true;
    }

    /** Returns all prices stored for the given item id. */
    public List<ItemPrice> queryByItemId(Long itemId) {
        // The lock ensures the shared query is built only once when several threads call this at
        // the same time.
        synchronized (this) {
            if (itemIdQuery == null) {
                QueryBuilder<ItemPrice> queryBuilder = queryBuilder();
                // The null passed to eq only creates the placeholder for parameter 0. The real
                // value is set for each call below.
                queryBuilder.where(Properties.itemId.eq(null));
                itemIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so the setParameter call that
        // follows does not change the parameters another thread is using.
        Query<ItemPrice> query = itemIdQuery.forCurrentThread();
        query.setParameter(0, itemId);
        return query.list();
    }

}
