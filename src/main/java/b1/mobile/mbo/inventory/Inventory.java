/*
 * Represents one item master record, mapped to the OITM table, that is filled from service JSON
 * through the ApiProperty-annotated fields and is also stored locally through greenDAO. After
 * deserializeFromJSON or copyFrom, populateVariables turns the raw string fields, prices and
 * warehouse rows into display strings, such as the summed available quantity and the formatted
 * first price. Prices, warehouse rows, user fields and the shipping type load lazily from the
 * attached MobileDaoSession on first access. On an entity whose lists are still null,
 * __setDaoSession must run before those getters, or they throw DaoException. save writes the item
 * row and then each child row, stamped with itemId.
 */
package b1.mobile.mbo.inventory;

import app.dao.session.MobileDaoSession;

import android.text.TextUtils;

import b1.mobile.dao.greendao.InventoryDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

import b1.service.mobile.android.R;

import userfields.UserFieldsHelper;

public class Inventory extends BaseBusinessObject
{
    public static final String TABLE_NAME = "OITM";

    public static final String BROADCAST_STATUSUPDATE_TAG = "inventory-status-change";
    public static final String BROADCAST_CHANGE_TAG = "inventory-changes";

    /**
     * Passed with itemId to findByIndexKey4 when user fields are loaded; the default and item-code
     * constructors reset it to the helper default, while the full constructor takes it from
     * objectSidField.
     */
    public Long objectIndex = UserFieldsHelper.DEFAULT_OBJECT_INDEX;

    public Long itemId;

    /**
     * These strings are derived, not API-mapped: populateVariables fills all of them except
     * orderByValue, which InventoryList sets from the current sort field.
     */
    public String basePriceDisplayForRec;
    public String totalAvailableDisplay;
    public String unitPriceDisplay;
    public String orderByValue;

    public String quantityOnStockDisplay;
    public String salesItemsPerUnitDisplay;

    /**
     * Default constructor.
     */
    public Inventory()
    {
        objectIndex = UserFieldsHelper.DEFAULT_OBJECT_INDEX;
        // Starting with an empty, non-null price list means getItemPrices never queries the DAO
        // for a default-constructed item, even when it is detached.
        itemPrices = new ArrayList<>();


    }

    private void populateUnitPriceDisplay()
    {
        // Stays empty when there is no first price entry or that entry has no price value.
        String unitPrice = "";

        if ((itemPrices != null) && (itemPrices.size() > 0))
        {
            // Only the first entry is shown, whatever price list it belongs to; getUnitPrice
            // instead looks for price list "1".
            ItemPrice itemPrice = itemPrices.get(0);
            if ((itemPrice != null) && (itemPrice.price != null))
            {
                // The result is the formatted amount, a space, then the currency; a null currency
                // still leaves the trailing space.
                unitPrice = StringUtils.formatMoney(itemPrice.price) + " " + ((itemPrice.currency != null) ? itemPrice.currency : "");
            }
        }

        this.unitPriceDisplay = unitPrice;
    }

    private void populateBasePriceDisplayForRec()
    {
        String s = "";
        if (this.basePrice != null)
        {
            // With no base price the display is empty; with a price but a null currency it ends in
            // a space.
            s = StringUtils.formatMoney(this.basePrice) + " " + ((this.basePriceCurrency != null) ? this.basePriceCurrency : "");
        }

        this.basePriceDisplayForRec = s;
    }

    private void populateTotalAvailableDisplay()
    {
        // Reads itemWarehouses directly rather than through getItemWarehouses, so a null list
        // gives a total of 0.0 without touching the DAO.
        Double warehouseQuantityInStock = 0.0;
        Double warehouseQuantityCommited = 0.0;
        Double warehouseQuantityOrdered = 0.0;

        if (this.itemWarehouses != null)
        {
            for (ItemWarehouse warehouse : this.itemWarehouses)
            {
                // Null or empty strings are skipped, but a non-numeric value makes
                // Double.parseDouble throw NumberFormatException out of populateVariables, whereas
                // getAllItemWarehouse logs and skips it.
                if (!TextUtils.isEmpty(warehouse.inStock))
                {
                    warehouseQuantityInStock += Double.parseDouble(warehouse.inStock);
                }

                if (!TextUtils.isEmpty(warehouse.ordered))
                {
                    warehouseQuantityOrdered += Double.parseDouble(warehouse.ordered);
                }

                if (!TextUtils.isEmpty(warehouse.commited))
                {
                    warehouseQuantityCommited += Double.parseDouble(warehouse.commited);
                }
            }
        }

        // Available equals in stock plus ordered minus committed, summed over all warehouses. For
        // example, warehouses (10 in stock, 3 ordered, 4 committed) and (5, 0, 1) give 15 + 3 - 5
        // = 13, stored as "13.0".
        Double totalAvailable = warehouseQuantityInStock + warehouseQuantityOrdered - warehouseQuantityCommited;
        this.totalAvailableDisplay = Double.toString(totalAvailable);
    }

