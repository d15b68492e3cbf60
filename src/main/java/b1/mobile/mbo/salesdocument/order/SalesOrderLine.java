/*
 * Holds one sales order line as a greenDAO entity whose string fields carry ApiProperty names,
 * four of which (LineTotal, RowTotalFC, RowTotalSC, LineTotalVL) are the only ones flagged
 * readOnly. The DAO session given to __setDaoSession drives everything that touches storage: lazy
 * loading of user-defined fields in getUdfs, and the delete, refresh and update shortcuts, each of
 * which throws DaoException while the entity is detached. getUserFieldsMD chooses between the
 * loaded list and that lazy query depending on NetworkUtils.isOnline. copyFrom carries the session
 * across before handing the rest of the copy to the superclass.
 */
package b1.mobile.mbo.salesdocument.order;

import app.dao.session.MobileDaoSession;

import android.text.TextUtils;

import b1.mobile.dao.greendao.SalesOrderLineDao;
import app.mobile.http.base.BaseApi.ApiProperty;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ResourceUtils;
import app.mobile.util.NetworkUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import b1.service.mobile.android.R;

import userfields.UserFieldsHelper;

public class SalesOrderLine extends DocumentLine {

    /**
     * Transient, so Java serialization skips it; getUdfs needs it to query user fields, and
     * copyFrom copies it from the source line.
     */
    private transient MobileDaoSession daoSession;
    /**
     * Derived from daoSession in __setDaoSession and null while detached; the null check in
     * delete, refresh and update depends on it. copyFrom does not copy this field, only
     * daoSession.
     */
    private transient SalesOrderLineDao myDao;

    /**
     * The no-argument constructor presets objectIndex, so the user-field query in getUdfs keys on
     * DEFAULT_OBJECT_INDEX unless setObjectIndex changes it.
     */
    public SalesOrderLine() {
        super();
        objectIndex = UserFieldsHelper.DEFAULT_OBJECT_INDEX;
    }

    /**
     * Assigns each argument to the field of the same name; unlike the no-argument constructor,
     * objectIndex is taken as given and may be null. udfs is left null, so user fields load lazily
     * on first getUdfs.
     */
    public SalesOrderLine(Long id, Long docEntry, String itemCode, String itemType, String taxOnly,
                          String discountPercent, String warehouseCode, String quantity,
                          String priceAfterVAT, String vatGroup, String taxCode,
                          String unitPrice, String lineNum, String lineType,
                          String remainingOpenQuantity, String lineTotal, String rowTotalFC,
                          String rowTotalSC, String currency, String itemDescription,
                          String shipDate, String unitsOfMeasurment, String price,
                          String costingCode, String costingCode2, String costingCode3,
                           String costingCode4, String costingCode5, String measureUnit, String projectCode,
                          String baseEntry, String baseType, String baseLine,
                          String projectName, String warehouseName, String lineTotalVL, String docCurrency, Long objectIndex,
                          String grossPrice, String grossTotal, String grossTotalFC, String grossTotalSC) {
        super();
        this.id = id;
        this.docEntry = docEntry;
        this.itemCode = itemCode;
        this.itemType = itemType;
        this.taxOnly = taxOnly;
        this.discountPercent = discountPercent;
        this.warehouseCode = warehouseCode;
        this.quantity = quantity;
        this.priceAfterVAT = priceAfterVAT;
        this.vatGroup = vatGroup;
        this.taxCode = taxCode;
        this.unitPrice = unitPrice;
        this.lineNum = lineNum;
        this.lineType = lineType;
        this.remainingOpenQuantity = remainingOpenQuantity;
        this.lineTotal = lineTotal;
        this.rowTotalFC = rowTotalFC;
        this.rowTotalSC = rowTotalSC;
        this.currency = currency;
        this.itemDescription = itemDescription;
        this.shipDate = shipDate;
        this.unitsOfMeasurment = unitsOfMeasurment;
        this.price = price;
        this.costingCode = costingCode;
        this.costingCode2 = costingCode2;
        this.costingCode3 = costingCode3;
        this.costingCode4 = costingCode4;
        this.costingCode5 = costingCode5;
        this.measureUnit = measureUnit;
        this.projectCode = projectCode;
        this.baseEntry = baseEntry;
        this.baseType = baseType;
        this.baseLine = baseLine;
        this.projectName = projectName;
        this.warehouseName = warehouseName;
        this.lineTotalVL = lineTotalVL;
        this.docCurrency = docCurrency;
        this.objectIndex = objectIndex;
        this.grossPrice = grossPrice;
        this.grossTotal = grossTotal;
        this.grossTotalFC = grossTotalFC;
        this.grossTotalSC = grossTotalSC;
    }

