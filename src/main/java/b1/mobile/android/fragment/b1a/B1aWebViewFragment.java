/*
 * Hosts a JavaScript-enabled WebView that loads targetUrl after copying session cookies from the
 * application into the WebView cookie store. Loading starts in onActivityCreated:
 * checkConnectionAndLoad resolves a path through SldClient and, on success, clearCookiesAndReload
 * wipes all cookies and then calls loadUrlWithCookies. The inner client records each qualifying
 * main-frame URL as the new targetUrl, re-authenticates or logs on when certain pages start, and
 * posts a company selection when a choose_company page finishes. Subclasses can change layoutId,
 * targetUrl, connectionCheckEnabled or the client before these steps run.
 */
package b1.mobile.android.fragment.b1a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.DataAccessListener;
import core.mobile.android.VersionController;
import core.mobile.android.AppConstants;
import b1.mobile.android.activity.B1aWebViewActivity;
import core.mobile.android.AppContext;
import app.mobile.http.agent.SldClient;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.AuthTokenProvider;
import app.mobile.util.ResourceUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.request.CompanySelectRequest;

import i1.ReauthenticationTask;

import java.util.HashMap;
import java.util.Map;

import model.BusinessObject;

import b1.service.mobile.android.R;

/**
 * Fragment class for all webviews.
 */
public class B1aWebViewFragment extends Fragment{


    protected int layoutId = R.layout.b1a_webview_fragment;
    protected WebView webView;
    protected View rootView;
    protected String targetUrl = "";
    /**
     * When false, checkConnectionAndLoad does nothing, so onActivityCreated never loads the page.
     */
    protected boolean connectionCheckEnabled = true;
    /**
     * Built once when the class loads and shown in place of any page whose certificate check
     * fails.
     */
    private static final String errorHtml = "<html><body><font size=\"15px\">" + ResourceUtils.getString(R.string.INVALID_CERTIFICATION) + "</font></body></html>";
    /**
     * Without OIDC the map is empty and loadUrl sends no extra headers. With OIDC a Bearer access
     * token and the value of LoginSession.getCompanyDb() under the company id header are added to
     * every loadUrlWithCookies request.
     */
    protected Map getHeaders(){
        Map headers = new HashMap();
        if(VersionController.isOidcEnabled()) {
            AuthTokenProvider authTokenProvider = AuthTokenProvider.getInstance(AppContext.getApplication());
            String accessToken = authTokenProvider.getAuthState().getAccessToken();
            headers.put(AppConstants.AUTHORIZATION_HEADER, String.format("%s %s", "Bearer", accessToken));
            headers.put(AppConstants.COMPANY_ID_HEADER, LoginSession.getCompanyDb());
        }
        return headers;
    }