    /**
     * Constructs an Inventory with the given item code.
     *
     * @param itemCode
     */
    public Inventory(String itemCode)
    {
        // Unlike the default constructor, itemPrices stays null here, so the first getItemPrices
        // call needs an attached DAO session.
        this.objectIndex = UserFieldsHelper.DEFAULT_OBJECT_INDEX;
        this.itemCode = itemCode;
    }

    /**
     * Sets every stored column directly, including the precomputed display strings, and recomputes
     * nothing; the lists stay null, so they load lazily on first access.
     */
    public Inventory(Long itemId, String itemCode, String itemName, String salesItem, String manufacturer,
                     String manufacturerName, String quantityOnStock, String userText, long shipTypeId,
                     String salesUnit, String salesItemsPerUnit, String uoMGroupName, String itemsGroupName,
                     String itemsGroupCode, String salesVATGroup, String arTaxCode, String availableQuantity,
                     String basePrice, String basePriceCurrency, Long objectSidField, String unitPriceDisplay,
                     String totalAvailableDisplay, String upDateDate, String upDateTime)
    {
        this.itemId = itemId;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.salesItem = salesItem;
        this.manufacturer = manufacturer;
        this.manufacturerName = manufacturerName;
        this.quantityOnStock = quantityOnStock;
        this.userText = userText;
        this.shipTypeId = shipTypeId;
        this.salesUnit = salesUnit;
        this.salesItemsPerUnit = salesItemsPerUnit;
        this.uomGroupName = uoMGroupName;
        this.itemsGroupName = itemsGroupName;
        this.itemsGroupCode = itemsGroupCode;
        this.salesVATGroup = salesVATGroup;
        this.arTaxCode = arTaxCode;
        this.availableQuantity = availableQuantity;
        this.basePrice = basePrice;
        this.basePriceCurrency = basePriceCurrency;
        this.objectIndex = objectSidField;
        this.unitPriceDisplay = unitPriceDisplay;
        this.totalAvailableDisplay = totalAvailableDisplay;
        this.upDateDate = upDateDate;
        this.upDateTime = upDateTime;
    }

    public boolean checkIsSalesItem()
    {
        // True only when salesItem is exactly "tYES"; salesItem must be non-null, or this throws
        // NullPointerException.
        return salesItem.equals("tYES");
    }

