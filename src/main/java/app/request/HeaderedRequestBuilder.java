/*
 * Builds a HeaderedRequest from the builder's method, url, body, listeners, content type and tag.
 */
package app.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

import com.android.volley.Request;

public class HeaderedRequestBuilder extends RequestBuilder {
    public HeaderedRequestBuilder(BaseBusinessObject businessObject) {
        super(businessObject);
    }

    @Override
    public Request build() {
        // Unlike RequestBuilder.build, this does not call addHeaders;
        // CompanySelectRequest.createCookieRequest adds a Cookie header afterwards.
        HeaderedRequest request = new HeaderedRequest(this.method, this.createUrl(), this.body, this.listener, errorListener, this.object);

        if (!StringUtils.isNullOrEmpty(this.contentType)) {
            request.setContentType(this.contentType);
        }

        if (this.tag != null) {
            request.setTag(tag);
        }

        return request;
    }
}
