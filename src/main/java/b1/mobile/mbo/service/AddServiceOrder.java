package b1.mobile.mbo.service;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;

/**
 * Posts a new sales order together with the service call it is added to.
 */
public class AddServiceOrder extends BaseBusinessObject {

    @BaseApi.ApiProperty("ServiceCall")
    public ServiceCall serviceCall;

    @BaseApi.ApiProperty("SalesOrder")
    public SalesOrder salesOrder;
}