    @Override
	public void copyFrom(BaseBusinessObject object)
    {
        // The base class copies its own state first; the item fields below are copied only when
        // the source is also an Inventory.
        super.copyFrom(object);

        if (object instanceof Inventory)
        {
            Inventory inventory = (Inventory)object;

            this.itemId = inventory.itemId;
            this.itemCode = inventory.itemCode;
            this.itemName = inventory.itemName;
            this.salesItem = inventory.salesItem;
            this.manufacturer = inventory.manufacturer;
            this.manufacturerName = inventory.manufacturerName;
            this.quantityOnStock = inventory.quantityOnStock;
            this.userText = inventory.userText;
            this.shipTypeId = inventory.shipTypeId;
            this.salesUnit = inventory.salesUnit;
            this.salesItemsPerUnit = inventory.salesItemsPerUnit;
            this.uomGroupName = inventory.uomGroupName;
            this.itemsGroupName = inventory.itemsGroupName;
            this.itemsGroupCode = inventory.itemsGroupCode;
            this.salesVATGroup = inventory.salesVATGroup;
            this.arTaxCode = inventory.arTaxCode;
            this.availableQuantity = inventory.availableQuantity;
            this.basePrice = inventory.basePrice;
            this.basePriceCurrency = inventory.basePriceCurrency;
            // User fields are rebuilt into a fresh list instead of sharing the source's list;
            // getUdfs on the source may query the DAO if its list is null, and throws if the
            // source is detached.
            this.udfs = new ArrayList<>();
            UserFieldsHelper.copyUserFields(this.udfs, inventory.getUdfs());

            List<ItemPrice> otherList = inventory.getItemPrices();
            // A null or empty source list leaves this item's prices as they were, so copying never
            // clears them; otherwise an existing list object is reused and refilled.
            if ((otherList != null) && (!otherList.isEmpty()))
            {
                if (this.itemPrices != null)
                {
                    this.itemPrices.clear();
                    this.itemPrices.addAll(otherList);
                }
                else
                {
                    this.itemPrices = new ArrayList<>(otherList);
                }
            }

            List<ItemWarehouse> otherWarehouses = inventory.getItemWarehouses();
            // Same rule as for prices: an empty or null source keeps this item's warehouse rows
            // unchanged.
            if ((otherWarehouses != null) && (!otherWarehouses.isEmpty()))
            {
                if (this.itemWarehouses != null)
                {
                    this.itemWarehouses.clear();
                    this.itemWarehouses.addAll(otherWarehouses);
                }
                else
                {
                    this.itemWarehouses = new ArrayList<>(otherWarehouses);
                }
            }

            // Display strings are recomputed last because they read the price and warehouse lists
            // copied just above.
            this.populateVariables();
        }
    }

    @Override
    public void deserializeFromJSON(Object jsonObj) throws JSONException
    {
        super.deserializeFromJSON(jsonObj);

        // The order matters: the base class fills the annotated fields first, init then hands the
        // deserialized user fields to UserFieldsHelper, and only after that are display strings
        // derived.
        this.init();
        this.populateVariables();
    }

    @BaseApi.ApiProperty("ItemPrices")
    public List<ItemPrice> itemPrices;

    @BaseApi.ApiProperty("ShippingType")
    public ShippingType shippingType;
    @BaseApi.ApiProperty("Attachment")
    public Attachment attachment;

    @BaseApi.ApiProperty("ItemWarehouseInfoCollection")
    public List<ItemWarehouse> itemWarehouses;

    @BaseApi.ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /** Used to resolve relations */
    private transient MobileDaoSession daoSession;

    /** Used for active entity operations. */
    private transient InventoryDao myDao;

    /**
     * The shipTypeId for which shippingType was last loaded or set; null until the first load or
     * set.
     */
    private transient Long shippingType__resolvedKey;

    /**
     * Primitive, so it defaults to 0 and is never null; getShippingType loads by this key.
     */
    public long shipTypeId;

    public ItemWarehouse getAllItemWarehouse()
    {
        Double totalInStock = 0.0;
        Double totalCommited = 0.0;
        Double totalOrdered = 0.0;
        // getItemWarehouses may load from the DAO, so this needs an attached session when the list
        // is still null.
        for (ItemWarehouse warehouse : getItemWarehouses())
        {
            // Each value is parsed separately, so a bad string drops only that number. For
            // example, inStock values "5", "x" and "2.5" sum to 7.5, with one logged error.
            try
            {
                if (warehouse.inStock != null) totalInStock += Double.parseDouble(warehouse.inStock);
            }
            catch (NumberFormatException e)
            {
                Logger.error(e, e.getMessage());
            }

            try
            {
                if (warehouse.ordered != null) totalOrdered += Double.parseDouble(warehouse.ordered);
            }
            catch (NumberFormatException e)
            {
                Logger.error(e, e.getMessage());
            }

            try
            {
                if (warehouse.commited != null) totalCommited += Double.parseDouble(warehouse.commited);
            }
            catch (NumberFormatException e)
            {
                Logger.error(e, e.getMessage());
            }
        }

        // Builds a new synthetic row, labelled with the localized ALL string, that holds the
        // totals; it is neither added to itemWarehouses nor saved.
        ItemWarehouse itemWarehouse = new ItemWarehouse();
        itemWarehouse.warehouseName = ResourceUtils.getString(R.string.ALL);
        itemWarehouse.inStock = Double.toString(totalInStock);
        itemWarehouse.ordered = Double.toString(totalOrdered);
        itemWarehouse.commited = Double.toString(totalCommited);
        return itemWarehouse;
    }

