/*
 * Holds one line of a service contract: the covered item and its group, its serial numbers, and
 * the line's own start, end and termination dates, filled from API properties. It has no DAO
 * session or relations of its own. A parent ServiceContract finds its lines by contractID and
 * rebuilds them through copyFrom when the parent is copied. Its accessors only read and write
 * fields, and nothing here checks that contractID matches an existing contract.
 */
package b1.mobile.mbo.service;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ServiceContractLine extends BaseBusinessObject {

    /**
     * Links the line to its ServiceContract, whose getContracts loads the lines whose contractID
     * equals its own.
     */
    @BaseApi.ApiProperty("ContractID")
    public Long contractID;

    /**
     * Position of the line within its contract; this class does not check it for uniqueness.
     */
    @BaseApi.ApiProperty("LineNum")
    public Long lineNum;


    @BaseApi.ApiProperty("ContractType")
    public String contractType;

    @BaseApi.ApiProperty("ItemGroup")
    public String itemGroup;

    @BaseApi.ApiProperty("ItemGroupName")
    public String itemGroupName;

    @BaseApi.ApiProperty("ItemCode")
    public String itemCode;

    @BaseApi.ApiProperty("ItemName")
    public String itemName;

    @BaseApi.ApiProperty("InternalSerialNum")
    public String internalSerialNum;

    @BaseApi.ApiProperty("ManufacturerSerialNum")
    public String manufacturerSerialNum;

    @BaseApi.ApiProperty("StartDate")
    public String startDate;

    @BaseApi.ApiProperty("EndDate")
    public String endDate;

    @BaseApi.ApiProperty("TerminationDate")
    public String terminationDate;

    /**
     * The three display strings carry no ApiProperty annotation, unlike the fields above; the
     * shown code sets them through the constructor, copyFrom or the setters.
     */
    public String startDateDisplay;
    public String endDateDisplay;
    public String terminationDateDisplay;

    /**
     * ServiceContract.copyFrom uses this constructor and fills each new line through copyFrom
     * right after.
     */
    public ServiceContractLine() {
    }

    /**
     * Takes every field in declaration order, with contractID and lineNum first, and leaves
     * base-class state at its defaults.
     */
    public ServiceContractLine(Long contractID, Long lineNum, String contractType, String itemGroup, String itemGroupName, String itemCode, String itemName, String internalSerialNum, String manufacturerSerialNum, String startDate, String endDate, String terminationDate, String startDateDisplay, String endDateDisplay, String terminationDateDisplay) {
        this.contractID = contractID;
        this.lineNum = lineNum;
        this.contractType = contractType;
        this.itemGroup = itemGroup;
        this.itemGroupName = itemGroupName;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.internalSerialNum = internalSerialNum;
        this.manufacturerSerialNum = manufacturerSerialNum;
        this.startDate = startDate;
        this.endDate = endDate;
        this.terminationDate = terminationDate;
        this.startDateDisplay = startDateDisplay;
        this.endDateDisplay = endDateDisplay;
        this.terminationDateDisplay = terminationDateDisplay;
    }

    @Override
    public void copyFrom(BaseBusinessObject oth) {
        // Base state is copied before the line fields, and an argument that is not a
        // ServiceContractLine contributes base state only. Every field here is a Long or a String,
        // both immutable, so the copy shares no mutable field values with oth.
        super.copyFrom(oth);
        if (oth instanceof ServiceContractLine) {
            ServiceContractLine that = (ServiceContractLine) oth;
            this.contractID = that.contractID;
            this.lineNum = that.lineNum;
            this.contractType = that.contractType;
            this.itemGroup = that.itemGroup;
            this.itemGroupName = that.itemGroupName;
            this.itemCode = that.itemCode;
            this.itemName = that.itemName;
            this.internalSerialNum = that.internalSerialNum;
            this.manufacturerSerialNum = that.manufacturerSerialNum;
            this.startDate = that.startDate;
            this.endDate = that.endDate;
            this.terminationDate = that.terminationDate;
            this.startDateDisplay = that.startDateDisplay;
            this.endDateDisplay = that.endDateDisplay;
            this.terminationDateDisplay = that.terminationDateDisplay;
        }
    }

    public Long getContractID() {
        return contractID;
    }

    public String getContractType() {
        return contractType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateDisplay() {
        return endDateDisplay;
    }

    public String getInternalSerialNum() {
        return internalSerialNum;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemGroup() {
        return itemGroup;
    }

    public String getItemGroupName() {
        return itemGroupName;
    }

    public String getItemName() {
        return itemName;
    }

    public Long getLineNum() {
        return lineNum;
    }

    public String getManufacturerSerialNum() {
        return manufacturerSerialNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartDateDisplay() {
        return startDateDisplay;
    }

    public String getTerminationDate() {
        return terminationDate;
    }

    public String getTerminationDateDisplay() {
        return terminationDateDisplay;
    }

    /**
     * A parent that has already loaded its lines keeps this object in its list even after
     * contractID changes, until that parent's resetContracts is called.
     */
    public void setContractID(Long contractID) {
        this.contractID = contractID;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDateDisplay(String endDateDisplay) {
        this.endDateDisplay = endDateDisplay;
    }

    public void setInternalSerialNum(String internalSerialNum) {
        this.internalSerialNum = internalSerialNum;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemGroup(String itemGroup) {
        this.itemGroup = itemGroup;
    }

    public void setItemGroupName(String itemGroupName) {
        this.itemGroupName = itemGroupName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLineNum(Long lineNum) {
        this.lineNum = lineNum;
    }

    public void setManufacturerSerialNum(String manufacturerSerialNum) {
        this.manufacturerSerialNum = manufacturerSerialNum;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartDateDisplay(String startDateDisplay) {
        this.startDateDisplay = startDateDisplay;
    }

    public void setTerminationDate(String terminationDate) {
        this.terminationDate = terminationDate;
    }

    public void setTerminationDateDisplay(String terminationDateDisplay) {
        this.terminationDateDisplay = terminationDateDisplay;
    }
}
