/*
 * Stores Inventory item records in the INVENTORY SQLite table through greenDAO's AbstractDao,
 * reading and writing the entity's fields directly rather than through accessors. bindValues
 * writes twenty-four columns to statement parameters 1 to 24. readEntity reads them back from
 * cursor positions offset to offset + 23, in the same order as Properties and createTable. Rows
 * are keyed by itemId, which is also SQLite's row id, and a unique index on ITEM_CODE stops two
 * rows from sharing a non-null item code. Each entity greenDAO attaches also receives the session
 * kept in daoSession.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.inventory.Inventory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "INVENTORY", keyed by itemId.
*/
public class InventoryDao extends AbstractDao<Inventory, Long> {

    /**
     * The same name appears literally in the SQL of createTable and dropTable and in the index
     * statement, so a rename must change each of them.
     */
    public static final String TABLENAME = "INVENTORY";

    /**
     * Properties of entity Inventory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 23. Each matches the cursor position in readEntity and is one
         * less than the bind index in bindValues; e.g. ObjectIndex has ordinal 19, is read at
         * offset + 19 and is bound at index 20.
         */
        public final static Property ItemId = new Property(0, Long.class, "ItemId", true, "_id");
        public final static Property ItemCode = new Property(1, String.class, "ItemCode", false, "ITEM_CODE");
        public final static Property ItemName = new Property(2, String.class, "ItemName", false, "ITEM_NAME");
        public final static Property SalesItem = new Property(3, String.class, "SalesItem", false, "SALES_ITEM");
        public final static Property Manufacturer = new Property(4, String.class, "Manufacturer", false, "MANUFACTURER");
        public final static Property ManufacturerName = new Property(5, String.class, "ManufacturerName", false, "MANUFACTURER_NAME");
        /**
         * Quantities, prices and display values are TEXT, so comparisons and ORDER BY on them are
         * textual: "10" sorts before "9".
         */
        public final static Property QuantityOnStock = new Property(6, String.class, "QuantityOnStock", false, "QUANTITY_ON_STOCK");
        public final static Property UserText = new Property(7, String.class, "UserText", false, "USER_TEXT");
        /**
         * ShipTypeId is the only primitive long here, and its column is NOT NULL, so it is always
         * bound and is read without a null check.
         */
        public final static Property ShipTypeId = new Property(8, long.class, "ShipTypeId", false, "SHIP_TYPE_ID");
        public final static Property SalesUnit = new Property(9, String.class, "SalesUnit", false, "SALES_UNIT");
        public final static Property SalesItemsPerUnit = new Property(10, String.class, "SalesItemsPerUnit", false, "SALES_ITEMS_PER_UNIT");
        public final static Property UomGroupName = new Property(11, String.class, "UomGroupName", false, "UOM_GROUP_NAME");
        public final static Property ItemsGroupName = new Property(12, String.class, "ItemsGroupName", false, "ITEMS_GROUP_NAME");
        public final static Property ItemsGroupCode = new Property(13, String.class, "ItemsGroupCode", false, "ITEMS_GROUP_CODE");
        public final static Property SalesVATGroup = new Property(14, String.class, "SalesVATGroup", false, "SALES_VAT_GROUP");
        public final static Property ArTaxCode = new Property(15, String.class, "ArTaxCode", false, "AR_TAX_CODE");
        public final static Property AvailableQuantity = new Property(16, String.class, "AvailableQuantity", false, "AVAILABLE_QUANTITY");
        public final static Property BasePrice = new Property(17, String.class, "BasePrice", false, "BASE_PRICE");
        public final static Property BasePriceCurrency = new Property(18, String.class, "BasePriceCurrency", false, "BASE_PRICE_CURRENCY");
        /**
         * ObjectIndex is a nullable Long stored as INTEGER, unlike the surrounding text columns.
         */
        public final static Property ObjectIndex = new Property(19, Long.class, "ObjectIndex", false, "OBJECT_INDEX");
        public final static Property UnitPriceDisplay = new Property(20, String.class, "UnitPriceDisplay", false, "UNIT_PRICE_DISPLAY");
        public final static Property TotalAvailableDisplay = new Property(21, String.class, "TotalAvailableDisplay", false, "TOTAL_AVAILABLE_DISPLAY");
        public final static Property UpDateDate = new Property(22, String.class, "UpDateDate", false, "UP_DATE_DATE");
        public final static Property UpDateTime = new Property(23, String.class, "UpDateTime", false, "UP_DATE_TIME");
    }

    /**
     * Handed to each attached entity in attachEntity; it is the same session the constructor
     * passes to super.
     */
    private MobileDaoSession daoSession;

    /**
     * Keeps the session after the superclass constructor has run, so attachEntity can use it.
     */
    public InventoryDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same constraint string is used for the table and for its index, so with ifNotExists
        // true a repeated createTable skips both instead of failing on whichever already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY and so aliases the rowid. After the table is created, a
        // unique ascending index on ITEM_CODE is added, so inserting an existing item code fails
        // with a constraint error. SQLite still allows several rows with a NULL ITEM_CODE, and
        // insertOrReplace deletes the older row holding that code.
        db.execSQL("CREATE TABLE " + constraint + "\"INVENTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: ItemId
                "\"ITEM_CODE\" TEXT," + // 1: ItemCode
                "\"ITEM_NAME\" TEXT," + // 2: ItemName
                "\"SALES_ITEM\" TEXT," + // 3: SalesItem
                "\"MANUFACTURER\" TEXT," + // 4: Manufacturer
                "\"MANUFACTURER_NAME\" TEXT," + // 5: ManufacturerName
                "\"QUANTITY_ON_STOCK\" TEXT," + // 6: QuantityOnStock
                "\"USER_TEXT\" TEXT," + // 7: UserText
                "\"SHIP_TYPE_ID\" INTEGER NOT NULL," + // 8: ShipTypeId
                "\"SALES_UNIT\" TEXT," + // 9: SalesUnit
                "\"SALES_ITEMS_PER_UNIT\" TEXT," + // 10: SalesItemsPerUnit
                "\"UOM_GROUP_NAME\" TEXT," + // 11: UomGroupName
                "\"ITEMS_GROUP_NAME\" TEXT," + // 12: ItemsGroupName
                "\"ITEMS_GROUP_CODE\" TEXT," + // 13: ItemsGroupCode
                "\"SALES_VAT_GROUP\" TEXT," + // 14: SalesVATGroup
                "\"AR_TAX_CODE\" TEXT," + // 15: ArTaxCode
                "\"AVAILABLE_QUANTITY\" TEXT," + // 16: AvailableQuantity
                "\"BASE_PRICE\" TEXT," + // 17: BasePrice
                "\"BASE_PRICE_CURRENCY\" TEXT," + // 18: BasePriceCurrency
                "\"OBJECT_INDEX\" INTEGER," + // 19: ObjectIndex
                "\"UNIT_PRICE_DISPLAY\" TEXT," + // 20: UnitPriceDisplay
                "\"TOTAL_AVAILABLE_DISPLAY\" TEXT," + // 21: TotalAvailableDisplay
                "\"UP_DATE_DATE\" TEXT," + // 22: UpDateDate
                "\"UP_DATE_TIME\" TEXT);"); // 23: UpDateTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_INVENTORY_ITEM_CODE ON \"INVENTORY\"" +
                " (\"ITEM_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes IDX_INVENTORY_ITEM_CODE, because SQLite drops a table's
        // indexes with it, so no separate DROP INDEX is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVENTORY\"";
        db.execSQL(sql);
    }

    /**
     * Reads the entity's fields directly. Null fields are skipped, so the clearBindings call first
     * is what stores them as NULL when greenDAO reuses the statement for another entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Inventory entity) {
        stmt.clearBindings();
 
        // A null itemId leaves parameter 1 NULL, so on insert SQLite assigns the row id and
        // updateKeyAfterInsert copies it back.
        Long ItemId = entity.itemId;
        if (ItemId != null) {
            stmt.bindLong(1, ItemId);
        }
 
        String ItemCode = entity.itemCode;
        if (ItemCode != null) {
            stmt.bindString(2, ItemCode);
        }
 
        String ItemName = entity.itemName;
        if (ItemName != null) {
            stmt.bindString(3, ItemName);
        }
 
        String SalesItem = entity.salesItem;
        if (SalesItem != null) {
            stmt.bindString(4, SalesItem);
        }
 
        String Manufacturer = entity.manufacturer;
        if (Manufacturer != null) {
            stmt.bindString(5, Manufacturer);
        }
 
        String ManufacturerName = entity.manufacturerName;
        if (ManufacturerName != null) {
            stmt.bindString(6, ManufacturerName);
        }
 
        String QuantityOnStock = entity.quantityOnStock;
        if (QuantityOnStock != null) {
            stmt.bindString(7, QuantityOnStock);
        }
 
        String UserText = entity.userText;
        if (UserText != null) {
            stmt.bindString(8, UserText);
        }
 
        // shipTypeId is primitive and is always bound, so an unset field stores 0, which satisfies
        // the NOT NULL column.
        stmt.bindLong(9, entity.shipTypeId);
 
        String SalesUnit = entity.salesUnit;
        if (SalesUnit != null) {
            stmt.bindString(10, SalesUnit);
        }
 
        String SalesItemsPerUnit = entity.salesItemsPerUnit;
        if (SalesItemsPerUnit != null) {
            stmt.bindString(11, SalesItemsPerUnit);
        }
 
        String UomGroupName = entity.uomGroupName;
        if (UomGroupName != null) {
            stmt.bindString(12, UomGroupName);
        }
 
        String ItemsGroupName = entity.itemsGroupName;
        if (ItemsGroupName != null) {
            stmt.bindString(13, ItemsGroupName);
        }
 
        String ItemsGroupCode = entity.itemsGroupCode;
        if (ItemsGroupCode != null) {
            stmt.bindString(14, ItemsGroupCode);
        }
 
        String SalesVATGroup = entity.salesVATGroup;
        if (SalesVATGroup != null) {
            stmt.bindString(15, SalesVATGroup);
        }
 
        String ArTaxCode = entity.arTaxCode;
        if (ArTaxCode != null) {
            stmt.bindString(16, ArTaxCode);
        }
 
        String AvailableQuantity = entity.availableQuantity;
        if (AvailableQuantity != null) {
            stmt.bindString(17, AvailableQuantity);
        }
 
        String BasePrice = entity.basePrice;
        if (BasePrice != null) {
            stmt.bindString(18, BasePrice);
        }
 
        String BasePriceCurrency = entity.basePriceCurrency;
        if (BasePriceCurrency != null) {
            stmt.bindString(19, BasePriceCurrency);
        }
 
        // ObjectIndex is bound as an integer, matching its INTEGER column, and is left NULL when
        // the field is null.
        Long ObjectIndex = entity.objectIndex;
        if (ObjectIndex != null) {
            stmt.bindLong(20, ObjectIndex);
        }
 
        String UnitPriceDisplay = entity.unitPriceDisplay;
        if (UnitPriceDisplay != null) {
            stmt.bindString(21, UnitPriceDisplay);
        }
 
        String TotalAvailableDisplay = entity.totalAvailableDisplay;
        if (TotalAvailableDisplay != null) {
            stmt.bindString(22, TotalAvailableDisplay);
        }
 
        String UpDateDate = entity.upDateDate;
        if (UpDateDate != null) {
            stmt.bindString(23, UpDateDate);
        }
 
        String UpDateTime = entity.upDateTime;
        if (UpDateTime != null) {
            stmt.bindString(24, UpDateTime);
        }
    }

    /**
     * Wraps Android's native statement so both overloads share the binding routine above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Inventory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Runs AbstractDao's attach step first and then stores this DAO's session on the entity. The
     * method is final, so subclasses cannot drop the session handoff.
     */
    @Override
    protected final void attachEntity(Inventory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first of this entity's columns, at offset in a joined row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds an Inventory from 24 consecutive columns starting at offset; e.g. with offset 5,
     * ItemCode is read at 6, ShipTypeId at 13 and UpDateTime at 28. ShipTypeId is the only column
     * read without a null check, because its column is NOT NULL.
     */
    @Override
    public Inventory readEntity(Cursor cursor, int offset) {
        Inventory entity = new Inventory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ItemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ItemCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ItemName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // SalesItem
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Manufacturer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ManufacturerName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // QuantityOnStock
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // UserText
            cursor.getLong(offset + 8), // ShipTypeId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // SalesUnit
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // SalesItemsPerUnit
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // UomGroupName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ItemsGroupName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ItemsGroupCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // SalesVATGroup
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ArTaxCode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // AvailableQuantity
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // BasePrice
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // BasePriceCurrency
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // ObjectIndex
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // UnitPriceDisplay
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // TotalAvailableDisplay
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // UpDateDate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // UpDateTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance in place, nulls included, using the same
     * positions as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, Inventory entity, int offset) {
        entity.itemId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.itemCode = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.itemName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.salesItem = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.manufacturer = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.manufacturerName = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.quantityOnStock = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.userText = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.shipTypeId = cursor.getLong(offset + 8);
        entity.salesUnit = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.salesItemsPerUnit = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.uomGroupName = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.itemsGroupName = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.itemsGroupCode = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.salesVATGroup = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.arTaxCode = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.availableQuantity = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.basePrice = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.basePriceCurrency = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.objectIndex = cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19);
        entity.unitPriceDisplay = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.totalAvailableDisplay = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.upDateDate = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.upDateTime = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
     }
    
    /**
     * Stores SQLite's row id in itemId; e.g. inserting an item with a null itemId into a table
     * whose largest _id is 100 normally gives 101, which the entity then holds.
     */
    @Override
    protected final Long updateKeyAfterInsert(Inventory entity, long rowId) {
        entity.itemId = rowId;
        return rowId;
    }
    
    /**
     * Returns null for a null entity as well as for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(Inventory entity) {
        if(entity != null) {
            return entity.itemId;
        } else {
            return null;
        }
    }

    /**
     * Reads the field without a null check, so unlike getKey it needs a non-null entity.
     */
    @Override
    public boolean hasKey(Inventory entity) {
        return entity.itemId != null;
    }

    /**
     * Allows greenDAO to refresh and update loaded Inventory instances in place.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
