/*
 * Defines the shared behaviour of a document line whose values live in subclasses behind abstract
 * getters and setters. copyFrom, copyFromLine, setPreviewLine and clone move values between lines
 * to different depths, and save stores the line and then its user-defined fields.
 * populateVariables turns the stored prices and totals into display strings, choosing local, FC or
 * SC totals by currencyType and laying out one or two price lines by the company's price mode. The
 * update flags let callers record which prices changed after a preview line was applied.
 */
package b1.mobile.mbo.salesdocument;

import app.DataService;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

import userfields.UserFieldsHelper;

/**
 * Subclasses hold the data, and this class reads and writes it only through the abstract
 * accessors, so a new subclass must implement all of them for copying and display to work.
 */
public abstract class DocumentLine extends BaseBusinessObject implements Cloneable {

    /**
     * Kept as the text "true" or "false" and refreshed only as a side effect of isAlternative.
     */
    public String Alternative = "false";

    public abstract Long getId();

    public abstract void setId(Long id);

    public abstract String getItemCode();

    public abstract void setItemCode(String itemCode);

    public abstract String getItemDescription();

    public abstract void setItemDescription(String itemDescription);

    public abstract String getUnitPrice();

    public abstract void setUnitPrice(String unitPrice);

    public abstract String getQuantity();

    public abstract void setQuantity(String quantity);

    public abstract String getLineNum();

    public abstract void setLineNum(String lineNum);

    public abstract String getDiscountPercent();

    public abstract void setDiscountPercent(String value);

    public abstract String getLineTotal();

    public abstract void setLineTotal(String value);

    public abstract String getBaseEntry();

    public abstract void setBaseEntry(String value);

    public abstract String getBaseLine();

    public abstract void setBaseLine(String value);

    public abstract String getBaseType();

    public abstract void setBaseType(String value);

    public abstract String getLineType();

    public abstract void setLineType(String value);

    public abstract String getDocCurrency();

    public abstract void setDocCurrency(String value);

    public abstract String getUnitsOfMeasurment();

    public abstract void setUnitsOfMeasurment(String value);

    public abstract String getCostingCode();

    public abstract void setCostingCode(String value);

    public abstract String getCurrency();

    public abstract void setCurrency(String value);

    public abstract String getProjectCode();

    public abstract void setProjectCode(String value);

    public abstract String getCostingCode2();

    public abstract void setCostingCode2(String value);

    public abstract String getPrice();

    public abstract void setPrice(String value);

    public abstract String getCostingCode3();

    public abstract void setCostingCode3(String value);

    public abstract String getMeasureUnit();

    public abstract void setMeasureUnit(String value);

    public abstract String getWarehouseCode();

    public abstract void setWarehouseCode(String value);

    /**
     * "CURRENCY_TYPE_F" selects the FC totals, "CURRENCY_TYPE_S" the SC totals, and null or any
     * other value the local totals.
     */
    public String currencyType;

    public String getLineTotalByCurrencyType() {
        // Null and empty both come back as "", so callers never receive null; with CURRENCY_TYPE_S
        // and a null SC row total the result is "" even when the local total is set.
        if("CURRENCY_TYPE_F".equals(currencyType)){
            return StringUtils.isNullOrEmpty(getRowTotalFC())?"":getRowTotalFC();
        }else if("CURRENCY_TYPE_S".equals(currencyType)){
            return StringUtils.isNullOrEmpty(getRowTotalSC())?"":getRowTotalSC();
        }else{
            return StringUtils.isNullOrEmpty(getLineTotal())?"":getLineTotal();
        }
    }

    public String getGrossTotalByCurrencyType() {
        // Same selection as the line total, applied to the gross totals.
        if("CURRENCY_TYPE_F".equals(currencyType)){
            return StringUtils.isNullOrEmpty(getGrossTotalFC())?"":getGrossTotalFC();
        }else if("CURRENCY_TYPE_S".equals(currencyType)){
            return StringUtils.isNullOrEmpty(getGrossTotalSC())?"":getGrossTotalSC();
        }else{
            return StringUtils.isNullOrEmpty(getGrossTotal())?"":getGrossTotal();
        }
    }


