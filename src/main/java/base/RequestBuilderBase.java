package base;

import core.mobile.android.AppConstants;
import core.mobile.android.AppContext;
import core.mobile.android.VersionController;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.AuthTokenProvider;
import app.mobile.util.StringUtils;

import builder.IRequestBuilder;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Common part of the request builders: the business object, the HTTP method, the url, the
 * listeners and the headers every request carries.
 */
public abstract class RequestBuilderBase implements IRequestBuilder {

    /**
     * the business object the request is built for. object and businessObject hold the same one.
     */
    protected BaseBusinessObject object;
    protected BaseBusinessObject businessObject;

    protected int method = Request.Method.GET;

    /**
     * the url given by setUrl; baseUrl is the one a builder computes itself.
     */
    protected String url;
    protected String baseUrl;

    protected Response.Listener listener;
    protected Response.ErrorListener errorListener;

    /**
     * set on the built request when not null.
     */
    protected Object tag;

    protected RequestBuilderBase(BaseBusinessObject businessObject) {
        this.object = businessObject;
        this.businessObject = businessObject;
    }

    @Override
    public IRequestBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    @Override
    public IRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The body is serialized from the business object; builders that send a given body override
     * this.
     */
    @Override
    public IRequestBuilder setBody(String body) {
        return this;
    }

    /**
     * Builders that send another content type than JSON override this.
     */
    @Override
    public IRequestBuilder setContentType(String contentType) {
        return this;
    }

    @Override
    public IRequestBuilder setListener(Response.Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public IRequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /**
     * With OIDC every request carries the access token and the company id; the mobile id the
     * server gave at Connect goes back with each request.
     */
    protected void addHeaders(Request r) {
        BaseVolleyRequest request = (BaseVolleyRequest) r;
        if (VersionController.isOidcEnabled()) {
            String accessToken = AuthTokenProvider.getInstance(AppContext.getApplication()).getAuthState().getAccessToken();
            request.addOtherHeader(AppConstants.AUTHORIZATION_HEADER, String.format("%s %s", "Bearer", accessToken));
            request.addOtherHeader(AppConstants.COMPANY_ID_HEADER, LoginSession.getCompanyDb());
        }
        String mobileId = Connect.getInstance().xB1MobileID;
        if (!StringUtils.isNullOrEmpty(mobileId)) {
            request.addOtherHeader(AppConstants.MOBILE_ID_HEADER, mobileId);
        }
    }
}