    /**
     * Sets internal "daoSession" variables to the new correspondence DaoSession when generating entities using greenDAO.
     * Usage limit to GreenDAO-generated entities.
     **/
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, refresh and update
        // throw, and getUdfs throws unless udfs is already loaded.
        myDao = daoSession != null ? daoSession.getSalesOrderLineDao() : null;
    }


    /**
     * Local key of the line; getUdfs also passes it as the second key when looking up the line's
     * user fields.
     */
    public Long id;
    /**
     * Unlike the fields below, carries no ApiProperty annotation.
     */
    public Long docEntry;

    @ApiProperty("ItemCode")
    public String itemCode;
    @ApiProperty("ItemType")
    public String itemType;
    @ApiProperty("TaxOnly")
    public String taxOnly;
    @ApiProperty("DiscountPercent")
    public String discountPercent;
    @ApiProperty("WarehouseCode")
    public String warehouseCode;
    @ApiProperty("Quantity")
    public String quantity;
    @ApiProperty("PriceAfterVAT")
    public String priceAfterVAT;
    @ApiProperty("VatGroup")
    public String vatGroup;
    @ApiProperty("TaxCode")
    public String taxCode;
    @ApiProperty("UnitPrice")
    public String unitPrice;
    @ApiProperty("LineNum")
    public String lineNum;
    @ApiProperty("LineType")
    public String lineType;
    @ApiProperty("RemainingOpenQuantity")
    public String remainingOpenQuantity;
    /**
     * Totals here and at RowTotalFC, RowTotalSC and LineTotalVL are the only properties flagged
     * readOnly in this class.
     */
    @ApiProperty(readOnly = true, value = "LineTotal")
    public String lineTotal;
    @ApiProperty(readOnly = true, value = "RowTotalFC")
    public String rowTotalFC;
    @ApiProperty(readOnly = true, value = "RowTotalSC")
    public String rowTotalSC;
    @ApiProperty("Currency")
    public String currency;
    @ApiProperty("ItemDescription")
    public String itemDescription;
    @ApiProperty("ShipDate")
    public String shipDate;
    @ApiProperty("UnitsOfMeasurment")
    public String unitsOfMeasurment;
    @ApiProperty("Price")
    public String price;
    @ApiProperty("CostingCode")
    public String costingCode;
    @ApiProperty("CostingCode2")
    public String costingCode2;
    @ApiProperty("CostingCode3")
    public String costingCode3;
    @ApiProperty("CostingCode4")
    public String costingCode4;
    @ApiProperty("CostingCode5")
    public String costingCode5;
    @ApiProperty("MeasureUnit")
    public String measureUnit;
    @ApiProperty("ProjectCode")
    public String projectCode;
    @ApiProperty("BaseEntry")
    public String baseEntry;
    @ApiProperty("BaseType")
    public String baseType;
    @ApiProperty("BaseLine")
    public String baseLine;
    @ApiProperty("ProjectName")
    public String projectName;
    @ApiProperty("WarehouseName")
    public String warehouseName;
    @ApiProperty(readOnly = true, value = "LineTotalVL")
    public String lineTotalVL;
    @ApiProperty("DocCurrency")
    public String docCurrency;
    @ApiProperty("GrossPrice")
    public String grossPrice;
    @ApiProperty("GrossTotal")
    public String grossTotal;
    @ApiProperty("GrossTotalFC")
    public String grossTotalFC;
    @ApiProperty("GrossTotalSC")
    public String grossTotalSC;

    /**
     * First key, together with id, of the user-field lookup in getUdfs.
     */
    public Long objectIndex;

    /**
     * Null means not yet loaded: getUdfs fills it on first access, resetUdfs clears it, and
     * setUdfs replaces it directly.
     */
    @ApiProperty(value = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Returned by getTableName.
     */
    public static final String TABLE_NAME = "RDR1";

    /**
     * Compared case-sensitively against itemType in getItemTypeDisplay; any other value gets an
     * empty label.
     */
    public static final String IT_ITEMS = "itItems";
    public static final String IT_LABOR = "itLabor";
    public static final String IT_TRAVEL = "itTravel";
    public static final String IT_FIXED_ASSETS = "itFixedAssets";

    /**
     * Maps the stored item type to a localized label, e.g. "itLabor" gives the ITEM_TYPE_LABOR
     * string, while an unknown value such as "itOther" or an empty one gives "".
     */
    public String getItemTypeDisplay(){
        // This writes back to the field, so after one call getItemType returns "" instead of null;
        // the later equals calls rely on it not being null.
        if (itemType == null){
            itemType = "";
        }
        if( itemType.equals(IT_ITEMS)){
            return ResourceUtils.getString(R.string.ITEM_TYPE_ITEM);
        } else if (itemType.equals(IT_LABOR)){
            return ResourceUtils.getString(R.string.ITEM_TYPE_LABOR);
        } else if (itemType.equals(IT_TRAVEL)){
            return ResourceUtils.getString((R.string.ITEM_TYPE_TRAVEL));
        } else if(itemType.equals(IT_FIXED_ASSETS)){
            return ResourceUtils.getString(R.string.ITEM_TYPE_FIXED_ASSETS);
        }
        return "";
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getDocEntry() {
        return docEntry;
    }

    public void setDocEntry(Long docEntry) {
        this.docEntry = docEntry;
    }

    @Override
    public String getItemCode() {
        return itemCode;
    }

    @Override
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    @Override
    public String getTaxOnly() {
        return taxOnly;
    }

    @Override
    public void setTaxOnly(String taxOnly) {
        this.taxOnly = taxOnly;
    }

    @Override
    public String getDiscountPercent() {
        return discountPercent;
    }

    @Override
    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    @Override
    public String getWarehouseCode() {
        return warehouseCode;
    }

    @Override
    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    @Override
    public String getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public String getPriceAfterVAT() {
        return priceAfterVAT;
    }

    @Override
    public void setPriceAfterVAT(String priceAfterVAT) {
        this.priceAfterVAT = priceAfterVAT;
    }

    @Override
    public String getVatGroup() {
        return vatGroup;
    }

    @Override
    public void setVatGroup(String vatGroup) {
        this.vatGroup = vatGroup;
    }

    @Override
    public String getTaxCode() {
        return taxCode;
    }

    @Override
    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    @Override
    public String getUnitPrice() {
        return unitPrice;
    }

    @Override
    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public String getLineNum() {
        return lineNum;
    }

    @Override
    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    @Override
    public String getLineType() {
        return lineType;
    }

    @Override
    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    @Override
    public String getRemainingOpenQuantity() {
        return remainingOpenQuantity;
    }

    @Override
    public void setRemainingOpenQuantity(String remainingOpenQuantity) {
        this.remainingOpenQuantity = remainingOpenQuantity;
    }

    @Override
    public String getLineTotal() {
        return lineTotal;
    }

    @Override
    public void setLineTotal(String lineTotal) {
        this.lineTotal = lineTotal;
    }

    @Override
    public String getRowTotalFC() {
        return rowTotalFC;
    }

    @Override
    public void setRowTotalFC(String rowTotalFC) {
        this.rowTotalFC = rowTotalFC;
    }

    @Override
    public String getRowTotalSC() {
        return rowTotalSC;
    }

    @Override
    public void setRowTotalSC(String rowTotalSC) {
        this.rowTotalSC = rowTotalSC;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String getItemDescription() {
        // Falls back to the item code when the description is null or empty, e.g. description ""
        // and code "A100" return "A100"; the setter still stores the raw value.
        return TextUtils.isEmpty(itemDescription) ? itemCode : itemDescription;
    }

    @Override
    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    @Override
    public String getShipDate() {
        return shipDate;
    }

    @Override
    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    @Override
    public String getUnitsOfMeasurment() {
        return unitsOfMeasurment;
    }

    @Override
    public void setUnitsOfMeasurment(String unitsOfMeasurment) {
        this.unitsOfMeasurment = unitsOfMeasurment;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getCostingCode() {
        return costingCode;
    }

    @Override
    public void setCostingCode(String costingCode) {
        this.costingCode = costingCode;
    }

    @Override
    public String getCostingCode2() {
        return costingCode2;
    }

    @Override
    public void setCostingCode2(String costingCode2) {
        this.costingCode2 = costingCode2;
    }

    @Override
    public String getCostingCode3() {
        return costingCode3;
    }

    @Override
    public void setCostingCode3(String costingCode3) {
        this.costingCode3 = costingCode3;
    }

    @Override
    public String getCostingCode4() {
        return costingCode4;
    }

    @Override
    public void setCostingCode4(String costingCode4) {
        this.costingCode4 = costingCode4;
    }

    @Override
    public String getCostingCode5() {
        return costingCode5;
    }

    @Override
    public void setCostingCode5(String costingCode5) {
        this.costingCode5 = costingCode5;
    }

    @Override
    public String getMeasureUnit() {
        return measureUnit;
    }

    @Override
    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    @Override
    public String getProjectCode() {
        return projectCode;
    }

    @Override
    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    @Override
    public String getBaseEntry() {
        return baseEntry;
    }

    @Override
    public void setBaseEntry(String baseEntry) {
        this.baseEntry = baseEntry;
    }

    @Override
    public String getBaseType() {
        return baseType;
    }

    @Override
    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    @Override
    public String getBaseLine() {
        return baseLine;
    }

    @Override
    public void setBaseLine(String baseLine) {
        this.baseLine = baseLine;
    }

    @Override
    public String getProjectName() {
        return projectName;
    }

    @Override
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public String getWarehouseName() {
        return warehouseName;
    }

    @Override
    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    @Override
    public String getLineTotalVL() {
        return lineTotalVL;
    }

    @Override
    public void setLineTotalVL(String lineTotalVL) {
        this.lineTotalVL = lineTotalVL;
    }

    @Override
    public String getDocCurrency() {
        return docCurrency;
    }

    @Override
    public void setDocCurrency(String docCurrency) {
        this.docCurrency = docCurrency;
    }

    // region Gross Base Interface

    @Override
    public String getGrossPrice() {
        return grossPrice;
    }

    @Override
    public void setGrossPrice(String grossPrice) {
        this.grossPrice = grossPrice;
    }

    @Override
    public String getGrossTotal() {
        return grossTotal;
    }

    @Override
    public void setGrossTotal(String grossTotal) {
        this.grossTotal = grossTotal;
    }

    @Override
    public String getGrossTotalFC() {
        return grossTotalFC;
    }

    @Override
    public void setGrossTotalFC(String grossTotalFC) {
        this.grossTotalFC = grossTotalFC;
    }

    @Override
    public String getGrossTotalSC() {
        return grossTotalSC;
    }

    @Override
    public void setGrossTotalSC(String grossTotalSC) {
        this.grossTotalSC = grossTotalSC;
    }

    // endregion

    public Long getObjectIndex() {
        return objectIndex;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        // The cast throws ClassCastException for any other BaseBusinessObject type; only the
        // session is taken here, and myDao is not.
        daoSession = ((SalesOrderLine) object).daoSession;
        super.copyFrom(object);
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Override
    public List<UserFieldsMD> getUdfs() {
        // Double-checked loading: the query runs outside the lock, and if two threads race, the
        // first to enter the synchronized block keeps its list while the other result is
        // discarded.
        if (udfs == null) {
            final MobileDaoSession daoSession = this.daoSession;
            // Only reached when nothing is loaded yet; a line whose udfs were already set needs no
            // session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Looks up user fields by this line's objectIndex and id; both may be null when the
            // line came from the no-argument constructor without setters.
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao().findByIndexKey6(objectIndex, id);
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUdfs() {
        // Synchronized on the same monitor as the assignment in getUdfs, so a reset cannot
        // interleave with that check-and-set.
        udfs = null;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // When online this returns the field as it stands, possibly null, with no database query;
        // offline it goes through getUdfs, which may query or throw when detached.
        return NetworkUtils.isOnline() ? udfs : getUdfs();
    }

    @Override
    protected void setUdfs(List<UserFieldsMD> udfs) {
        // Not synchronized; setting null makes the next getUdfs query again.
        this.udfs = udfs;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checked here so a detached entity fails with DaoException rather than a
        // NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the stored row for this entity's key, overwriting any unsaved changes to its
        // fields.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the stored row for this entity's key.
        myDao.update(this);
    }
}