    public abstract String getShipDate();

    public abstract void setShipDate(String value);

    public abstract String getRowTotalFC();

    public abstract void setRowTotalFC(String value);

    public abstract String getGrossTotal();

    public abstract void setGrossTotal(String value);

    public abstract String getGrossTotalFC();

    public abstract void setGrossTotalFC(String value);

    public abstract String getGrossTotalSC();

    public abstract void setGrossTotalSC(String value);

    public abstract String getGrossPrice();

    public abstract void setGrossPrice(String value);

    public abstract String getPriceAfterVAT();

    public abstract void setPriceAfterVAT(String value);

    public abstract String getVatGroup();

    public abstract void setVatGroup(String value);

    public abstract String getTaxCode();

    public abstract void setTaxCode(String value);

    public abstract String getLineTotalVL();

    public abstract void setLineTotalVL(String value);

    public abstract String getRowTotalSC();

    public abstract String getTaxOnly();

    public abstract void setTaxOnly(String value);

    public abstract String getRemainingOpenQuantity();

    public abstract void setRemainingOpenQuantity(String value);

    public abstract String getProjectName();

    public abstract void setProjectName(String value);

    public abstract String getCostingCode4();

    public abstract void setCostingCode4(String value);

    public abstract String getCostingCode5();

    public abstract void setCostingCode5(String value);

    public abstract void setRowTotalSC(String value);

    public abstract String getWarehouseName();

    public abstract void setWarehouseName(String value);

    public String getCostingCodeDisplay() {
        // A null first code starts the text empty. Empty further codes are skipped, so "A", "",
        // "C" gives "A;C" with no doubled separator.
        StringBuilder sb = new StringBuilder(StringUtils.nullToEmpty(getCostingCode()));
        // Only codes 2 to 5 are checked for emptiness, so an empty first code with a second code
        // "B" gives ";B".
        if (!StringUtils.isNullOrEmpty(getCostingCode2())) {
            sb.append(';');
            sb.append(getCostingCode2());
        }
        if (!StringUtils.isNullOrEmpty(getCostingCode3())) {
            sb.append(';');
            sb.append(getCostingCode3());
        }
        if (!StringUtils.isNullOrEmpty(getCostingCode4())) {
            sb.append(';');
            sb.append(getCostingCode4());
        }
        if (!StringUtils.isNullOrEmpty(getCostingCode5())) {
            sb.append(';');
            sb.append(getCostingCode5());
        }
        return sb.toString();
    }

