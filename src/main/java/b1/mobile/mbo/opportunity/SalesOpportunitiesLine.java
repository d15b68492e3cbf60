/*
 * Holds one line of a sales opportunity as read from the remote API. Each annotated field is bound
 * to the property named in its ApiProperty annotation, and plain getters and setters expose the
 * fields. The display fields at the end carry no annotation. toString shows the line number.
 */
package b1.mobile.mbo.opportunity;

import app.DataService;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class SalesOpportunitiesLine extends BaseBusinessObject {
    @BaseApi.ApiProperty("SequentialNo")
    public Long sequentialNo;

    @BaseApi.ApiProperty("LineNum")
    public Long lineNum;

    @BaseApi.ApiProperty("StartDate")
    public String startDate;

    /**
     * Bound to the API property PercentageRate, although the field is named closingRate.
     */
    @BaseApi.ApiProperty("PercentageRate")
    public String closingRate;

    @BaseApi.ApiProperty("DocumentNumber")
    public Long documentNumber;

    @BaseApi.ApiProperty("DisplayedDocumentNumber")
    public String displayedDocNumber;

    @BaseApi.ApiProperty("StageKey")
    public String stageKey;

    @BaseApi.ApiProperty("StageName")
    public String stageName;

    @BaseApi.ApiProperty("MaxLocalTotal")
    public String maxLocalTotal;

    /**
     * Bound to the API property SalesPerson and holds its code, while salesPersonName holds the
     * separate SalesPersonName property.
     */
    @BaseApi.ApiProperty("SalesPerson")
    public String salesPersonCode;

    @BaseApi.ApiProperty("SalesPersonName")
    public String salesPersonName;

    @BaseApi.ApiProperty("DocumentType")
    public String documentType;

    @BaseApi.ApiProperty("Remarks")
    public String remarks;

    /**
     * Bound to the API property ClosingDate, although the field is named endDate.
     */
    @BaseApi.ApiProperty("ClosingDate")
    public String endDate;

    @BaseApi.ApiProperty("Status")
    public String status;

    /**
     * These three fields have no ApiProperty annotation, and neither constructor nor any setter
     * here assigns them.
     */
    public String displayedClosingRate;
    public String displayedDocType;
    public String documentDescription;

    public String getClosingRate() {
        return closingRate;
    }

    public String getDisplayedDocNumber() {
        return displayedDocNumber;
    }

    public Long getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getEndDate() {
        return endDate;
    }

    public Long getLineNum() {
        return lineNum;
    }

    public String getMaxLocalTotal() {
        return maxLocalTotal;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSalesPersonCode() {
        return salesPersonCode;
    }

    public String getSalesPersonName() {
        return salesPersonName;
    }

    /**
     * Returns a primitive long, so the Long field is unboxed and a null sequentialNo throws
     * NullPointerException.
     */
    public long getSequentialNo() {
        return sequentialNo;
    }

    public String getStageKey() {
        return stageKey;
    }

    public String getStageName() {
        return stageName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        // Returns null instead of naming a read data-access class for this line type.
        return null;
    }

    public void setClosingRate(String closingRate) {
        this.closingRate = closingRate;
    }

    public void setDisplayedDocNumber(String displayedDocNumber) {
        this.displayedDocNumber = displayedDocNumber;
    }

    public void setDocumentNumber(Long documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setLineNum(Long lineNum) {
        this.lineNum = lineNum;
    }

    public void setMaxLocalTotal(String maxLocalTotal) {
        this.maxLocalTotal = maxLocalTotal;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSalesPersonCode(String salesPersonCode) {
        this.salesPersonCode = salesPersonCode;
    }

    public void setSalesPersonName(String salesPersonName) {
        this.salesPersonName = salesPersonName;
    }

    /**
     * Two overloads exist; this one boxes the primitive into the Long field, the other stores the
     * Long as given, including null.
     */
    public void setSequentialNo(long sequentialNo) {
        this.sequentialNo = sequentialNo;
    }

    public void setSequentialNo(Long sequentialNo) {
        this.sequentialNo = sequentialNo;
    }

    public void setStageKey(String stageKey) {
        this.stageKey = stageKey;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // A line number of 3 gives "3"; an unset line number gives an empty string instead of
        // "null".
        return this.lineNum != null ? this.lineNum.toString() : "";
    }

    public SalesOpportunitiesLine() {
        super();
    }

    /**
     * Assigns the fifteen API-bound fields in parameter order; the three display fields stay null.
     */
    public SalesOpportunitiesLine (Long sequentialNo, Long lineNum, String startDate, String closingRate,
                                   Long documentNumber, String displayedDocNumber, String stageKey, String stageName,
                                   String maxLocalTotal, String salesPersonCode, String salesPersonName, String documentType,
                                   String remarks, String endDate, String status) {
        this.sequentialNo = sequentialNo;
        this.lineNum = lineNum;
        this.startDate = startDate;
        this.closingRate = closingRate;
        this.documentNumber = documentNumber;
        this.displayedDocNumber = displayedDocNumber;
        this.stageKey = stageKey;
        this.stageName = stageName;
        this.maxLocalTotal = maxLocalTotal;
        this.salesPersonCode = salesPersonCode;
        this.salesPersonName = salesPersonName;
        this.documentType = documentType;
        this.remarks = remarks;
        this.endDate = endDate;
        this.status = status;
    }
}
