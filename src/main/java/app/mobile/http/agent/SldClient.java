/*
 * Drives the login exchange with a server-side service over Volley. It builds GET, JSON POST and
 * form POST requests, queues each on the shared NetworkManager, and turns XML or JSON replies into
 * callbacks or localized error messages. Shared state lives in the Connect singleton (sld_Path,
 * b1a_Path, sboUserCode) and in LoginSession, so several methods read values that others write.
 * samlLogon and setServerAndLogon set sld_Path before the calls that build URLs from it, and
 * fetchSboUserCode stores the sboUserCode that chooseCompany later posts. logon picks between the
 * system-user and SBO-user endpoints, while the SAML path posts a request form and then posts the
 * response form parsed from the returned HTML.
 */
package app.mobile.http.agent;

import android.app.Application;

import core.mobile.android.AppContext;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.mbo.fake.authenticate.InstanceEntity;
import b1.mobile.mbo.login.ChooseCompany;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.LoginSession;

import app.mobile.util.Logger;
import app.mobile.util.StringEncodeUtil;
import app.mobile.util.StringUtils;

import callback.HttpCallListener;
import network.NetworkManager;
import request.FormRequest;
import request.SimpleRequest;
import redirect.RedirectPayload;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import b1.service.mobile.android.R;

/**
 * Holds no fields and reads all shared state from singletons, so any two instances behave alike;
 * this is why samlLogon can create a fresh instance for its second step.
 */
public class SldClient {

    private final String parseAccessUrl(String xml) {
        String createEndPointUrl = new String();

        try {
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
            InputStream isStream = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = domBuilder.parse(new InputSource(isStream));
            String accessURL = doc.getElementsByTagName("d:AccessURL").item(0).getTextContent();
            URL url = new URL(accessURL);
            if (url.getPort() >= 0) {
                createEndPointUrl = String.format("%s://%s:%s", url.getProtocol(),
                        url.getHost(), url.getPort());
            } else {
                createEndPointUrl = String.format("%s://%s", url.getProtocol(),
                        url.getHost());
            }
        } catch (Exception e) {
            createEndPointUrl = new String();
        }

        return createEndPointUrl;
    }

    /**
     * Detects a SAML request page by a literal substring match on the hidden SAMLRequest input
     * tag. Only this exact attribute order and quoting matches, and a null argument throws
     * NullPointerException.
     */
    public static Boolean isSamlRequest(String htmlString) {
        Boolean samlRequestPage = false;

        if (htmlString.contains("<input type=\"hidden\" name=\"SAMLRequest\" "))
            samlRequestPage = true;

        return samlRequestPage;
    }

    /**
     * Asks the sld0100 service for the current user's company databases on one instance, using the
     * sld_Path set earlier. instanceId goes into the parentheses as given, without quoting or
     * encoding.
     */
    public void fetchCompanyDatabases(String instanceId, HttpCallListener listener) {
        String url = Connect.getInstance().sld_Path;
        url = String.format(url + "/sld/sld0100.svc/DatabaseInstances(%s)/GetCurrentUserCompanyDatabases", instanceId);

        SimpleRequest request = new SimpleRequest(SimpleRequest.Method.GET, url, "", new Response.Listener<String>() {

            @Override
            public void onResponse(String text) {
                listener.callSuccess(text);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.callFailed(error);
            }

        });

        // onPreExecute is called before queuing, so the listener sees it before any success or
        // failure callback for this request.
        listener.onPreExecute();
        NetworkManager.getInstance().add(request);
    }

