/*
 * Holds one sales stage as read from the remote API and stored locally. Annotated fields map API
 * properties, and copyFrom copies those same fields between stages. queryStatement selects this
 * stage in the local store by its key. The name serves as both key value and display text, and
 * isOpen, minSequence and maxSequence are extra state outside the API mapping.
 */
package b1.mobile.mbo.opportunity;

import app.DataService;
import b1.mobile.dao.greendao.SalesStageDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class SalesStage extends BaseBusinessObject {

    /**
     * Bound to the API property SequenceNo; it is the value queryStatement matches against the
     * stage key column.
     */
    @BaseApi.ApiProperty("SequenceNo")
    public String stageKey;

    @BaseApi.ApiProperty("Name")
    public String stageName;

    @BaseApi.ApiProperty("ClosingPercentage")
    public String closingPercentage;

    @BaseApi.ApiProperty("Stageno")
    public String stageNo;

    @BaseApi.ApiProperty("OpportunityCount")
    public Long opportunityCount;

    @BaseApi.ApiProperty("Status")
    public String status;

    /**
     * Not bound to the API, and not set by copyFrom or the field constructor, so these keep their
     * defaults unless a setter is called.
     */
    public boolean isOpen;
    public String minSequence;
    public String maxSequence;

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return null;
    }

    public String getClosingPercentage() {
        return closingPercentage;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    /**
     * The key value is the stage name, not stageKey.
     */
    @Override
    public String getKeyValue(){
        return stageName;
    }

    @Override
    public String queryStatement() {
        // With stageKey "2" this yields "<stage key column> = '2'". A null key is formatted as the
        // text null inside the quotes.
        return String.format("%s = '%s'",
                SalesStageDao.Properties.StageKey.columnName,
                escapeLiteral(this.stageKey));
    }

    /**
     * Doubles single quotes so the key stays one quoted literal; null passes through.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String getMaxSequence() {
        return maxSequence;
    }

    public String getMinSequence() {
        return minSequence;
    }

    public Long getOpportunityCount() {
        return opportunityCount;
    }

    public String getStageKey() {
        return stageKey;
    }

    public String getStageName() {
        return stageName;
    }

    public String getStageNo() {
        return stageNo;
    }

    public String getStatus() {
        return status;
    }

    public void setClosingPercentage(String closingPercentage) {
        this.closingPercentage = closingPercentage;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setMaxSequence(String maxSequence) {
        this.maxSequence = maxSequence;
    }

    public void setMinSequence(String minSequence) {
        this.minSequence = minSequence;
    }

    public void setOpportunityCount(Long opportunityCount) {
        this.opportunityCount = opportunityCount;
    }

    public void setStageKey(String stageKey) {
        this.stageKey = stageKey;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setStageNo(String stageNo) {
        this.stageNo = stageNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The stage name is the display text and is null when no name is set.
        return this.stageName;
    }

    @Override
    public void copyFrom(BaseBusinessObject object){
        // Objects of any other type are ignored; only the six API-bound fields are copied, leaving
        // isOpen and the min and max sequences as they were.
        if (object instanceof SalesStage){
            SalesStage salesStage = (SalesStage)object;
            this.stageKey = salesStage.stageKey;
            this.stageNo = salesStage.stageNo;
            this.stageName = salesStage.stageName;
            this.status = salesStage.status;
            this.closingPercentage = salesStage.closingPercentage;
            this.opportunityCount = salesStage.opportunityCount;
        }
    }

    public SalesStage() {
        super();
    }

    public SalesStage(String stageKey, String stageName, String closingPercentage, String stageNo,
                      Long opportunityCount, String status) {
        this.stageKey = stageKey;
        this.stageName = stageName;
        this.closingPercentage = closingPercentage;
        this.stageNo = stageNo;
        this.opportunityCount = opportunityCount;
        this.status = status;
    }
}
