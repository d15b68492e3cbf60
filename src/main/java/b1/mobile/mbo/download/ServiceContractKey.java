/*
 * Server key for one service contract, holding only its ContractID; with no update stamp it is
 * never filtered.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ServiceContractKey extends BaseBusinessObject {
    @BaseApi.ApiProperty("ContractID")
    public String contractID;
}