    @BaseApi.ApiProperty("ItemCode")
    public String itemCode;

    @BaseApi.ApiProperty("ItemName")
    public String itemName;

    @BaseApi.ApiProperty("SalesItem")
    public String salesItem;

    @BaseApi.ApiProperty("Manufacturer")
    public String manufacturer;

    @BaseApi.ApiProperty("ManuName")
    public String manufacturerName;

    @BaseApi.ApiProperty("QuantityOnStock")
    public String quantityOnStock;

    @BaseApi.ApiProperty("User_Text")
    public String userText;

    public long getShipTypeId()
    {
        return this.shipTypeId;
    }

    public void setShipTypeId(long shipTypeId)
    {
        this.shipTypeId = shipTypeId;
    }

    @BaseApi.ApiProperty("SalesUnit")
    public String salesUnit;

    @BaseApi.ApiProperty("SalesItemsPerUnit")
    public String salesItemsPerUnit;

    @BaseApi.ApiProperty("UoMGroupName")
    public String uomGroupName;

    @BaseApi.ApiProperty("ItemsGroupName")
    public String itemsGroupName;

    @BaseApi.ApiProperty("ItemsGroupCode")
    public String itemsGroupCode;

    @BaseApi.ApiProperty("SalesVATGroup")
    public String salesVATGroup;

    @BaseApi.ApiProperty("ArTaxCode")
    public String arTaxCode;

    @BaseApi.ApiProperty("AvailableQuantity")
    public String availableQuantity;

    @BaseApi.ApiProperty("Price")
    public String basePrice;

    @BaseApi.ApiProperty("Currency")
    public String basePriceCurrency;

    @BaseApi.ApiProperty("UpdateDate")
    public String upDateDate;

    @BaseApi.ApiProperty("UpdateTime")
    public String upDateTime;

    public String getImageURL()
    {
        // The item code is appended as is to the service base URL.
        return BaseApi.getBaseUrl() + "ItemImages?$key=" + itemCode;
    }

    @Override
    public String getKeyValue()
    {
		return itemCode;
    }

    public String getItemDescription()
    {
        // Prefers the code; the name is returned only when the code is null or empty.
        if (!TextUtils.isEmpty(itemCode))
        {
            return itemCode;
        }

        return itemName;
    }

    public String getItemCode()
    {
        return this.itemCode;
    }

    public String getItemName()
    {
        return this.itemName;
    }

    public String getSalesUnit()
    {
        return this.salesUnit;
    }

    public String getManufacturer()
    {
        return this.manufacturer;
    }

    public String getManufacturerName()
    {
        return this.manufacturerName;
    }

    public String getUomGroupName()
    {
        return this.uomGroupName;
    }

    public String getItemsGroupName()
    {
        return this.itemsGroupName;
    }

    public String getItemsGroupCode()
    {
        return this.itemsGroupCode;
    }

    public String getArTaxCode()
    {
        return this.arTaxCode;
    }

    public String getAvailableQuantity()
    {
        return this.availableQuantity;
    }

    public Long getObjectIndex()
    {
        return objectIndex;
    }

    public Long getItemId()
    {
        return this.itemId;
    }

    public String getSalesVATGroup()
    {
        return salesVATGroup;
    }

    public String getSalesItem()
    {
        return salesItem;
    }

    public String getUserText()
    {
        return userText;
    }

    public String getQuantityOnStock()
    {
        return quantityOnStock;
    }

    public String getSalesItemsPerUnit()
    {
        return salesItemsPerUnit;
    }

    public String getUpDateDate()
    {
        return upDateDate;
    }

    public String getUpDateTime()
    {
        return upDateTime;
    }

