/*
 * Holds one scheduling entry from a service call's history: the call and line numbers, address,
 * remark, start date and time, and technician ID and name. Each field's ApiProperty annotation
 * ties it to the API property name used for it. Values come in through the full constructor,
 * through either copyFrom overload, or through the setters.
 */
package b1.mobile.mbo.service;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ServiceHistoryScheduling extends BaseBusinessObject {

    @BaseApi.ApiProperty("ServiceCallID")
    public Long serviceCallID;
    @BaseApi.ApiProperty("LineNum")
    public Long lineNum;

    @BaseApi.ApiProperty("AddressText")
    public String addressText;
    @BaseApi.ApiProperty("Remark")
    public String remark;

    @BaseApi.ApiProperty("StartDate")
    public String startDate;
    @BaseApi.ApiProperty("StartTime")
    public String startTime;

    @BaseApi.ApiProperty("Technician")
    public String technician;
    @BaseApi.ApiProperty("TechnicianName")
    public String technicianName;

    /**
     * Leaves every field null; values then come from the setters or copyFrom.
     */
    public ServiceHistoryScheduling() {

    }

    /**
     * Parameter order differs from field order: addressText comes before lineNum, so callers
     * passing positional values must follow this signature.
     */
    public ServiceHistoryScheduling(Long serviceCallID, String addressText,
                                    Long lineNum, String remark, String startDate, String startTime,
                                    String technician, String technicianName) {
        this.serviceCallID = serviceCallID;
        this.addressText = addressText;
        this.lineNum = lineNum;
        this.remark = remark;
        this.startDate = startDate;
        this.startTime = startTime;
        this.technician = technician;
        this.technicianName = technicianName;
    }

    @Override
    public void copyFrom(BaseBusinessObject iBusinessObject) {
        // Base fields are copied for any source; the fields below only when the source is also a
        // ServiceHistoryScheduling, so any other subtype yields just the base copy.
        super.copyFrom(iBusinessObject);
        if (iBusinessObject instanceof ServiceHistoryScheduling) {
            ServiceHistoryScheduling tempServiceHistoryScheduling = (ServiceHistoryScheduling) iBusinessObject;

            serviceCallID = tempServiceHistoryScheduling.serviceCallID;
            addressText = tempServiceHistoryScheduling.addressText;
            lineNum = tempServiceHistoryScheduling.lineNum;
            remark = tempServiceHistoryScheduling.remark;
            startDate = tempServiceHistoryScheduling.startDate;
            startTime = tempServiceHistoryScheduling.startTime;
            technician = tempServiceHistoryScheduling.technician;
            technicianName = tempServiceHistoryScheduling.technicianName;
        }
    }

    /**
     * Fills this entry from a Scheduling field by field without calling the base copyFrom, so this
     * object's base-class state is left as it was.
     */
    public void copyFrom(Scheduling scheduling) {
        Long lineNumTemp = scheduling.lineNum;

        startDate = scheduling.startDate;

        Long serviceCallIDTemp = scheduling.serviceCallID;
        addressText = scheduling.addressText;
        lineNum = lineNumTemp;
        remark = scheduling.remark;
        technician = scheduling.technician;
        technicianName = scheduling.technicianName;

        serviceCallID = serviceCallIDTemp;
    }

    public String getAddressText() {
        return addressText;
    }

    public Long getLineNum() {
        return lineNum;
    }

    public String getRemark() {
        return remark;
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTechnician() {
        return technician;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public void setLineNum(Long lineNum) {
        this.lineNum = lineNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }
}
