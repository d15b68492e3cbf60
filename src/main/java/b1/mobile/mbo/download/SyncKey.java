/*
 * Single-field entry of a batch request's Keys list, built from any of the five key types by
 * taking that type's id.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class SyncKey {
    @BaseApi.ApiProperty("Key")
    public String key;

    /**
     * The id is chosen by runtime type. A service history key uses its service call id, and any
     * other object leaves key null.
     */
    public SyncKey(BaseBusinessObject mboKey) {
        if (mboKey instanceof SalesOrderKey) {
            key = ((SalesOrderKey) mboKey).docEntry;
        } else if (mboKey instanceof ServiceContractKey) {
            key = ((ServiceContractKey) mboKey).contractID;
        } else if (mboKey instanceof ServiceCallKey) {
            key = ((ServiceCallKey) mboKey).serviceCallID;
        } else if (mboKey instanceof ServiceHistoryKey) {
            key = ((ServiceHistoryKey) mboKey).serviceCallID;
        } else if (mboKey instanceof SolutionKey) {
            key = ((SolutionKey) mboKey).SolutionCode;
        }
    }
}
