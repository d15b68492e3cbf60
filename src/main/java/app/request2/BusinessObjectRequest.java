/*
 * Sends a business object's JSON body over Volley and fills that object from the reply.
 * parseNetworkResponse keeps the raw reply bytes, and deliverResponse later uses them to
 * deserialize before passing the text to the listener. When the reply is a SAML page, the session
 * is renewed through SldClient and the same request object is queued again, so the listener only
 * hears from the resent request. Server errors with a body are turned into ServerProcessException
 * by parseNetworkError.
 */
package app.request2;

import app.mobile.http.agent.MobileServiceAgent;
import app.mobile.http.agent.SldClient;
import b1.mobile.http.exception.ServerProcessException;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.common.ServerErrorResponse;
import b1.mobile.mbo.login.Connect;
import core.mobile.android.VersionController;
import app.mobile.util.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;

import base.BaseVolleyRequest;
import network.NetworkManager;
import redirect.RedirectPayload;

public class BusinessObjectRequest extends BaseVolleyRequest {
    /**
     * Object the reply is written into; subclasses read it when they replace deserializeResponse.
     */
    protected final BaseBusinessObject businessObject;

    private final String requestBody;
    private Map<String, String> headers = new Hashtable<>();
    /**
     * Raw bytes of the last reply, set on the network thread by parseNetworkResponse and read by
     * deserializeResponse.
     */
    private byte[] responseData;
    /**
     * When false, deliverResponse skips SAML detection and deserialization and hands the text
     * straight on.
     */
    private boolean shouldDeliver = true;
    /**
     * One instance per request, refilled whenever parseNetworkError reads a server error body.
     */
    private ServerErrorResponse serverErrorResponse;

    public BusinessObjectRequest(int method, String url, String requestBody, Response.Listener responseListener,
                                 Response.ErrorListener errorListener, BaseBusinessObject businessObject) {
        super(method, url, responseListener, errorListener);
        this.requestBody = requestBody;
        this.businessObject = businessObject;
        this.serverErrorResponse = new ServerErrorResponse();
        this.setShouldCache(false);
        // A 60000 ms timeout with 0 retries means the request is sent once; a timeout is reported
        // at once and not resent.
        this.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        // kept so the request can be queued again after a new logon
        originalRequest = this;
    }

    public BusinessObjectRequest(int method, String url, String requestBody, Response.Listener responseListener,
                                 Response.ErrorListener errorListener, BaseBusinessObject businessObject, Boolean needRelogon) {
        super(method, url, responseListener, errorListener);
        this.requestBody = requestBody;
        this.businessObject = businessObject;
        this.serverErrorResponse = new ServerErrorResponse();
        this.setShouldCache(false);
        this.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        // Same setup as the first constructor, plus the relogon flag passed by the builders.
        this.needRelogon = needRelogon;
        originalRequest = this;
    }