    protected void checkConnectionAndLoad(){
        if (connectionCheckEnabled){
            // Only a successful resolution reloads; on error nothing is loaded.
            new SldClient().resolveB1aPath(Connect.getInstance().sld_Path,
                    LoginSession.getDbInstance(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            clearCookiesAndReload();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
        }
    }

    protected B1aWebViewClient createWebViewClient(){
        return new B1aWebViewClient();
    }

    protected void loadUrlWithCookies() {
        // The cache is cleared so the page is not served from an earlier load.
        webView.clearCache(true);
        CookieManager cookieManager = CookieManager.getInstance();
        String sessionKey = "";
        String cookiePath = "";

        // Under OIDC two cookies are copied: the /sap cookie to the b1a root and the /IMCC cookie
        // to b1a_Path + "/IMCC". Otherwise the single /sld/ cookie goes to the SSO path under
        // sld_Path.
        if(VersionController.isOidcEnabled()) {
            sessionKey = AppContext.getApplication().getCookieByPath("/sap");
            cookieManager.setCookie(Connect.getInstance().b1a_Path, sessionKey);

            sessionKey = AppContext.getApplication().getCookieByPath("/IMCC");
            cookiePath = Connect.getInstance().b1a_Path + "/IMCC";

        }else {
            sessionKey = AppContext.getApplication().getCookieByPath("/sld/");
            cookiePath = Connect.getInstance().sld_Path + "/sld/saml2/idp/sso";
        }

        cookieManager.setCookie(cookiePath, sessionKey);
        webView.loadUrl(targetUrl, getHeaders());
    }

    protected void clearCookiesAndReload(){

        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie removal is asynchronous, so the reload runs in the callback; loading earlier
        // could let the removal wipe the cookies loadUrlWithCookies has just set.
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                loadUrlWithCookies();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so webView exists when a load starts.
        checkConnectionAndLoad();
    }

    /**
     * Nothing to do at the moment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                layoutId,
                container, false);

        webView = (WebView) rootView.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        String userAgent = webSettings.getUserAgentString(); // old one
        // The session key is fixed here and appended to the stock user agent, giving for example
        // "<default agent>; b1mobile".
        AppContext.setSessionKey("b1mobile");
        webSettings.setUserAgentString(userAgent + "; " + AppContext.getSessionKey());

        webSettings.setDefaultTextEncodingName("utf-8");


        webView.setWebViewClient(createWebViewClient());
        setHasOptionsMenu(true);

        CookieManager cookieManager = CookieManager.getInstance();
        // Sets an empty cookie for whatever targetUrl holds when the view is created.
        cookieManager.setCookie(targetUrl, "");
        return rootView;
    }

    /**
     * Per-view navigation hooks. savedCookie holds the cookie of targetUrl captured the first time
     * that URL finishes loading, and cookiePending limits that capture to once per client
     * instance.
     */
    public class B1aWebViewClient extends WebViewClient{

        private String savedCookie;
        private boolean cookiePending = true;

        protected B1aWebViewClient() {
            super();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled rather than continued, and the error page replaces the
            // content.
            handler.cancel();
            view.loadDataWithBaseURL("", errorHtml, "text/html", "UTF-8", "");
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("url", url);

            // A dashboard call is never loaded here. Its url query parameter, if present and
            // non-empty, opens in a new B1aWebViewActivity, and the link is consumed either way.
            if (url.contains("call??cmd=dashboard")){
                Uri uri = Uri.parse(url);
                String innerUrlString = uri.getQueryParameter("url");
                if (innerUrlString != null  && !innerUrlString.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), B1aWebViewActivity.class);
                    intent.putExtra("url", innerUrlString);
                    B1aWebViewFragment.this.startActivity(intent);
                }
                return true;
            }
            else if (url.contains("/hana/xs")) {
                clearCookiesAndReload();
                return true;
            }
            else if(url.contains("choose_company")) {
                return true;
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A login page is replaced by a loading placeholder while ReauthenticationTask runs.
            // Once it succeeds, a second task reconnects and then clears cookies and reloads
            // targetUrl.
            if (ReauthenticationTask.isLoginUrl(url)) {
                webView.loadDataWithBaseURL(null, "loading...", "text/html","utf-8",null);
                ReauthenticationTask task = new ReauthenticationTask(new DataAccessListener() {
                    @Override
                    public void onDataAccessFailed(BusinessObject bo, Throwable error) {
                    }

                    @Override
                    public void onDataAccessSuccess(BusinessObject bo) {
                        (new ReauthenticationTask()).reconnect(B1aWebViewFragment.this::clearCookiesAndReload);
                    }

                    @Override
                    public void onPostDataAccess() {
                    }

                    @Override
                    public void onPostDataAccess(BusinessObject bo) {
                    }

                    @Override
                    public void onPreDataAccess() {
                    }

                    @Override
                    public void onPreDataAccess(BusinessObject bo) {
                    }
                });
                task.execute();
            }
            else if (url.contains("/ControlCenter/sbo.html")) {
                SldClient sldClient = new SldClient();
                sldClient.logon(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                loadUrlWithCookies();

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                );
            }

            else if (url.contains("/hana/xs")) {
                // A /hana/xs page that starts loading also resets cookies and reloads targetUrl.
                // Only URLs matched by none of these branches reach the superclass hook.
                clearCookiesAndReload();
            }
            else
                super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After a choose_company page finishes, the company selection is sent with
            // savedCookie, and targetUrl is reloaded once the request succeeds. savedCookie stays
            // null if targetUrl has not yet finished loading.
            if (url.contains("choose_company")) {
                CompanySelectRequest.sendCompanyRequest(
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loadUrlWithCookies();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }, savedCookie);
            }
            else if (cookiePending && url.equalsIgnoreCase(targetUrl)){
                CookieManager cookieManager = CookieManager.getInstance();
                savedCookie = cookieManager.getCookie(url);
                cookiePending = false;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Every page request overwrites targetUrl, except login, auth resources and inline
            // HTML; subresources never do. Later reloads go to the last such URL.
            if (request.isForMainFrame() && !ReauthenticationTask.isLoginUrl(url)
                    && !url.contains("/auth/resources")
                    && !url.contains("data:text/html;")){
                targetUrl = request.getUrl().toString();
                Log.e("targetUrl", targetUrl);
            }
            // Returning the superclass result lets WebView fetch every request itself; this method
            // only observes.
            return super.shouldInterceptRequest(view, request);
        }

    }
}
