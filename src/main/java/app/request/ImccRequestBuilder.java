/*
 * Headered builder whose base url is set, just before building, to Connect's b1a_Path with a
 * trailing slash.
 */
package app.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.Connect;

import com.android.volley.Request;

public class ImccRequestBuilder extends HeaderedRequestBuilder {
    public ImccRequestBuilder(BaseBusinessObject businessObject) {
        super(businessObject);
    }

    @Override
    public Request build() {
        setUrl(String.format("%s/", Connect.getInstance().b1a_Path));
        return super.build();
    }
}