    @Override
    protected void deliverResponse(String response) {
        if (this.shouldDeliver) {
            // a SAML answer means the session is gone: log on again, then resend this request
            if (SldClient.isSamlRequest(response)) {
                final SldClient sldClient = new SldClient();
                final RedirectPayload redirectPayload = new RedirectPayload(response);
                Response.Listener<String> relogin = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        sldClient.samlLogon(redirectPayload, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // Exact class match, so subclasses of Connect go through the
                                // connection check below. A Connect request is requeued straight
                                // after the SAML logon.
                                if (businessObject.getClass() == Connect.class) {
                                    NetworkManager.getInstance().add(originalRequest);
                                } else {
                                    MobileServiceAgent mobileServiceAgent = new MobileServiceAgent();
                                    // For every other object, the connection is checked first, and
                                    // the request is requeued only if that check succeeds.
                                    mobileServiceAgent.checkConnection(new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            NetworkManager.getInstance().add(originalRequest);
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            deliverError(error);
                                        }
                                    });
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                deliverError(volleyError);
                            }
                        });
                    }
                };
                // Without OIDC, a fresh SLD logon runs first and then chains into the SAML logon
                // through relogin. With OIDC, the SAML logon starts directly.
                boolean needRelogin = !VersionController.isOidcEnabled();

                if (needRelogin) {
                    Connect.getInstance().sld_Path = redirectPayload.getSldPath();
                    new SldClient().logon(relogin, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            deliverError(volleyError);
                        }
                    });
                } else {
                    // The argument is ignored by relogin, which only starts the SAML logon.
                    relogin.onResponse("");
                }
            } else {
                try {
                    // A deserialization failure is reported as a VolleyError, and the listener is
                    // then not called.
                    deserializeResponse(response);
                    super.deliverResponse(response);
                } catch (Exception ex) {
                    this.deliverError(new VolleyError(ex));
                }
            }
        } else {
            super.deliverResponse(response);
        }
    }

    public byte[] getBody() throws AuthFailureError {
        // A null body is sent as zero bytes, and so is a body whose encoding is not supported.
        if (this.requestBody == null) {
            return new byte[0];
        } else {
            try {
                return this.requestBody.getBytes(this.getParamsEncoding());
            } catch (UnsupportedEncodingException e) {
                return new byte[0];
            }
        }
    }

    public String getBodyContentType() {
        return "application/json; charset=" + this.getParamsEncoding();
    }

    /**
     * Returns the live map, so callers that add entries change this request's headers. Hashtable
     * accepts neither null keys nor null values.
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return this.headers;
    }

    public void deserializeResponse(String response) throws JSONException {
        // Does nothing when no reply bytes were captured or the object is null. The raw-byte
        // parser is tried first, and the string form is used only when it returns false.
        if (this.businessObject != null && this.responseData != null && this.responseData.length > 0) {
            if (!this.businessObject.deserializeFromRawResponose(this.responseData)) {
                this.businessObject.deserializeFromString(response);
            }

        }
    }

    public void setShouldDeliver(boolean shouldDeliver) {
        this.shouldDeliver = shouldDeliver;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        try {
            if (volleyError instanceof ServerError) {
                // Calls the base parser directly rather than this class's override, so
                // responseData keeps the last successful reply instead of the error body.
                Response<String> response = super.parseNetworkResponse(volleyError.networkResponse);

                if (StringUtils.isNullOrEmpty(response.result) == false) {
                    this.serverErrorResponse.deserializeFromString(response.result);
                    // If the error body is empty or is not valid JSON, the original VolleyError is
                    // returned unchanged.
                    return new ServerProcessException(serverErrorResponse.error, volleyError.networkResponse);
                }
            }
        } catch (JSONException e) {
        }

        return volleyError;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Must run before the base parser returns, because deserializeResponse reads these bytes
        // later on the delivery thread.
        this.responseData = response.data;
        return super.parseNetworkResponse(response);
    }

    /**
     * For example, a POST with body {"a":1} gives "POST:<url>\r\nBODY:{"a":1}\r\n". A code not
     * matched here, such as -1, prints as "-1:".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String methodString = "";

        if (this.getMethod() == Method.GET) {
            methodString = "GET:";
        } else if (this.getMethod() == Method.POST) {
            methodString = "POST:";
        } else if (this.getMethod() == Method.DELETE) {
            methodString = "DELETE:";
        } else if (this.getMethod() == Method.PATCH) {
            methodString = "PATCH:";
        } else if (this.getMethod() == Method.PUT) {
            methodString = "PUT:";
        } else if (this.getMethod() == Method.HEAD) {
            methodString = "HEAD:";
        } else if (this.getMethod() == Method.OPTIONS) {
            methodString = "OPTIONS:";
        } else if (this.getMethod() == Method.TRACE) {
            methodString = "TRACE:";
        } else {
            methodString = Integer.toString(this.getMethod()) + ":";
        }

        sb.append(methodString).append(this.getUrl());

        if (!StringUtils.isNullOrEmpty(this.requestBody)) {
            sb.append("\r\n").append("BODY:" + this.requestBody);
        }
        sb.append("\r\n");
        return sb.toString();
    }
}
