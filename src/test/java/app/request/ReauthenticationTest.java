package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.addon.ServiceAddOnWebViewFragment;
import b1.service.mobile.android.R;

/**
 * Signing on again by itself (job 85): a request that meets the SAML form because the session is
 * gone logs on again and is sent once more; a page of the analytics host that asks for the company
 * gets it chosen and is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReauthenticationTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/settings.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    @Test
    public void aLostSessionIsSignedOnAgainAndTheRequestResent() throws Exception {
        MainActivity main = app.logonToMain();
        // the server forgets the session: the app's cookies are gone, the next call meets the SAML form
        ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        AppDriver.click(main, "Settings");
        AppDriver.waitFor("the add-ons after the new logon", () -> AppDriver.screen(main).contains("Field Notes"));
        assertTrue(((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().toString().contains("B1SESSION"));
    }

    /** What the analytics host answers the app's session now. */
    private String analytics() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.stub.baseUrl() + "/sap/sbo/reports").openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aPageAskingForTheCompanyGetsItChosenAndIsLoadedAgain() throws Exception {
        MainActivity main = app.logonToMain();
        AppDriver.click(main, "Settings");
        AppDriver.waitFor("the add-ons", () -> AppDriver.screen(main).contains("Field Notes"));
        AppDriver.click(main, "Field Notes");
        AppDriver.waitFor("the add-on page", () -> AppDriver.topFragment(main) instanceof ServiceAddOnWebViewFragment
                && shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        WebView web = main.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(analytics().contains("choose_company_form"));

        // the page went on to the analytics host, which asks for the company; its script loads too
        web.loadUrl(app.stub.baseUrl() + "/sap/sbo/choose_company");
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(app.stub.baseUrl() + "/sap/sbo/form.js"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
        client.onPageFinished(web, app.stub.baseUrl() + "/sap/sbo/choose_company");
        AppDriver.waitFor("the page again", () -> page.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("{\"resultSet\":[]}", analytics());
    }
}
