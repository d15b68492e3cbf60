/*
 * Base class for document lines that carry each line field as an API-mapped String plus the local
 * keys id, docEntry and objectIndex, and that work through a greenDAO session. __setDaoSession
 * must be called before delete, update, refresh or an offline read of user fields; it keeps the
 * session and asks the subclass, through getDao, for the DAO of its own line table. User-defined
 * fields either arrive through the UserDefinedFields property or, when offline, are loaded lazily
 * from UserFieldsMDDao by objectIndex and id and then cached in udfs. The remaining methods are
 * plain accessors overriding DocumentLine.
 */
package b1.mobile.mbo.salesdocument;

import app.dao.session.MobileDaoSession;

import android.text.TextUtils;

import app.mobile.http.base.BaseApi.ApiProperty;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.NetworkUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

import userfields.UserFieldsHelper;

/**
 * Line of a draft, delivery or invoice, stored locally by its line DAO under its row id together
 * with the docEntry of its document. Amounts, quantities and dates are held as strings as exchanged
 * through the API properties.
 */
public abstract class BaseOtherDocumentLine extends DocumentLine {

    /**
     * Every line starts with the default object index, which getUdfs later uses together with id
     * to find this line's user fields.
     */
    protected BaseOtherDocumentLine() {
        objectIndex = UserFieldsHelper.DEFAULT_OBJECT_INDEX;
    }

    /**
     * Transient, so Java serialization skips it; null until __setDaoSession or copyFrom sets it,
     * and getUdfs throws while it is null and udfs is unloaded.
     */
    private transient MobileDaoSession daoSession;

    /** The DAO of the concrete line class. */
    @SuppressWarnings("rawtypes")
    private transient AbstractDao myDao;

    @ApiProperty(value = "LineNum")
    public String lineNum;

    @ApiProperty(value = "LineType")
    public String lineType;

    @ApiProperty(value = "RemainingOpenQuantity")
    public String remainingOpenQuantity;

    /**
     * This and rowTotalFC, rowTotalSC and lineTotalVL are the only properties here flagged
     * readOnly.
     */
    @ApiProperty(value = "LineTotal", readOnly = true)
    public String lineTotal;

    @ApiProperty(value = "RowTotalFC", readOnly = true)
    public String rowTotalFC;

    @ApiProperty(value = "RowTotalSC", readOnly = true)
    public String rowTotalSC;

    @ApiProperty(value = "Currency")
    public String currency;

    @ApiProperty(value = "ItemDescription")
    public String itemDescription;

    @ApiProperty(value = "ShipDate")
    public String shipDate;

    @ApiProperty(value = "UnitsOfMeasurment")
    public String unitsOfMeasurment;

    @ApiProperty(value = "Price")
    public String price;

    @ApiProperty(value = "CostingCode")
    public String costingCode;

    @ApiProperty(value = "CostingCode2")
    public String costingCode2;

    @ApiProperty(value = "CostingCode3")
    public String costingCode3;

    @ApiProperty(value = "CostingCode4")
    public String costingCode4;

    @ApiProperty(value = "CostingCode5")
    public String costingCode5;

    @ApiProperty(value = "MeasureUnit")
    public String measureUnit;

    @ApiProperty(value = "ProjectCode")
    public String projectCode;

    @ApiProperty(value = "BaseEntry")
    public String baseEntry;

    @ApiProperty(value = "BaseType")
    public String baseType;

    @ApiProperty(value = "BaseLine")
    public String baseLine;

    @ApiProperty(value = "ProjectName")
    public String projectName;

    @ApiProperty(value = "WarehouseName")
    public String warehouseName;

    @ApiProperty(value = "LineTotalVL", readOnly = true)
    public String lineTotalVL;

    @ApiProperty(value = "DocCurrency")
    public String docCurrency;

    @ApiProperty("DiscountPercent")
    public String discountPercent;

    @ApiProperty("WarehouseCode")
    public String warehouseCode;

    @ApiProperty("TaxOnly")
    public String taxOnly;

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

    @ApiProperty("GrossPrice")
    public String grossPrice;

    @ApiProperty("GrossTotal")
    public String grossTotal;

    @ApiProperty("GrossTotalFC")
    public String grossTotalFC;

    @ApiProperty("GrossTotalSC")
    public String grossTotalSC;

    /**
     * Null means not loaded: getUdfs fills it from the database, and resetUdfs sets it back to
     * null to force a reload.
     */
    @ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * objectIndex and id together are the lookup key for this line's user field rows.
     */
    public Long objectIndex;
    public Long docEntry;
    public Long id;

    @Override
    public String getItemCode() {
        return itemCode;
    }

