/*
 * Builds PDF export requests that parse replies as JSON through JsonBusinessObjectRequest. For
 * ExportPDFData, the body is produced by EntitySerializer instead of the object's own serializer.
 */
package app.request2;

import b1.mobile.mbo.analytics.ExportPDFData;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

import com.android.volley.Request;

import serializer.EntitySerializer;

public class PdfExportRequestBuilder extends ODataRequestBuilder {
    public PdfExportRequestBuilder(BaseBusinessObject businessObject) {
        super(businessObject);
    }

    @Override
    public Request build() {
        // Reads the API entry directly, so an entry must exist for the object's class.
        JsonBusinessObjectRequest request = new JsonBusinessObjectRequest(this.method, this.buildUrl(), serializedBody, listener, errorListener, businessObject, this.api.getNeedRelogon());

        if (tag != null) {
            request.setTag(tag);
        }

        addHeaders(request);
        request.toString();
        return request;
    }

    @Override
    public String serializeBody(int method, BaseBusinessObject businessObject) {
        if (businessObject instanceof ExportPDFData) {
            if (hasBody(method) || this.api.isParam()) {
                EntitySerializer serializer = new EntitySerializer(businessObject);
                try {
                    serializedBody = serializer.toJson();
                } catch (IllegalAccessException ex) {
                    // On failure, serializedBody keeps whatever value it held before.
                    Logger.info("error occurs on parsing Java Business Object to JSON string. \n%s", ex.getMessage());
                }
            } else {
                serializedBody = "";
            }

            return serializedBody;
        } else {
            return super.serializeBody(method, businessObject);
        }
    }
}
