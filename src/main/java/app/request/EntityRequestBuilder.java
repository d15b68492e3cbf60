/*
 * Builds a CompanySelectRequest whose body is the business object serialized by EntitySerializer
 * and whose base url is Connect's b1a_Path; createUrl then adds any API key and query parts.
 */
package app.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.Connect;
import app.mobile.util.Logger;
import app.mobile.util.StringUtils;

import com.android.volley.Request;

import serializer.EntitySerializer;

public class EntityRequestBuilder extends RequestBuilder {

    BaseBusinessObject businessObject;

    public EntityRequestBuilder(BaseBusinessObject businessObject) {
        super(businessObject);
        this.businessObject = businessObject;
    }

    @Override
    public Request build() {

        // Setting the url here makes getBaseUrl use b1a_Path instead of the SAP base url.
        setUrl(String.format("%s", Connect.getInstance().b1a_Path));

        try {
            // Overwrites any earlier body, including the JSON from setMethod; on failure the error
            // is logged and the previous body is sent.
            body = new EntitySerializer(businessObject).serialize();
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
        }

        CompanySelectRequest request = new CompanySelectRequest(this.method, this.createUrl(), this.body, this.listener, this.errorListener, this.object);

        if (!StringUtils.isNullOrEmpty(contentType)) {
            request.setContentType(this.contentType);
        }
        if (this.tag != null) {
            request.setTag(tag);
        }
        addHeaders(request);

        return request;
    }
}
