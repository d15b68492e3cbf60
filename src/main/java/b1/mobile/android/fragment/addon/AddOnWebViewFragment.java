/*
 * Shows an add-on's web page in a WebView and adds authentication to requests going to that
 * add-on's server. onCreate reads the AddOn from the arguments, and it must run before
 * onActivityCreated, which builds targetUrl from the add-on's url, enables JavaScript and only
 * then calls super. The nested client checks each URL. Requests with the same origin as targetUrl
 * get a bearer token and a company header. Redirect URLs either call the onRedirectUrl hook or go
 * back, and they toggle the "IsFromMenu" argument that onCreateView reads. Environment-info URLs
 * are answered by calling a page script with the version that the subclass supplies.
 */
package b1.mobile.android.fragment.addon;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import core.mobile.android.AppConstants;
import core.mobile.android.AppContext;

import app.mobile.util.AuthTokenProvider;
import urls.UrlMatcher;

import b1.mobile.android.fragment.b1a.B1aWebViewFragment;
import b1.mobile.mbo.common.AddOn;
import b1.mobile.mbo.login.LoginSession;

import annotation.DynamicTitle;

import java.util.Map;

@DynamicTitle(dynamic = "getTitle")
public abstract class AddOnWebViewFragment extends B1aWebViewFragment {
    /**
     * Set only in onCreate from the "ADDON_KEY" argument; getTitle and onActivityCreated
     * dereference it, so both need onCreate to have run first.
     */
    AddOn addOn;
    /**
     * Read from the arguments on each onCreateView; onPageStarted writes the argument but not this
     * field, so a change applies the next time the view is created.
     */
    private boolean fromMenu = false;

    public String getTitle() {
        return addOn.description;
    }

    @Override
    protected B1aWebViewClient createWebViewClient() {
        return new AddOnWebClient();
    }

    public void initData(Bundle bundle) {
        addOn = (AddOn) bundle.getSerializable("ADDON_KEY");
    }

    private boolean isAddOnOrigin(Uri uri) {
        if (targetUrl == null || uri == null) {
            return false;
        }
        Uri base = Uri.parse(targetUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getPort() == uri.getPort();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        targetUrl = addOn.url;
        if (!targetUrl.contains("://")) {
            targetUrl = String.format("%s%s", "http://", targetUrl);
        }
        if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        initData(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        fromMenu = bundle.getBoolean("IsFromMenu");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Redirect handling differs by path. shouldOverrideUrlLoading only calls the hook.
     * onPageStarted also flips the "IsFromMenu" argument, and when the fragment was not opened
     * from the menu it leaves by simulating Back.
     */
    protected class AddOnWebClient extends B1aWebViewClient {
        /**
         * Hook for subclasses; does nothing here.
         */
        protected void onRedirectUrl(String url) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (UrlMatcher.isRedirectUrl(url)) {
                if (fromMenu) {
                    onRedirectUrl(url);
                    Bundle bundle = getArguments();
                    bundle.putBoolean("IsFromMenu", false);
                } else {
                    Bundle bundle = getArguments();
                    bundle.putBoolean("IsFromMenu", true);
                    getActivity().onBackPressed();
                }
            } else if (UrlMatcher.isEnvironmentInfoUrl(url)) {
                // The page is not passed to super here; instead its getEnvironmentInfo function is
                // called with the version from getAppVersion.
                webView.loadUrl(String.format("javascript:getEnvironmentInfo({'appname':'sapb1sales','appversion':'%s'})", getAppVersion()));
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (UrlMatcher.isRedirectUrl(failingUrl)) {
                // A failed redirect URL shows a blank page instead of the base class's error
                // handling.
                view.loadUrl("about:blank");
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only requests with the add-on's own origin get the headers. The token is fetched on
            // each such request, so it reflects the current auth state.
            if (isAddOnOrigin(request.getUrl())) {
                String key = AuthTokenProvider.getInstance(AppContext.getApplication()).getAuthState().getAccessToken();
                Map<String, String> requestHeaders = request.getRequestHeaders();
                requestHeaders.put(AppConstants.AUTHORIZATION_HEADER, String.format("%s %s", "Bearer", key));
                requestHeaders.put(AppConstants.COMPANY_ID_HEADER, LoginSession.getCompanyDb());
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (UrlMatcher.isRedirectUrl(url)) {
                onRedirectUrl(url);
                // Returning true stops the WebView from loading the redirect or environment-info
                // URL itself; false lets it load every other URL normally.
                return true;
            } else if (UrlMatcher.isEnvironmentInfoUrl(url)) {
                webView.loadUrl(String.format("javascript:getEnvironmentInfo({'appname':'sapb1sales','appversion':'%s'})", getAppVersion()));
                return true;
            } else {
                return false;
            }
        }
    }

    public abstract String getAppVersion();
}