    /**
     * Takes the server address explicitly instead of reading sld_Path, targets sld.svc, and asks
     * for the list with Refresh=false. The current time in milliseconds is appended as t, so
     * repeated calls produce different URLs.
     */
    public void fetchCompanyDatabasesForInstance(String serverAddress, InstanceEntity instance, final Listener<String> listener, ErrorListener errorListener) {
        Date date = new Date(System.currentTimeMillis());
        String sldUrl = String.format("%s/sld/sld.svc/DatabaseInstances(%s)/GetCurrentUserCompanyDatabases?Refresh=false&t=%s",
                serverAddress, instance.instanceId, String.valueOf(date.getTime()));

        // The caller's listeners are handed straight to the request, so they receive the raw reply
        // text or the raw VolleyError.
        SimpleRequest request = new SimpleRequest(SimpleRequest.Method.GET, sldUrl, "", listener, errorListener);
        NetworkManager.getInstance().add(request);
    }

    /**
     * Lists database instances on the given server, with the same millisecond t parameter so each
     * call's URL differs. The reply goes unprocessed to the caller's listeners.
     */
    public void fetchDatabaseInstances(String serverAddress, final Listener<String> listener, ErrorListener errorListener) {
        Date date = new Date(System.currentTimeMillis());
        String sldUrl = String.format("%s/sld/sld.svc/DatabaseInstances?t=%s",
                serverAddress, String.valueOf(date.getTime()));

        SimpleRequest request = new SimpleRequest(SimpleRequest.Method.GET, sldUrl, "", listener, errorListener);
        NetworkManager.getInstance().add(request);
    }

