package b1.mobile.mbo.salesdocument.quotation;

import b1.mobile.mbo.salesdocument.DocumentCanceller;

/**
 * Cancels a sales quotation, PATCH with "$key=<docEntry>&$action=Cancel".
 */
public class SalesQuotationCanceller extends DocumentCanceller {
}