    /**
     * Returns null, so a line has no read service of its own.
     */
    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return null;
    }

    public boolean isAlternative() {
        // Matches the exact line type "dlt_Alternative" and records the outcome in Alternative; a
        // null type returns false without touching Alternative, which then keeps its last value.
        String value = this.getLineType();
        if (value != null) {
            boolean boolValue = value.equals("dlt_Alternative");
            Alternative = boolValue ? "true" : "false";
            return boolValue;
        } else {
            return false;
        }
    }

    /**
     * Subclasses own the UDF list; copyFrom replaces it through setUdfs and save reads it through
     * getUdfs.
     */
    abstract protected void setUdfs(List<UserFieldsMD> list);

    abstract protected List<UserFieldsMD> getUdfs();

    @Override
    public void copyFrom(BaseBusinessObject from) {

        // Copying a line onto itself skips the field copy and only runs copyMetaData on each UDF,
        // so getUdfs() must not return null on this path.
        if (this == from) {
            getUdfs();
            for (UserFieldsMD udf : getUdfs()) {
                UserFieldsMD.copyMetaData(udf);
            }
            return;
        }
        // The base copy runs first; the explicit setters follow only when the source is a
        // DocumentLine, so any other source gets just the base copy.
        super.copyFrom(from);
        if (from instanceof DocumentLine) {
            DocumentLine line = (DocumentLine) from;
            // Every value goes through the accessors, so the subclass decides where it is stored;
            // fields declared in this class, such as currencyType, the display strings and the
            // update flags, are not among these setters.
            setId(line.getId());
            setBaseLine(line.getBaseLine());
            setBaseType(line.getBaseType());
            setBaseEntry(line.getBaseEntry());
            setQuantity(line.getQuantity());
            setCurrency(line.getCurrency());
            setCostingCode(line.getCostingCode());
            setCostingCode2(line.getCostingCode2());
            setCostingCode3(line.getCostingCode3());
            setCostingCode4(line.getCostingCode4());
            setCostingCode5(line.getCostingCode5());
            setDiscountPercent(line.getDiscountPercent());
            setDocCurrency(line.getDocCurrency());
            setItemCode(line.getItemCode());
            setItemDescription(line.getItemDescription());
            setLineNum(line.getLineNum());
            setLineTotal(line.getLineTotal());
            setLineType(line.getLineType());
            setLineTotalVL(line.getLineTotalVL());
            setMeasureUnit(line.getMeasureUnit());
            setUnitPrice(line.getUnitPrice());
            setPrice(line.getPrice());
            setGrossPrice(line.getGrossPrice());
            setPriceAfterVAT(line.getPriceAfterVAT());
            setProjectCode(line.getProjectCode());
            setProjectName(line.getProjectName());
            setRemainingOpenQuantity(line.getRemainingOpenQuantity());
            setRowTotalFC(line.getRowTotalFC());
            setRowTotalSC(line.getRowTotalSC());
            setShipDate(line.getShipDate());
            setTaxCode(line.getTaxCode());
            setTaxOnly(line.getTaxOnly());
            setUnitsOfMeasurment(line.getUnitsOfMeasurment());
            setVatGroup(line.getVatGroup());
            setWarehouseCode(line.getWarehouseCode());
            setWarehouseName(line.getWarehouseName());
            setGrossTotal(line.getGrossTotal());
            setGrossTotalFC(line.getGrossTotalFC());
            setGrossTotalSC(line.getGrossTotalSC());
             // udfs
            List<UserFieldsMD> newList = new ArrayList<>();
            UserFieldsHelper.copyUserFields(newList, line.getUserFieldsMD());
            setUdfs(newList);
        }
    }

    @Override
    public void save() {
        // The line is saved first, then its UDFs are initialised against it and saved under
        // getId(); if getUdfs() is still null afterwards, only the line is saved.
        super.save();

        // save userdefindfields metadata
        UserFieldsHelper.initUserFields(getUdfs(), this);
        if (getUdfs() != null) {
            saveUDF(getUdfs(), getId());
        }
    }

    @Override
    public DocumentLine clone() {
        DocumentLine line = null;
        try {
            // The copy comes from super.clone(); if that throws CloneNotSupportedException the
            // error is logged and null is returned, so callers should check the result.
            line = (DocumentLine) super.clone();
        } catch (CloneNotSupportedException ex) {
            Logger.error(ex, ex.getMessage());
        }
        return line;
    }


    public void copyFromLine(DocumentLine documentLine) {

        // Reflection sees only fields declared in DocumentLine itself, and only String ones are
        // copied: Alternative, currencyType, priceMode and the display strings move over, while
        // the boolean update flags and values held in subclass fields do not.
        Field[] fields = DocumentLine.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field from = fields[i];
            Class<?> fieldType = from.getType();
            try {
                if (fieldType == String.class) {
                    String value = (String) from.get(documentLine);
                    from.set(this, value);
                }
            } catch (Exception ex) {
                Logger.error(ex, ex.getMessage());
            }
        }
    }

    /**
     * Takes only the price, total, warehouse, unit, currency and tax values from the preview line,
     * leaving item, quantity, ship date and base references as they were, then rebuilds the
     * display strings.
     */
    public void setPreviewLine(DocumentLine line) {
        setUnitPrice(line.getUnitPrice());
        setPrice(line.getPrice());
        setGrossPrice(line.getGrossPrice());
        setPriceAfterVAT(line.getPriceAfterVAT());
        setDiscountPercent(line.getDiscountPercent());
        setRowTotalFC(line.getRowTotalFC());
        setRowTotalSC(line.getRowTotalSC());
        setLineTotalVL(line.getLineTotalVL());
        setLineTotal(line.getLineTotal());
        setGrossTotalFC(line.getGrossTotalFC());
        setGrossTotalSC(line.getGrossTotalSC());
        setGrossTotal(line.getGrossTotal());
        setWarehouseCode(line.getWarehouseCode());
        setWarehouseName(line.getWarehouseName());
        setUnitsOfMeasurment(line.getUnitsOfMeasurment());
        setMeasureUnit(line.getMeasureUnit());
        setCurrency(line.getCurrency());
        setVatGroup(line.getVatGroup());
        setTaxCode(line.getTaxCode());
        populateVariables();
    }

    public String unitPriceLineTotalDisplay;
    public String priceAfterVATLineTotalDisplay;
    public String lineTotalDisplay;
    public String unitPriceDisplay;
    public String priceDisplay;
    public String priceAfterVATDisplay;
    public String grossPriceDisplay;
    public String warehouseDisplay;
    public String projectDisplay;
    /**
     * Expected values are "pmdNetAndGross", "pmdNet" and "pmdGross"; the value is read only when
     * CompanyService reports separate price mode as enabled.
     */
    public String priceMode;
    public String firstLinePriceDisplay;
    public String secondLinePriceDisplay;
    public String firstLineTotalDisplay;
    public String secondLineTotalDisplay;


    // variables used to mark what is changed since getting the preview line.
    public boolean isUnitPriceUpdated = false;

    public boolean isPriceUpdated = false;
    public boolean isGrossPriceUpdated = false;
    public boolean isPriceAfterVATUpdated = false;
    public boolean isDiscountUpdated = false;
    public boolean isTaxCodeUpdated = false;
    public boolean isVatGroupUpdated = false;

    /**
     * True when any one of the seven change flags is set.
     */
    public boolean isUpdated() {
        return isUnitPriceUpdated || isPriceUpdated || isGrossPriceUpdated || isPriceAfterVATUpdated || isDiscountUpdated || isTaxCodeUpdated || isVatGroupUpdated;
    }

    public void resetDocumentByUpdateStatus() {
    }

    public void populateVariables() {

        // Unit prices are shown in the line currency, whereas totals carry the document currency.
        String currency = getCurrency();

        // The totals go through the currency-type getters, which never return null, so formatMoney
        // always gets a string; lineTotalDisplay mirrors the net total.
        unitPriceLineTotalDisplay = StringUtils.formatMoney(getLineTotalByCurrencyType()) + " " + this.getDocCurrency();
        priceAfterVATLineTotalDisplay = StringUtils.formatMoney(getGrossTotalByCurrencyType()) + " " + this.getDocCurrency();
        lineTotalDisplay = unitPriceLineTotalDisplay;

        String unitPrice = getUnitPrice();
        // The unit price and price displays need both a value and a currency; otherwise they keep
        // the text from an earlier call.
        if (unitPrice != null && currency != null) {
            unitPriceDisplay = StringUtils.formatMoney(unitPrice) + " " + currency;
        }

        String price = getPrice();
        if (price != null && currency != null) {
            priceDisplay = StringUtils.formatMoney(price) + " " + currency;
        }

        String priceAfterVAT = getPriceAfterVAT();
        // Here only the value is checked, not the currency; an empty value likewise leaves the
        // earlier text in place.
        if (!StringUtils.isNullOrEmpty(priceAfterVAT)) {
            priceAfterVATDisplay = StringUtils.formatMoney(priceAfterVAT) + " " + currency;
        }

        String grossPrice = getGrossPrice();
        if (!StringUtils.isNullOrEmpty(grossPrice)) {
            grossPriceDisplay = StringUtils.formatMoney(grossPrice) + " " + currency;
        }

        String warehouseCode = getWarehouseCode();
        String warehouseName = getWarehouseName();
        // With code "01" and name "Main" this gives "01 - Main"; an empty code keeps the earlier
        // text.
        if (!StringUtils.isNullOrEmpty(warehouseCode)) {
            warehouseDisplay = warehouseCode + " - " + warehouseName;
        }

        String projectCode = getProjectCode();
        String projectName = getProjectName();
        if (!StringUtils.isNullOrEmpty(projectCode)) {
            projectDisplay = projectCode + " - " + projectName;
        }

        if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
            // An empty priceMode blanks all four lines, while a value outside the three known
            // modes leaves them as they were.
            if (StringUtils.isNullOrEmpty(priceMode))
            {
                firstLinePriceDisplay = "";
                firstLineTotalDisplay = "";
                secondLinePriceDisplay = "";
                secondLineTotalDisplay = "";
            } else {
                // Net and gross: the first line shows the unit price and net total, the second the
                // price after VAT and the gross total.
                if (priceMode.equals("pmdNetAndGross")) {
                    firstLinePriceDisplay = ResourceUtils.getString(R.string.UNIT_PRICE) + ": " + unitPriceDisplay;
                    firstLineTotalDisplay = ResourceUtils.getString(R.string.DOCUMENT_TOTAL) + ": " + unitPriceLineTotalDisplay;
                    secondLinePriceDisplay = ResourceUtils.getString(R.string.GROSS_PRICE_AFTER_DISC_35) + ": " + priceAfterVATDisplay;
                    secondLineTotalDisplay = ResourceUtils.getString(R.string.DOCUMENT_TOTAL) + ": " + priceAfterVATLineTotalDisplay;
                } else if (priceMode.equals("pmdNet")) {
                    firstLinePriceDisplay = ResourceUtils.getString(R.string.UNIT_PRICE) + ": " + unitPriceDisplay;
                    firstLineTotalDisplay = ResourceUtils.getString(R.string.DOCUMENT_TOTAL) + ": " + unitPriceLineTotalDisplay;
                    secondLinePriceDisplay = "";
                    secondLineTotalDisplay = "";
                } else if (priceMode.equals("pmdGross")) {
                    // Gross only: the single line uses priceAfterVATDisplay, not
                    // grossPriceDisplay, together with the gross total.
                    firstLinePriceDisplay = ResourceUtils.getString(R.string.GROSS_PRICE) + ": " + priceAfterVATDisplay;
                    firstLineTotalDisplay = ResourceUtils.getString(R.string.DOCUMENT_TOTAL) + ": " + priceAfterVATLineTotalDisplay;
                    secondLinePriceDisplay = "";
                    secondLineTotalDisplay = "";
                }
            }
        } else {
            // With separate price mode off, the layout matches pmdNet: one net line and a blank
            // second line.
            firstLinePriceDisplay = ResourceUtils.getString(R.string.UNIT_PRICE) + ": " + unitPriceDisplay;
            firstLineTotalDisplay = ResourceUtils.getString(R.string.DOCUMENT_TOTAL) + ": " + unitPriceLineTotalDisplay;
            secondLinePriceDisplay = "";
            secondLineTotalDisplay = "";
        }
    }

    //初始化DocumentLine根据产品得到的信息
    public void setDocumentLineByInventory(Inventory item) {
        // Only the item code, the description and a quantity of "1" are set; the displays are
        // rebuilt from whatever prices the line already holds.
        setItemCode(item.itemCode);
        setItemDescription(item.itemName);
        setQuantity("1");
        populateVariables();
    }
}
