package b1.mobile.mbo.salesdocument.order;

import b1.mobile.mbo.salesdocument.DocumentCanceller;

/**
 * Cancels a sales order, PATCH with "$key=<docEntry>&$action=Cancel".
 */
public class SalesOrderCanceller extends DocumentCanceller {
}
