/*
 * Volley request that sends a business object call and turns its reply into that object.
 * deliverResponse sorts each reply: a company-choice HTML page starts a company login through
 * createRequest, a SAML page starts an SldClient logon, and anything else is parsed as JSON into
 * businessObject before reaching the listener. After a successful login, either path re-adds this
 * same request to NetworkManager's queue, so the listener sees only the reply of the repeated
 * call. The create* methods are hooks that CompanySelectRequest overrides to change the builder,
 * the company object and the headers used for the login.
 */
package app.request;

import app.mobile.http.agent.SldClient;
import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.login.ChooseCompany;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.StringEncodeUtil;
import app.mobile.util.StringUtils;

import network.NetworkManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import redirect.RedirectPayload;

import base.BaseVolleyRequest;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessRequest extends BaseVolleyRequest {

    /**
     * the business object the response is deserialized into.
     */
    protected final BaseBusinessObject businessObject;

    /**
     * other request headers.
     */
    protected Map<String, String> otherHeaders = new Hashtable<>();

    /**
     * the request body.
     */
    protected final String body;

    /**
     * the content type of the body.
     */
    private String contentType;

    /**
     * Bodies default to JSON in the request's parameter encoding; caching is off, and the retry
     * policy gives one 60-second attempt with no retries and no backoff.
     */
    public BusinessRequest(int method, String url, String body, Response.Listener listener, Response.ErrorListener errorListener, BaseBusinessObject businessObject) {
        super(method, url, listener, errorListener);

        this.body = body;
        this.businessObject = businessObject;
        contentType = "application/json; charset=" + this.getParamsEncoding();
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
    }

    /**
     * built choose company request.
     * @param builder request builders.
     * @param listener success response handler.
     * @param errorListener error response handler.
     * @param choosecompany company profile.
     * @return new choose company request.
     */
    protected static Request buildCompanyLoginRequest(RequestBuilder builder, Response.Listener<String> listener,
                                                      Response.ErrorListener errorListener, ChooseCompany choosecompany) {
        // Form-encodes the three company fields as
        // dbserver_name=...&company_database_name=...&sbo_user_code=..., with each value passed
        // through StringEncodeUtil.encode.
        StringBuffer bodyBuffer = new StringBuffer()
                .append("dbserver_name").append("=").
                append(StringEncodeUtil.encode(choosecompany.dbServer)).append("&").
                append("company_database_name").append("=").
                append(StringEncodeUtil.encode(choosecompany.companyDB)).append("&").
                append("sbo_user_code").append("=").
                append(StringEncodeUtil.encode(choosecompany.sboUserCode));

        // setMethod comes before setBody because RequestBuilder.setMethod replaces the body with a
        // JSON serialization for POST, and setBody then puts the form text back. The wrapper
        // listener drops the login reply, so the caller's listener always receives null.
        return builder.setMethod(Method.POST).setBody(bodyBuffer.toString()).setContentType("application/x-www-form-urlencoded")
                .setListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object reponse) {
                        listener.onResponse(null);
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorListener.onErrorResponse(error);
                    }
                }).build();
    }

    /***
     * detect the choose company response.
     */
    private static Boolean isChooseCompanyPage(String html) {
        // Plain substring test on the exact form tag, so a page whose tag differs in attribute
        // order or spacing is not treated as a company-choice page.
        return html.contains("<form method=\"post\" id=\"choose_company_form\">");
    }

    /**
     * Parses the reply into businessObject and then hands the raw string to the listener; a null
     * businessObject or an empty reply skips parsing and goes straight to delivery.
     */
    private void deserializeResponse(String response) {
        if (businessObject != null && !StringUtils.isNullOrEmpty(response)) {
            try {
                JSONObject jsonObject;

                // List objects read the reply's resultSet array and receive it wrapped as a value
                // member; for example, {"resultSet":[a,b]} is passed on as {value:[a,b]}.
                if (businessObject instanceof BaseBusinessObjectList) {
                    jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("resultSet");
                    businessObject.deserializeFromJSON(new JSONObject(String.format("{value:%s}", array.toString())));
                } else if (businessObject instanceof SerializedCrystalReportParamList) {
                    // crystal report parameter lists are not deserialized here.
                } else if (businessObject instanceof ChooseCompany) {
                    // the company choice answers with an HTML page; nothing to deserialize.
                } else {
                    jsonObject = new JSONObject(response);
                    businessObject.deserializeFromJSON(jsonObject);
                }
            } catch (JSONException ex) {
                // A parse failure goes to the error path, and the return keeps the listener from
                // also getting the reply.
                deliverError(new VolleyError(ex));
                return;
            }
        }
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // A 403 reply stops here, so neither super.deliverError nor the error listener sees
            // it. Errors without a network response, such as the parse failures above, always pass
            // through.
            if (response.statusCode == 403) {
                return;
            }
        }
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(String response) {

        // The company-page and SAML checks come before parsing because neither page is JSON.
        if (isChooseCompanyPage(response)) {
            handleChooseCompanyPage();
        } else if (SldClient.isSamlRequest(response)) {
            handleRedirect(response);
        } else {
            deserializeResponse(response);
        }
    }

    protected Request createRequest(RequestBuilder builder, Response.Listener<String> listener, Response.ErrorListener errorListener, ChooseCompany company) {
        return buildCompanyLoginRequest(builder, listener, errorListener, company);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // Uses the same parameter encoding that the default content type names; an unsupported
            // encoding yields an empty body instead of an exception.
            return body.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException uee) {
            return new byte[0];
        }
    }

    @Override
    public String getBodyContentType() {
        return this.contentType;
    }

    /**
     * Logs into the company taken from the login session, then re-adds this request once that
     * login succeeded; a failed login is delivered as this request's error.
     */
    protected void handleChooseCompanyPage() {
        // Company values come from LoginSession and the Connect singleton as they stand when the
        // page arrives.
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

        // Only the login is queued here; onCompanyChoiceSuccess re-queues this request once the
        // login succeeds.
        NetworkManager.getInstance().add(loginRequest);
    }

    /**
     * Handle SAML request.
     */
    protected void handleRedirect(String response) {
        SldClient sld = new SldClient();
        RedirectPayload payload = new RedirectPayload(response);
        sld.samlLogon(payload, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Re-adds this same instance so the original call repeats after the SAML logon;
                // the SAML page itself is never delivered.
                NetworkManager.getInstance().add(BusinessRequest.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliverError(error);
            }
        });
    }

    /**
     * Hook that CompanySelectRequest overrides to return an IMCC or headered builder.
     */
    protected RequestBuilder createRequestBuilder(ChooseCompany company) {
        return new RequestBuilder(company);
    }

    protected ChooseCompany createChooseCompany() {
        return new ChooseCompany();
    }

    /**
     * A failed company choice is delivered as this request's error; the request is not sent again.
     */
    protected void onCompanyChoiceError(VolleyError error) {
        deliverError(error);
    }

    /**
     * Re-queues this same instance, so the original call runs again in the newly chosen company
     * session.
     */
    protected void onCompanyChoiceSuccess() {
        NetworkManager.getInstance().add(this);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    /***
     * the description of the HTTP request.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // For example, a POST to .../Orders with body {} gives "POST:.../Orders", then "BODY:{}"
        // on the next line, each line ending in CRLF; a method not listed here shows its numeric
        // code.
        builder.append((getMethod() == Method.GET) ? "GET:" :
                (getMethod() == Method.POST) ? "POST:" :
                        (getMethod() == Method.DELETE) ? "DELETE:" :
                        (getMethod() == Method.PATCH) ? "PATCH:" :
                                (getMethod() == Method.PUT) ? "PUT:" :
                                        (getMethod() == Method.HEAD) ? "HEAD:" :
                                                (getMethod() == Method.OPTIONS) ? "OPTIONS:" :
                                                        (getMethod() == Method.TRACE) ? "TRACE:" :
                                                                Integer.toString(getMethod()) + ":");

        builder.append(getUrl());

        if (!StringUtils.isNullOrEmpty(body))
            builder.append("\r\n" + "BODY:" + body);

        builder.append("\r\n");

        return builder.toString();
    }
}