    /**
     * Looks up the SBO user code mapped to the logged-in system user for the session's instance
     * and company database. The code is stored in Connect.sboUserCode, which chooseCompany reads
     * later, and the caller's listener gets the raw reply only after that store.
     */
    public void fetchSboUserCode(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        Connect connect = Connect.getInstance();
        String serverAddress = connect.sld_Path;
        // Each value is encoded and wrapped in single quotes, giving query parameters of the form
        // DBInstance='...' in OData function-call style.
        String dbInstanceHeader = String.format("DBInstance='%s'", StringEncodeUtil.encode(LoginSession.getDbInstance()));
        String companyDbHeader = String.format("CompanyDB='%s'", StringEncodeUtil.encode(LoginSession.getCompanyDb()));
        String userAccount = StringEncodeUtil.encode(LoginSession.getUserName());
        String systemUserHeader = String.format("SystemUser='%s'", userAccount);
        String url = String.format("/sld/sld0100.svc/GetSBOUserOnCompanyBySystemUser?%s&%s&%s", dbInstanceHeader, companyDbHeader, systemUserHeader);

        SimpleRequest textRequest;
        textRequest = new SimpleRequest(SimpleRequest.Method.GET, serverAddress + url, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optString returns an empty string when the key is absent, so a reply with a
                    // d object but no result key still counts as success with an empty code. A
                    // missing d object or a non-JSON body throws JSONException instead.
                    Connect.getInstance().sboUserCode = json.getJSONObject("d").optString("GetSBOUserOnCompanyBySystemUser");
                } catch (JSONException e) {
                    AppContext.getInstance();
                    errorListener.onErrorResponse(new VolleyError(AppContext.getApplication().getString(R.string.INTERNAL_SERVER_ERROR))); // Unexpected error
                    // The return keeps the success listener from also firing after the error has
                    // been reported.
                    return;
                }
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        });

        NetworkManager.getInstance().add(textRequest);
    }

    /**
     * Resolves b1a_Path once and caches it in Connect. When it is already set, the listener is
     * called at once with an empty string and no request is made.
     */
    public void resolveB1aPath(String serverAddress, String dbInstance, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        final Connect connect = Connect.getInstance();
        if (connect.b1a_Path == null || connect.b1a_Path.equals("")) {
            // %20eq%20 is an already-escaped ' eq ' inside the OData filter; only the instance
            // name goes through StringEncodeUtil.
            String cmd_full_url = serverAddress + "/sld/sld.svc/ServiceUnits?$expand=AnalyticsService&$filter=CommonDatabase/DatabaseInstance/Name%20eq%20";
            // The positional specifiers place the encoded instance name, wrapped in single quotes,
            // right after the filter prefix.
            String cmd = String.format("%1$s'%2$s'", cmd_full_url, StringEncodeUtil.encode(dbInstance));
            SimpleRequest request = new SimpleRequest(SimpleRequest.Method.GET, cmd, "", new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        String b1aAccessURL = parseAccessUrl(response);
                        // parseAccessUrl never returns null, but an empty result means the reply
                        // had no usable AccessURL. That case is reported as an internal server
                        // error and b1a_Path stays unset, so a later call tries again.
                        if (b1aAccessURL == null || b1aAccessURL.equals("")) {
                            AppContext.getInstance();
                            errorListener.onErrorResponse(new VolleyError(AppContext.getApplication().getString(R.string.INTERNAL_SERVER_ERROR))); // Unexpected error
                            return;
                        }
                        // The raw host URL is passed through Connect.normalizeB1aPath before it is
                        // cached.
                        Connect.getInstance().b1a_Path = Connect.normalizeB1aPath(b1aAccessURL);
                        // Success carries no payload; callers read the cached b1a_Path instead.
                        listener.onResponse("");
                    } catch (Exception e) {
                        AppContext.getInstance();
                        errorListener.onErrorResponse(new VolleyError(AppContext.getApplication().getString(R.string.INTERNAL_SERVER_ERROR))); // Unexpected error
                    }
                }
            }, errorListener);
            NetworkManager.getInstance().add(request);
        } else {
            listener.onResponse("");
        }
    }

    /**
     * Runs a two-step SAML exchange: posts the SAML request form, parses the returned HTML into a
     * new payload, then posts its SAMLResponse to that payload's URL. Once the first post
     * succeeds, only a 401 on the second post reaches errorListener. Any other error there, like
     * success, calls listener with null.
     */
    public void samlLogon(RedirectPayload payload, final Listener<String> listener, final ErrorListener errorListener) {

        // sld_Path is set first, so SLD calls made after this logon build their URLs against the
        // server named in the redirect.
        Connect.getInstance().sld_Path = payload.getSldPath();

        Listener<String> samlResponse = new Listener<String>() {
            @Override
            public void onResponse(String htmlText) {
                try {
                    // Any exception while parsing the HTML or queuing the second request is caught
                    // below and reported as an internal server error.
                    RedirectPayload payload = new RedirectPayload(htmlText);

                    new SldClient().postSamlResponse(payload, new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            listener.onResponse(null);
                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            NetworkResponse networkResponse = error.networkResponse;
                            // A 401 means the credentials were rejected and is passed on
                            // unchanged. Other failures, including those with no network response,
                            // are treated as a finished logon.
                            if (networkResponse != null && networkResponse.statusCode == 401) {
                                // Required authentication Failed. No valid authentication credentials
                                errorListener.onErrorResponse(error);
                            } else
                                listener.onResponse(null);
                        }
                    });

                } catch (Exception e) {
                    AppContext.getInstance();
                    errorListener.onErrorResponse(new VolleyError(AppContext.getApplication().getString(R.string.INTERNAL_SERVER_ERROR))); // Unexpected error
                }
            }
        };

        // Only the first post is queued here; the second starts from samlResponse once this one
        // succeeds, and a failure here goes straight to errorListener.
        postSamlRequest(payload, samlResponse, errorListener);
    }

    /**
     * Points sld_Path at the server from the payload and then runs logon. The success reply is
     * replaced by null and errors pass through unchanged.
     */
    public void setServerAndLogon(RedirectPayload payload, final Listener<String> listener, final ErrorListener errorListener) {
        Connect.getInstance().sld_Path = payload.getSldPath();

        logon(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                listener.onResponse(null);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        });
    }

    /**
     * Posts the session credentials as JSON to LogonBySBOUser and reads the result from the first
     * LogonBySBOUser element of an XML reply. A result of 0 is success, and 100000027 yields a
     * wrong-password message chosen by isOPLogin. Anything else yields an internal server error.
     */
    public void logonBySboUser(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("DBInstance", LoginSession.getDbInstance());
            jsonObject.putOpt("CompanyDB", LoginSession.getCompanyDb());
            jsonObject.putOpt("Account", LoginSession.getUserName());
            // putOpt leaves out null values, so a missing session field is absent from the body
            // rather than sent as null.
            jsonObject.putOpt("Password", LoginSession.getPassword());
        } catch (JSONException e) {
            // A JSONException is only logged; the request is still sent with whichever fields were
            // added.
            Logger.error(e, e.getMessage());
        }
        SimpleRequest textRequest = new SimpleRequest(
                SimpleRequest.Method.POST,
                Connect.getInstance().sld_Path + "/sld/sld.svc/LogonBySBOUser",
                jsonObject.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                        AppContext.getInstance();
                        Application application = AppContext.getApplication();
                        try {
                            DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
                            InputStream istream = new ByteArrayInputStream(response.getBytes("utf-8"));
                            Document doc = domBuilder.parse(new InputSource(istream));
                            // If the element is missing, item(0) is null and the resulting
                            // exception lands in the catch below as an internal server error.
                            String logonResult = doc.getElementsByTagName("LogonBySBOUser").item(0).getTextContent();
                            if (logonResult.equals("0")) {
                                listener.onResponse(null);
                            } else if (logonResult.equals("100000027")) {
                                if (LoginInformation.getInstance().isOPLogin())
                                    errorListener.onErrorResponse(new SLDLogonException(application.getString(R.string.WRONG_PASSWORD)));
                                else
                                    errorListener.onErrorResponse(new SLDLogonException(application.getString(R.string.OD_WRONG_PASSWORD)));
                            } else { // Other Server errors
                                errorListener.onErrorResponse(new SLDLogonException(application.getString(R.string.INTERNAL_SERVER_ERROR)));
                            }
                        } catch (Exception e) { //Unexpected format
                            errorListener.onErrorResponse(new SLDLogonException(application.getString(R.string.INTERNAL_SERVER_ERROR)));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport and HTTP errors are rewrapped as SLDLogonException carrying
                        // only the Volley message, so the status code and body are not passed on.
                        errorListener.onErrorResponse(new SLDLogonException(error.getMessage()));
                    }
                });

        NetworkManager.getInstance().add(textRequest);

    }

    /**
     * Posts only account and password to LogonBySystemUser on sld0100. Success needs an XML
     * LogonBySystemUser element whose text is exactly true. For HTTP errors, the body is parsed
     * for an error code that maps to a localized message.
     */
    public void logonBySystemUser(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("Account", LoginSession.getUserName());
            jsonObject.putOpt("Password", LoginSession.getPassword());
        } catch (JSONException e) {
            Logger.error(e, e.getMessage());
        }

        AppContext.getInstance();
        // The application is captured once here and used by both callbacks to look up strings.
        final core.mobile.android.Application appInstance = AppContext.getApplication();
        SimpleRequest textRequest = new SimpleRequest(
                SimpleRequest.Method.POST,
                Connect.getInstance().sld_Path + "/sld/sld0100.svc/LogonBySystemUser",
                jsonObject.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                        // errorMessage stays null unless a failure branch or the catch sets it,
                        // and only a non-empty message triggers the error listener below.
                        String errorMessage = null;
                        try {
                            DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
                            InputStream istream = new ByteArrayInputStream(response.getBytes("utf-8"));
                            Document doc = domBuilder.parse(new InputSource(istream));
                            String logonResult = doc.getElementsByTagName("LogonBySystemUser").item(0).getTextContent();
                            if (logonResult.equals("true")) {
                                listener.onResponse(null);
                            } else {
                                errorMessage = appInstance.getString(R.string.INTERNAL_SERVER_ERROR); //Unexpected error
                            }

                        } catch (Exception e) {
                            errorMessage = appInstance.getString(R.string.INTERNAL_SERVER_ERROR); //Unexpected error
                        }

                        if (!StringUtils.isNullOrEmpty(errorMessage)) {
                            errorListener.onErrorResponse(new SLDLogonException(errorMessage));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // These local constants drive a two-stage mapping: server code strings map
                        // to these values, then each value picks a message. mappedCode stays -1
                        // for any unlisted code and falls to the default branch.
                        final int LOGON_ERROR = 0;
                        final int WRONG_PASSWORD = 1;
                        final int NO_AUTHENTICATE = 2;
                        final int IP_RESTRICTION = 3;
                        String errorMessage = error.getMessage();
                        NetworkResponse response = error.networkResponse;
                        // Without a response body, xml stays empty, parsing is skipped, and
                        // Volley's own message, which may be null, is passed on.
                        String xml = "";
                        if (response != null && response.data != null) {
                            xml = new String(response.data);
                        }

                        if (!StringUtils.isNullOrEmpty(xml)) {
                            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                            try {
                                DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
                                InputStream istream = new ByteArrayInputStream(xml.getBytes("utf-8"));
                                Document doc = domBuilder.parse(new InputSource(istream));
                                // Only the first code element is read; a body without one throws
                                // inside the try and gives an internal server error.
                                String code = doc.getElementsByTagName("code").item(0).getTextContent();
                                int mappedCode = -1;
                                switch (code) {
                                    case "4055":
                                        mappedCode = WRONG_PASSWORD;
                                        break;
                                    case "4053":
                                        mappedCode = LOGON_ERROR;
                                        break;
                                    case "202":
                                        mappedCode = NO_AUTHENTICATE;
                                        break;
                                    case "4502":
                                        mappedCode = IP_RESTRICTION;
                                        break;
                                }

                                switch (mappedCode) {
                                    case NO_AUTHENTICATE:
                                        errorMessage = appInstance.getString(R.string.WRONG_AUTHORIZATION);
                                        break;
                                    // The logon-error and wrong-password codes share one message,
                                    // chosen by whether this is an OP login.
                                    case LOGON_ERROR:
                                    case WRONG_PASSWORD:
                                        if (LoginInformation.getInstance().isOPLogin())
                                            errorMessage = appInstance.getString(R.string.WRONG_PASSWORD);
                                        else
                                            errorMessage = appInstance.getString(R.string.OD_WRONG_PASSWORD);

                                        break;
                                    case IP_RESTRICTION:
                                        // An IP-restriction code gets fixed text only when the
                                        // body contains one of these two markers. The GBB451 check
                                        // runs first, so a body containing both gets that text.
                                        if (xml.contains("GBB451")) {
                                            errorMessage = "GBB451:Your login has been denied due to attempted access from a country or region in which Northwind does not provide products and services. Any attempt to circumvent this restriction may result in your account being permanently disabled. Per Northwind policy and applicable law, using or accessing Northwind products and services in or from these countries is strictly prohibited. For more information on Northwind end use restrictions, please visit: https://www.northwind.example/about/agreements/export-statements.html";
                                        } else if (xml.contains("GBC451")) {
                                            errorMessage = "GBC451:Your login has been denied due to attempted access from a country or region in which Northwind does not provide products and services. Any attempt to circumvent this restriction may result in your account being permanently disabled. Per Northwind policy and applicable law, using or accessing Northwind products and services in or from these countries is strictly prohibited. For more information on Northwind end use restrictions, please visit: https://www.northwind.example/about/agreements/export-statements.html";
                                        } else {
                                            errorMessage = appInstance.getString(R.string.INTERNAL_SERVER_ERROR);// Unexpected error
                                        }
                                        break;
                                    default:
                                        errorMessage = appInstance.getString(R.string.INTERNAL_SERVER_ERROR);// Unexpected error
                                        break;
                                }

                            } catch (Exception e) {
                                errorMessage = appInstance.getString(R.string.INTERNAL_SERVER_ERROR);// Unexpected error
                            }
                        }

                        // Reached on every path, so each HTTP error yields exactly one
                        // SLDLogonException carrying the best message found.
                        errorListener.onErrorResponse(new SLDLogonException(errorMessage));
                    }
                });

        NetworkManager.getInstance().add(textRequest);
    }

    /**
     * Uses the system-user endpoint when domain users are enabled or offline data is on, and the
     * SBO-user endpoint otherwise. Both report success with a null response.
     */
    public void logon(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        if (LoginSession.isEnableDomainUser() || LoginSession.isOfflineData()) {
            logonBySystemUser(listener, errorListener);
        } else {
            logonBySboUser(listener, errorListener);
        }
    }

    /**
     * Posts the selected company as a form to the choose_company endpoint on the session's server
     * address and port. sboUserCode is taken from Connect, so it holds what fetchSboUserCode
     * stored only if that call has already completed.
     */
    public void chooseCompany(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // The URL is address, a colon, port, then path, so the session address must carry its
        // scheme and end without a colon or slash.
        String url = String.format("%s:%s%s%s", LoginSession.getServerAddress(), LoginSession.getServerPort(), "/mobileservice/", "saml2/sp/choose_company");
        ChooseCompany company = new ChooseCompany();

        company.dbServer = LoginSession.getDbInstance();
        company.companyDB = LoginSession.getCompanyDb();

        company.sboUserCode = Connect.getInstance().sboUserCode;

        String companyDatabaseName = company.companyDB;
        String dbServerName = company.dbServer;
        String sboUserCode = company.sboUserCode;
        // Each value is encoded before being joined as key=value pairs with &, so separators
        // inside the values cannot split fields.
        String post = "company_database_name=" + StringEncodeUtil.encode(companyDatabaseName)
                + "&" + "dbserver_name=" + StringEncodeUtil.encode(dbServerName)
                + "&" + "sbo_user_code=" + StringEncodeUtil.encode(sboUserCode);

        FormRequest formRequest = new FormRequest(Method.POST, url, post, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The raw reply is forwarded unchanged, and so are errors below.
                listener.onResponse(response);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        });

        NetworkManager.getInstance().add(formRequest);
    }

    /**
     * Sends the payload's SAMLResponse and RelayState to the payload's URL as an encoded form
     * body. The listeners go straight to the request, so they receive the raw server reply.
     */
    public void postSamlResponse(RedirectPayload payload, Listener<String> listener, ErrorListener errorListener) {
        String samlEnc = StringEncodeUtil.encode(payload.samlResponse);
        String post = "SAMLResponse=" + samlEnc;

        String relayStateEnc = StringEncodeUtil.encode(payload.relayState);
        post += "&RelayState=" + relayStateEnc;

        FormRequest request = new FormRequest(Method.POST, payload.url, post, listener, errorListener);
        NetworkManager.getInstance().add(request);
    }

    /**
     * Posts RelayState, SAMLRequest and a SAMLRedirect field with the fixed value undefine, each
     * encoded, to the payload's URL. samlLogon parses the HTML reply of this post into the payload
     * for postSamlResponse.
     */
    public void postSamlRequest(RedirectPayload payload, Listener<String> listener, ErrorListener errorListener) {
        String relayStateEnc = StringEncodeUtil.encode(payload.relayState);
        String post = "RelayState=" + relayStateEnc;

        String samlRequestEnc = StringEncodeUtil.encode(payload.samlRequest);
        post += "&SAMLRequest=" + samlRequestEnc;

        String samlRedirectEnc = StringEncodeUtil.encode("undefine");
        post += "&SAMLRedirect=" + samlRedirectEnc;

        FormRequest request = new FormRequest(Method.POST, payload.url, post, listener, errorListener);
        NetworkManager.getInstance().add(request);
    }
}