    public String getUpDateTimeStr()
    {
        // Always yields a date-and-time string: date D with no time gives "D 00:00:00", and a
        // missing date gives the all-zero placeholder whatever the time holds.
        if (!TextUtils.isEmpty(this.upDateDate))
        {
            String ret = (!TextUtils.isEmpty(upDateTime)) ? upDateDate + " " + upDateTime : upDateDate + " 00:00:00";
            return ret;
        }
        else
        {
            return "0000-00-00 00:00:00";
        }
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    public String getCurrency()
    {
        String price = "";
        // Scans every price and keeps the last one whose priceList is "1", so the result is ""
        // when none matches; each priceList must be non-null.
        for (ItemPrice itemPrice : getItemPrices())
        {
            if (itemPrice.priceList.equals("1"))
            {
                price = itemPrice.currency;
            }
        }
        return price;
    }

    public String getUnitPrice()
    {
        String price = "";
        // Same scan as getCurrency: the last entry for price list "1" wins, and "" means no match.
        for (ItemPrice itemPrice : getItemPrices())
        {
            if (itemPrice.priceList.equals("1"))
            {
                price = StringUtils.formatMoney(itemPrice.price);
            }
        }
        return price;
    }

    public String getBasePrice()
    {
        return basePrice;
    }

    public String getBasePriceCurrency()
    {
        return basePriceCurrency;
    }

    public String getTotalAvailableDisplay()
    {
        return totalAvailableDisplay;
    }

    public String getUnitPriceDisplay()
    {
        return unitPriceDisplay;
    }

    public void setItemId(Long itemId)
    {
        this.itemId = itemId;
    }

    public void setItemCode(String itemCode)
    {
        this.itemCode = itemCode;
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    public void setSalesItem(String salesItem)
    {
        this.salesItem = salesItem;
    }

    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public void setManufacturerName(String manufacturerName)
    {
        this.manufacturerName = manufacturerName;
    }

    public void setQuantityOnStock(String quantityOnStock)
    {
        this.quantityOnStock = quantityOnStock;
    }

    public void setUserText(String userText)
    {
        this.userText = userText;
    }

    public void setSalesUnit(String salesUnit)
    {
        this.salesUnit = salesUnit;
    }

    public void setSalesItemsPerUnit(String salesItemsPerUnit)
    {
        this.salesItemsPerUnit = salesItemsPerUnit;
    }

    public void setUomGroupName(String uomGroupName)
    {
        this.uomGroupName = uomGroupName;
    }

    public void setItemsGroupName(String itemsGroupName)
    {
        this.itemsGroupName = itemsGroupName;
    }

    public void setItemsGroupCode(String itemsGroupCode)
    {
        this.itemsGroupCode = itemsGroupCode;
    }

    public void setSalesVATGroup(String salesVATGroup)
    {
        this.salesVATGroup = salesVATGroup;
    }

    public void setArTaxCode(String arTaxCode)
    {
        this.arTaxCode = arTaxCode;
    }

    public void setAvailableQuantity(String availableQuantity)
    {
        this.availableQuantity = availableQuantity;
    }

    public void setObjectIndex(Long objectIndex)
    {
        this.objectIndex = objectIndex;
    }

    public void setBasePrice(String basePrice)
    {
        this.basePrice = basePrice;
    }

    public void setUpDateDate(String upDateDate)
    {
        this.upDateDate = upDateDate;
    }

    public void setUpDateTime(String upDateTime)
    {
        this.upDateTime = upDateTime;
    }

    public void setBasePriceCurrency(String basePriceCurrency)
    {
        this.basePriceCurrency = basePriceCurrency;
    }

    public void setTotalAvailableDisplay(String totalAvailableDisplay)
    {
        this.totalAvailableDisplay = totalAvailableDisplay;
    }

    public void setUnitPriceDisplay(String unitPriceDisplay)
    {
        this.unitPriceDisplay = unitPriceDisplay;
    }

    public void init()
    {
        // Called from deserializeFromJSON before the display strings are built.
        UserFieldsHelper.initUserFields(udfs, this);
    }

    public void populateVariables()
    {
        // The three populate calls are independent: each reads raw fields and writes a different
        // display string.
        this.populateTotalAvailableDisplay();
        this.populateUnitPriceDisplay();
        this.populateBasePriceDisplayForRec();

        // A null value leaves the earlier display string in place rather than clearing it.
        if (quantityOnStock != null)
        {
            this.quantityOnStockDisplay = StringUtils.formatCurrency(quantityOnStock);
        }

        if (salesItemsPerUnit != null)
        {
            this.salesItemsPerUnitDisplay = StringUtils.formatCurrency(salesItemsPerUnit);
        }
    }

    @Override
    public String queryStatement()
    {
        // Quotes are doubled so the item code stays inside the SQL string literal
        String escapedItemCode = (itemCode != null) ? itemCode.replace("'", "''") : null;
        // For itemCode O'Neil this yields "<ItemCode column> = 'O''Neil'"; a null itemCode is
        // formatted as the text null.
        return String.format("%s = '%s'", InventoryDao.Properties.ItemCode.columnName, escapedItemCode);
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD()
    {
        return udfs;
    }

    public void __setDaoSession(MobileDaoSession daoSession)
    {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, refresh and update
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getInventoryDao() : null;
    }

    public void delete()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Refreshes this entity from the database.
     */
    public void refresh()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public void save()
    {
        // The item row is saved first, then its prices, warehouse rows and user fields through
        // saveItem; saveItemOnly skips these children.
        super.save();
        saveItem(this);
    }

    public void saveItemOnly()
    {
        super.save();
    }

    public void saveItem(Inventory inventory)
    {
        // Each child is stamped with the item's itemId before saving, so the queryByItemId lookups
        // in the lazy getters find it again; the getters may load from the DAO here if a list is
        // null.
        for (ItemPrice price : inventory.getItemPrices())
        {
            price.itemId = inventory.itemId;
            price.save();
        }
        for (ItemWarehouse warehouse : inventory.getItemWarehouses())
        {
            warehouse.itemId = inventory.itemId;
            warehouse.save();
        }
        if (inventory.udfs != null)
        {
            // saveUDF comes from the base class and receives the user fields together with the
            // item id.
            saveUDF(udfs, itemId);
        }
    }

    public void update()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ShippingType getShippingType() {
        long __key = this.shipTypeId;
        // Reloads only when nothing is cached yet or shipTypeId has changed since the last load;
        // for example, changing shipTypeId from 2 to 5 makes the next call load key 5.
        if (shippingType__resolvedKey == null || !shippingType__resolvedKey.equals(__key)) {
            final MobileDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShippingType shippingTypeNew = daoSession.getShippingTypeDao().load(__key);
            // The object and its key are written together under this object's lock, matching the
            // synchronized setter and reset methods.
            synchronized (this) {
                shippingType = shippingTypeNew;
                shippingType__resolvedKey = __key;
            }
        }
        return shippingType;
    }

    public void setShippingType(ShippingType shippingType) {
        // Null is rejected because shipTypeId is a primitive key that must follow the object.
        if (shippingType == null) {
            throw new DaoException("To-one property 'shipTypeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.shippingType = shippingType;
            shipTypeId = shippingType.getId();
            // Recording the new id as resolved stops the next getShippingType call from reloading.
            shippingType__resolvedKey = shipTypeId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ItemPrice> getItemPrices() {
        if (itemPrices == null) {
            final MobileDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock; the second null check keeps whichever list another
            // thread stored first and discards this result.
            List<ItemPrice> itemPricesNew = daoSession.getItemPriceDao().queryByItemId(itemId);
            synchronized (this) {
                if (itemPrices == null) {
                    itemPrices = itemPricesNew;
                }
            }
        }
        return itemPrices;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItemPrices() {
        // The next getItemPrices call reloads from the DAO, so the entity must be attached by
        // then.
        itemPrices = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ItemWarehouse> getItemWarehouses() {
        if (itemWarehouses == null) {
            final MobileDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loaded by itemId and cached with the same double null check as the prices.
            List<ItemWarehouse> itemWarehousesNew = daoSession.getItemWarehouseDao().queryByItemId(itemId);
            synchronized (this) {
                if (itemWarehouses == null) {
                    itemWarehouses = itemWarehousesNew;
                }
            }
        }
        return itemWarehouses;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItemWarehouses() {
        itemWarehouses = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<UserFieldsMD> getUdfs() {
        if (udfs == null) {
            final MobileDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // User fields are looked up by both objectIndex and itemId.
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao().findByIndexKey4(objectIndex, itemId);
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUdfs() {
        udfs = null;
    }

}
