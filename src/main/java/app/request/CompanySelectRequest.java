/*
 * Variant of BusinessRequest that keeps the session cookie from each reply and sends it with the
 * company login. parseNetworkResponse stores any Set-Cookie header before the same reply reaches
 * deliverResponse. When that reply turns out to be a company-choice page, createRequest attaches
 * the stored cookie to the login. Crystal-report objects get an IMCCChooseCompany, which
 * createRequestBuilder routes to ImccRequestBuilder, while all other objects use
 * HeaderedRequestBuilder. sendCompanyRequest performs the same login on its own, with a cookie
 * supplied by the caller.
 */
package app.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.ChooseCompany;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.IMCCChooseCompany;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.StringUtils;

import network.NetworkManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import base.BaseVolleyRequest;

public class CompanySelectRequest extends BusinessRequest {

    /**
     * Holds the last Set-Cookie value seen by parseNetworkResponse; it is null until a reply
     * carries one, and until then the login goes out without a Cookie header.
     */
    protected String cookie;

    public CompanySelectRequest(int method, String url, String body, Response.Listener listener, Response.ErrorListener errorListener, BaseBusinessObject businessObject) {
        super(method, url, body, listener, errorListener, businessObject);
    }

    /**
     * send a choose company request carrying the given cookie.
     *
     * @param listener      success callback.
     * @param errorListener error callback.
     * @param cookie        the cookie.
     */
    public static void sendCompanyRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String cookie) {
        ChooseCompany choosecompany = new ChooseCompany();
        choosecompany.dbServer = LoginSession.getDbInstance();
        choosecompany.companyDB = LoginSession.getCompanyDb();
        choosecompany.sboUserCode = Connect.getInstance().sboUserCode;
        // Always built with HeaderedRequestBuilder, whatever the company type, unlike
        // createRequestBuilder.
        Request request = createCookieRequest(new HeaderedRequestBuilder(choosecompany), listener, errorListener, choosecompany, cookie);
        NetworkManager.getInstance().add(request);
    }

    /**
     * Create cookie request.
     */
    protected static Request createCookieRequest(RequestBuilder builder, Response.Listener<String> listener,
                                                 Response.ErrorListener errorListener, ChooseCompany choosecompany, String cookie) {
        Request request = BusinessRequest.buildCompanyLoginRequest(builder, listener, errorListener, choosecompany);
        // A null or empty cookie leaves the request without a Cookie header. The cast relies on
        // the builder producing a BaseVolleyRequest, as every builder shown here does.
        if (!StringUtils.isNullOrEmpty(cookie)) {
            ((BaseVolleyRequest) request).addOtherHeader("Cookie", cookie);
        }
        return request;
    }

    @Override
    protected Request createRequest(RequestBuilder builder, Response.Listener<String> listener, Response.ErrorListener errorListener, ChooseCompany company) {
        return createCookieRequest(builder, listener, errorListener, company, cookie);
    }

    /**
     * Custom handle choose company html page.
     */
    @Override
    protected void handleChooseCompanyPage() {
        // Same company login as the base class, but createRequest attaches the stored cookie;
        // a success re-queues this request and a failure is delivered as its error.
        ChooseCompany choosecompany = createChooseCompany();
        choosecompany.dbServer = LoginSession.getDbInstance();
        choosecompany.companyDB = LoginSession.getCompanyDb();
        choosecompany.sboUserCode = Connect.getInstance().sboUserCode;

        Request loginRequest = createRequest(createRequestBuilder(choosecompany), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onCompanyChoiceSuccess();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onCompanyChoiceError(error);
            }
        }, choosecompany);

        NetworkManager.getInstance().add(loginRequest);
    }

    @Override
    protected RequestBuilder createRequestBuilder(ChooseCompany company) {
        // IMCC companies need the b1a_Path/ base url that ImccRequestBuilder sets.
        if (company instanceof IMCCChooseCompany) {
            return new ImccRequestBuilder(company);
        }

        return new HeaderedRequestBuilder(company);
    }

    @Override
    protected ChooseCompany createChooseCompany() {
        // Crystal-report business objects log in through the IMCC company form.
        if (isCrObject()) {
            return new IMCCChooseCompany();
        }

        return new ChooseCompany();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        // Runs before deliverResponse for the same reply, so the cookie is in place when a company
        // page triggers the login; a reply without the header keeps the earlier cookie.
        if (headers != null && headers.containsKey("Set-Cookie")) {
            cookie = headers.get("Set-Cookie");
        }
        return super.parseNetworkResponse(response);
    }

    protected boolean isCrObject() {
        return businessObject.isCRObject();
    }
}
