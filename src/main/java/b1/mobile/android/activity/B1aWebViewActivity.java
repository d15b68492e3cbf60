/*
 * Runs a full-screen WebView that loads the URL passed in the launching intent's "url" extra.
 * onCreate enables JavaScript and wide-viewport layout, appends the session key to the user agent,
 * attaches webViewClient and starts the first load. The client steers navigation in three cases.
 * Reaching the ControlCenter sbo.html path triggers a fresh logon through SldClient, which reloads
 * the dashboard on success or shows an inline connection-failed page on error. An SSL error
 * cancels the load and shows that same page, and a closeDashboard call URL finishes the activity.
 * getProgressView returns null, so the base class's progress show and hide calls do nothing here.
 */
package b1.mobile.android.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.mobile.http.agent.SldClient;
import app.mobile.util.ResourceUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import core.mobile.android.AppContext;

import b1.service.mobile.android.R;

public class B1aWebViewActivity extends BaseActivity {

    private WebView webView;
    /**
     * Dashboard URL, replaced by the intent's "url" extra in onCreate.
     */
    String url = "acme/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=-1";

    /**
     * Built when the field is initialised from a string resource, and shown both when the relogon
     * fails and when an SSL error is reported.
     */
    String errorHtml = "<html><body>" + ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED) + "</body></html>";

    @Override
    public void onSessionReady() {
        return;
    }

    @Override
    protected View getProgressView() {
        return null;
    }

    protected void loadDashboardUrl() {
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras. The default above is replaced by the "url" value
        // found in them.
        url = getIntent().getExtras().getString("url");
        setContentView(R.layout.special_webview_activity_layout);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Each request from this WebView carries the current session key after "; " at the end of
        // the platform's default User-Agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "; " + AppContext.getSessionKey());
        webSettings.setDefaultTextEncodingName("utf-8");

        // Set before the first load so that the initial navigation already passes through the
        // overrides below.
        this.webView.setWebViewClient(webViewClient);

        this.loadDashboardUrl();
    }

    protected WebViewClient webViewClient = new WebViewClient() {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Any URL containing this path starts a logon instead of the default page-start
            // handling. The dashboard is then reloaded from the url field, not from the page that
            // triggered this.
            if (url.contains("/ControlCenter/sbo.html")) {
                // log on again, then reload the dashboard
                SldClient client = new SldClient();
                client.logon(new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        loadDashboardUrl();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        webView.loadDataWithBaseURL("", errorHtml, "text/html", "UTF-8", "");
                    }
                });
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means the page is not loaded past the certificate error. The view's
            // content is then replaced with errorHtml using an empty base URL.
            handler.cancel();
            view.loadDataWithBaseURL("", errorHtml, "text/html", "UTF-8", "");
        }

        public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
            // The do/while(false) runs once and break leaves it. Returning true tells the WebView
            // the host handled the URL, so it is not loaded. For example
            // "…/call??cmd=closeDashboard" finishes the activity and returns true, while any other
            // URL returns false and loads normally.
            boolean override = false;
            do {
                if (requestUrl.contains("call??cmd=closeDashboard")) {
                    override = true;
                    finish();
                    break;
                }
            } while (false);

            return override;
        }
    };
}
