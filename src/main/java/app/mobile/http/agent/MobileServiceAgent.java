/*
 * Sends login, connection-check and SLD-path requests to the mobile service through the shared
 * NetworkManager queue and reports results to an HttpCallListener. login and fetchSldPath clear
 * cookies, build the URL host:port/mobileservice/ and call onPreExecute before enqueuing.
 * prepareConnect fills the shared Connect singleton from LoginSession unless OIDC is enabled, and
 * checkConnection, retryCheckConnection and fetchSldPath send that object. logout starts a
 * mobile-service logout and, without OIDC, an SLD logout.
 */
package app.mobile.http.agent;

import app.DataAccessListener;

import core.mobile.android.AppContext;
import core.mobile.android.Application;
import core.mobile.android.VersionController;

import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.logout.MobileServiceLogout;
import b1.mobile.mbo.logout.SLDLogout;
import app.mobile.util.PreferenceStore;

import request.ConnectionCheckRequest;
import callback.HttpCallListener;
import model.BusinessObject;
import network.NetworkManager;
import redirect.RedirectPayload;
import app.request2.BusinessObjectRequest;
import app.request2.ODataRequestBuilder;
import b1.service.mobile.android.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;

public final class MobileServiceAgent {
    /**
     * Stays null when the no-argument constructor is used, while login and fetchSldPath call it,
     * so those two need the listener constructor.
     */
    HttpCallListener taskListener;

    public MobileServiceAgent(HttpCallListener listener) {
        taskListener = listener;
    }

    public MobileServiceAgent() {

    }

    /**
     * POSTs the prepared Connect object; the response body is dropped and the caller's listener
     * always receives null.
     */
    public void checkConnection(final Response.Listener<String> listener, final Response.ErrorListener errorListner) {
        Request request = new ODataRequestBuilder(prepareConnect())
                .setMethod(Request.Method.POST)
                .setListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        listener.onResponse(null);
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorListner.onErrorResponse(error);
                    }
                }).build();
        NetworkManager.getInstance().add(request);
    }

    public void login(final LoginInformation loginInformation, String hostUrl, String port) {
        // Cookies are cleared first, so this request carries none from an earlier session.
        AppContext.getInstance().getApplication().clearCookies();
        hostUrl = String.format("%s:%s%s", hostUrl, port, "/mobileservice/");
        BusinessObjectRequest businessObjectRequest
                = (BusinessObjectRequest) new ODataRequestBuilder(loginInformation)
                .setUrl(hostUrl)
                .setMethod(Request.Method.GET)
                .setListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            // DB_TYPE is stored only when parsing succeeds. A JSONException is
                            // printed and reported through callFailed.
                            loginInformation.deserializeFromString(response.toString());
                            Application app = AppContext.getInstance().getApplication();
                            new PreferenceStore(app).putString("DB_TYPE", loginInformation.DBType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            taskListener.callFailed(e);
                            taskListener.onPostExecute();
                            return;
                        }
                        // Success and both failure paths end with exactly one onPostExecute, after
                        // the result callback.
                        taskListener.callSuccess(null);
                        taskListener.onPostExecute();
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        taskListener.callFailed(error);
                        taskListener.onPostExecute();
                    }
                }).build();
        // onPreExecute runs before the request is queued, so it precedes any callback from the
        // request.
        taskListener.onPreExecute();
        NetworkManager.getInstance().add(businessObjectRequest);
    }

    /**
     * Sends a ConnectionCheckRequest first and, only if it succeeds, runs checkConnection with the
     * same listeners; the caller's listener is therefore reached after both requests succeed, and
     * a failure of either goes to errorListener.
     */
    public void retryCheckConnection(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        Request request = new ConnectionCheckRequest(prepareConnect())
                .setMethod(Request.Method.POST)
                .setListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        checkConnection(listener, errorListener);
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorListener.onErrorResponse(error);
                    }
                }).build();
        NetworkManager.getInstance().add(request);
    }

    public void fetchSldPath(final String serverUrl, final String port) {
        AppContext.getInstance().getApplication().clearCookies();
        String hostUrl = String.format("%s:%s%s", serverUrl, port, "/mobileservice/");
        // Same URL scheme as login, but POSTs the Connect object and expects an HTML redirect page
        // whose SLD path is extracted.
        BusinessObjectRequest businessObjectRequest = (BusinessObjectRequest) new ODataRequestBuilder(prepareConnect())
                .setUrl(hostUrl)
                .setMethod(Request.Method.POST)
                .setListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            String html = (String) response;
                            RedirectPayload payload = new RedirectPayload(html);
                            if (payload.valid) {
                                // The SLD path is kept on the Connect singleton, so later requests
                                // built from prepareConnect see it.
                                Connect.getInstance().sld_Path = payload.getSldPath();
                                taskListener.callSuccess(null);
                            } else {
                                // A payload that fails validation is reported as a VolleyError
                                // carrying the localized internal-server-error text.
                                taskListener.callFailed(new VolleyError(AppContext.getInstance().getApplication().getString(R.string.INTERNAL_SERVER_ERROR)));
                            }
                        } catch (Throwable e) {
                            taskListener.callFailed(e);
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike login, neither path here calls onPostExecute, so the listener
                        // gets onPreExecute without a matching post step.
                        taskListener.callFailed(error);
                    }
                }).build();
        businessObjectRequest.setShouldDeliver(false);
        taskListener.onPreExecute();
        NetworkManager.getInstance().add(businessObjectRequest);
    }

    /**
     * Returns the singleton changed in place, not a copy; with OIDC enabled its fields keep
     * whatever values they already had.
     */
    public Connect prepareConnect() {
        final Connect connect = Connect.getInstance();
        if (!VersionController.isOidcEnabled()) {
            connect.userName = LoginSession.getUserName();
            connect.DBInstance = LoginSession.getDbInstance();
            connect.companyDB = LoginSession.getCompanyDb();
            // The boolean is stored as the text "true" or "false".
            connect.enableDomainUser = String.valueOf(LoginSession.isEnableDomainUser());
        }
        return connect;
    }

    /**
     * Both logouts are started without waiting for each other; only the mobile-service logout's
     * success reaches the caller's listener, and its failure and every SLD logout result are
     * ignored.
     */
    public void logout(final Response.Listener listener) {
        new MobileServiceLogout().get(new DataAccessListener() {
            @Override
            public void onDataAccessFailed(BusinessObject object, Throwable error) {
            }

            @Override
            public void onDataAccessSuccess(BusinessObject object) {
                listener.onResponse(object);
            }

            @Override
            public void onPostDataAccess() {
            }

            @Override
            public void onPostDataAccess(BusinessObject object) {
            }

            @Override
            public void onPreDataAccess() {
            }

            @Override
            public void onPreDataAccess(BusinessObject object) {
            }
        });

        // The SLD logout is skipped under OIDC, matching prepareConnect, which fills the login
        // fields only without OIDC.
        if (!VersionController.isOidcEnabled()) {
            new SLDLogout().get(new DataAccessListener() {
                @Override
                public void onDataAccessFailed(BusinessObject object, Throwable error) {
                }

                @Override
                public void onDataAccessSuccess(BusinessObject object) {
                }

                @Override
                public void onPostDataAccess() {
                }

                @Override
                public void onPostDataAccess(BusinessObject object) {
                }

                @Override
                public void onPreDataAccess() {
                }

                @Override
                public void onPreDataAccess(BusinessObject object) {
                }
            });
        }
    }
}
