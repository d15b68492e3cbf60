package request;

import app.request2.BusinessObjectRequest;
import app.request2.ODataRequestBuilder;
import b1.mobile.mbo.login.Connect;

import com.android.volley.Request;

/**
 * Builds the Connect request that checks the connection at logon. It never waits for a new logon
 * itself, since it is the logon.
 */
public class ConnectionCheckRequest extends ODataRequestBuilder {

    public ConnectionCheckRequest(Connect connect) {
        super(connect);
        setMethod(Request.Method.POST);
    }

    @Override
    public Request build() {
        BusinessObjectRequest request = new BusinessObjectRequest(this.method, this.buildUrl(), serializedBody, listener, errorListener, businessObject, false);

        if (tag != null) {
            request.setTag(tag);
        }

        addHeaders(request);
        return request;
    }
}
