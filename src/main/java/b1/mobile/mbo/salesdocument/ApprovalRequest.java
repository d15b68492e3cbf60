/*
 * Holds an approval request's template, update flag and remarks as read from the API. Callers can
 * copy it with clone.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

public class ApprovalRequest extends BaseBusinessObject
        implements Cloneable{

    @BaseApi.ApiProperty("ActiveForUpdate")
    public String activeForUpdate;

    @BaseApi.ApiProperty("ApprovalTemplatesID")
    public String approvalTemplatesID;

    @BaseApi.ApiProperty("ApprovalTemplatesName")
    public String approvalTemplatesName;

    @BaseApi.ApiProperty("Remarks")
    public String remarks;

    @Override
    public ApprovalRequest clone() {
        ApprovalRequest request = null;
        try {
            request = (ApprovalRequest)super.clone();
        } catch (CloneNotSupportedException exception) {
            Logger.error(exception, exception.getMessage());
        }
        return request;
    }
}