    @Override
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * Falls back to the item code when the description is null or empty, so code "A100" with
     * description "" shows "A100"; the setter still stores the raw value.
     */
    @Override
    public String getItemDescription() {
        return (TextUtils.isEmpty(itemDescription) ? itemCode : itemDescription);
    }

    @Override
    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    @ApiProperty("ItemCode")
    public String itemCode;

    public Long getDocEntry() {
        return docEntry;
    }

    public void setDocEntry(Long docEntry) {
        this.docEntry = docEntry;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getObjectIndex() {
        return objectIndex;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        // Takes the session from the source before super.copyFrom copies the rest; a source that
        // is not a BaseOtherDocumentLine makes the cast throw ClassCastException.
        daoSession = ((BaseOtherDocumentLine) object).daoSession;
        super.copyFrom(object);
    }

    @Override
    public List<UserFieldsMD> getUdfs() {
        // Only an unset list triggers a database load; a list that was set, even an empty one, is
        // returned with no query.
        if (udfs == null) {
            // Without a session no load is possible, so this throws DaoException rather than
            // returning null.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao().findByIndexKey7(objectIndex, id);
            // The query runs outside the lock; the second null check keeps whichever list was
            // assigned first if another thread set udfs meanwhile, and this thread's result is
            // dropped.
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    @Override
    protected void setUdfs(List<UserFieldsMD> udfs) {
        this.udfs = udfs;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // Online, the field is returned as is, even null, with no database read; offline, getUdfs
        // may query the database or throw DaoException when no session is attached.
        if (NetworkUtils.isOnline()) {
            return udfs;
        }
        return getUdfs();
    }

    /**
     * Locks the same object as the assignment in getUdfs; the next offline getUdfs call queries
     * the database again.
     */
    public synchronized void resetUdfs() {
        udfs = null;
    }

    /**
     * delete, update and refresh all throw DaoException until __setDaoSession has given a non-null
     * session; each passes this line to the subclass's DAO, unchecked because myDao is raw.
     */
    @SuppressWarnings("unchecked")
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Same precondition as delete; greenDAO writes this entity's current field values to its
     * stored row.
     */
    @SuppressWarnings("unchecked")
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Same precondition as delete; greenDAO reloads the fields from the stored row, overwriting
     * values not yet written.
     */
    @SuppressWarnings("unchecked")
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public String getDocCurrency() {
        return docCurrency;
    }

    @Override
    public void setDocCurrency(String docCurrency) {
        this.docCurrency = docCurrency;
    }

    /**
     * Passing null detaches the line: session and DAO both become null, so delete, update, refresh
     * and an unloaded getUdfs throw afterwards. A non-null session lets the subclass pick its DAO
     * through getDao.
     */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? getDao(daoSession) : null;
    }

    /**
     * Subclasses return the DAO of their own line table; it is called only from __setDaoSession
     * and only with a non-null session.
     */
    protected abstract AbstractDao<?, Long> getDao(MobileDaoSession daoSession);

    /**
     * The accessors from here on read and write the matching public fields directly, with no
     * parsing, defaults or validation, so a null or malformed number stays as it was set.
     */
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

    /**
     * Setting the project code leaves projectName unchanged; the two are not kept in step here.
     */
    @Override
    public String getProjectCode() {
        return projectCode;
    }

    @Override
    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    /**
     * baseEntry, baseType and baseLine are stored as independent strings; nothing here checks that
     * they describe one source line.
     */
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
    public String getDiscountPercent() {
        return discountPercent;
    }

    @Override
    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    /**
     * Setting the warehouse code leaves warehouseName unchanged; the two are not kept in step
     * here.
     */
    @Override
    public String getWarehouseCode() {
        return warehouseCode;
    }

    @Override
    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    @Override
    public String getTaxOnly() {
        return taxOnly;
    }

    @Override
    public void setTaxOnly(String taxOnly) {
        this.taxOnly = taxOnly;
    }

    /**
     * quantity and remainingOpenQuantity are independent; neither setter changes the other.
     */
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

    /**
     * No total is recomputed when a price, quantity or discount changes; lineTotal and the gross
     * totals keep whatever was last set.
     */
    @Override
    public String getUnitPrice() {
        return unitPrice;
    }

    @Override
    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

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

    /**
     * Each of grossTotal, grossTotalFC and grossTotalSC is stored separately, so setting one
     * leaves the other two as they were.
     */
    @Override
    public String getGrossTotalSC() {
        return grossTotalSC;
    }

    @Override
    public void setGrossTotalSC(String grossTotalSC) {
        this.grossTotalSC = grossTotalSC;
    }

}
