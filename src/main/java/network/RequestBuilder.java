package network;

import app.request.EntityRequestBuilder;
import app.request2.ODataRequestBuilder;
import app.request2.PdfExportRequestBuilder;
import b1.mobile.mbo.analytics.ExportPDFData;
import b1.mobile.mbo.base.BaseBusinessObject;

import builder.IRequestBuilder;

/**
 * Picks the request builder for a business object: the PDF export, crystal report objects on the
 * analytics host, other analytics objects, and the mobile service for everything else.
 */
public class RequestBuilder {

    public static IRequestBuilder create(BaseBusinessObject businessObject) {
        if (businessObject instanceof ExportPDFData) {
            return new PdfExportRequestBuilder(businessObject);
        } else if (businessObject.isCRObject()) {
            return new EntityRequestBuilder(businessObject);
        } else if (businessObject.isB1AObject()) {
            return new app.request.RequestBuilder(businessObject);
        }
        return new ODataRequestBuilder(businessObject);
    }
}
