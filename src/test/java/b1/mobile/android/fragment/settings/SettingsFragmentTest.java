/*
 * Drives the app under Robolectric against a stub service loaded from the settings data, and
 * checks what the Settings screen lists and what its entries open. Each test starts a fresh stub
 * in startStub and stops it in stopStub, so data added with addData lasts for that test only. Most
 * tests reach Settings through openSettings after a normal logon. The OpenID test signs in with
 * oidcLogonToMain instead, and uses request to build hand-made WebResourceRequest objects that it
 * passes straight to the add-on page's WebViewClient, so it can see which requests gain headers.
 */
package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.addon.ServiceAddOnWebViewFragment;
import b1.mobile.android.fragment.login.logonFragment.OIDCLogonTest;
import b1.service.mobile.android.R;

/** The settings menu, an add-on web app and the online help (jobs 75, 76, 83). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        // The stub data must list the Field Notes add-on, because openSettings waits for that name
        // on screen.
        app = AppDriver.start("/stub/settings.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    private MainActivity openSettings() throws Exception {
        MainActivity main = app.logonToMain();
        AppDriver.click(main, "Settings");
        // Returns only once the add-on row is on screen, so callers can click Field Notes right
        // away.
        AppDriver.waitFor("the add-ons", () -> AppDriver.screen(main).contains("Field Notes"));
        return main;
    }

    @Test
    public void settingsListsTheUserTheAddOnsAndTheSettingsAndOpensAnAddOn() throws Exception {
        MainActivity main = openSettings();
        String screen = AppDriver.screen(main);
        // The screen text joins lines with newlines, so this checks that the company and the user
        // appear on consecutive lines.
        assertTrue(screen, screen.contains("Test Company (TESTCOMPANY)\ntech01"));
        // The three setting rows must appear one right after another, in this order.
        assertTrue(screen, screen.contains("Offline Settings\nUDF Configuration\nOnline Help"));

        AppDriver.click(main, "Field Notes");
        // The wait needs both the add-on fragment and a loaded URL, because the WebView can exist
        // before its first load.
        AppDriver.waitFor("the add-on page", () -> AppDriver.topFragment(main) instanceof ServiceAddOnWebViewFragment
                && shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        WebView web = main.findViewById(R.id.webView);
        assertEquals("http://addons.example/notes/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // the page signs in through the SLD: the WebView holds the app's SLD session for its SSO address
        String sso = CookieManager.getInstance().getCookie(app.stub.baseUrl() + "/sld/saml2/idp/sso");
        // getCookie returns null when no cookie is set for that URL, which is why null is checked
        // before contains.
        assertTrue(sso, sso != null && sso.contains("SLDSESSION="));

        // the page asks the app who it is
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://addons.example/notes/getEnvironmentInfo"));
        assertEquals("javascript:getEnvironmentInfo({'appname':'sapb1sales','appversion':'1.0.12'})", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void onlineHelpLoadsTheHelpPage() throws Exception {
        MainActivity main = openSettings();
        AppDriver.click(main, "Online Help");
        // The help page also opens in a WebView; only the prefix of its address is checked.
        AppDriver.waitFor("the help page", () -> main.findViewById(R.id.webView) != null
                && shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        WebView web = main.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://help.example/viewer/"));
    }

    @Test
    public void licenceAgreementShowsTheLicenceText() throws Exception {
        MainActivity main = openSettings();
        // The row is found by its string resource rather than by a literal label.
        AppDriver.click(main, main.getString(R.string.EULA));
        AppDriver.waitFor("the licence", () -> main.findViewById(R.id.eula_text) != null);
        // The expected text is the raw eula resource decoded as UTF-8, so the screen must show
        // that file word for word.
        String licence = new String(main.getResources().openRawResource(R.raw.eula).readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(licence, ((TextView) main.findViewById(R.id.eula_text)).getText().toString());
    }

    // ------------------------------------------------------------------ with OpenID Connect

    /** Signs in through the OpenID provider (as OIDCLogonTest does) and opens the main screen. */
    private MainActivity oidcLogonToMain() throws Exception {
        LogonActivity logon = OIDCLogonTest.signIn(app, AppDriver.USER, AppDriver.PASSWORD);
        // Logon ends by starting MainActivity, and Robolectric records that intent instead of
        // launching it. The test peeks until the intent is there, then takes it with
        // getNextStartedActivity and builds the activity from it.
        AppDriver.waitFor("the main screen", () -> shadowOf(logon).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(logon).getNextStartedActivity()).setup().get();
        // Lets work queued during setup run before the caller starts clicking.
        AppDriver.pump(500);
        return main;
    }

    /**
     * Carries only a URL and a header map that the caller owns; the test later reads, from that
     * same map, the headers shouldInterceptRequest wrote into it.
     */
    private static WebResourceRequest request(String url, Map<String, String> headers) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    @Test
    @Config(shadows = OIDCLogonTest.WebViewCookies.class)
    public void withOpenIdTheAddOnGetsTheTokenAndNoOtherHostDoes() throws Exception {
        // Declares service version 3.1 in the stub before logon. With it and OpenID sign-in,
        // Settings shows UDF Configuration but not Offline Settings, as asserted below.
        app.stub.addData("{\"Settings\": {\"MobileServiceVersion\": \"3.1\"}}");
        MainActivity main = oidcLogonToMain();
        AppDriver.click(main, "Settings");
        AppDriver.waitFor("the add-ons", () -> AppDriver.screen(main).contains("Field Notes"));
        String screen = AppDriver.screen(main);
        assertTrue(screen, !screen.contains("Offline Settings") && screen.contains("UDF Configuration"));

        AppDriver.click(main, "Field Notes");
        AppDriver.waitFor("the add-on page", () -> AppDriver.topFragment(main) instanceof ServiceAddOnWebViewFragment
                && shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        WebView web = main.findViewById(R.id.webView);
        // The headers sent with the page's first load carry the company id and the Authorization
        // value that the intercepted requests are compared against.
        Map<String, String> sent = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals("TESTCOMPANY", sent.get("X-b1-companyid"));

        // the page's own requests carry the token; a request to another host does not
        Map<String, String> own = new HashMap<>();
        // The return value is ignored; only the headers written into own matter.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("http://addons.example/notes/data.json", own));
        assertEquals(sent.get("Authorization"), own.get("Authorization"));
        assertEquals("TESTCOMPANY", own.get("X-b1-companyid"));
        Map<String, String> other = new HashMap<>();
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("http://tracker.example/pixel", other));
        // The map stays empty for a request to another host, so nothing is added there.
        assertTrue(other.toString(), other.isEmpty());

        // the token is the one the service signed the user in with
        HttpURLConnection c = (HttpURLConnection) new URL(app.stub.baseUrl() + "/mobileservice/AddOns").openConnection();
        c.setRequestProperty("Authorization", own.get("Authorization"));
        c.setRequestProperty("X-b1-companyid", own.get("X-b1-companyid"));
        // A 200 from the stub shows that it accepts this Authorization and company id pair.
        assertEquals(200, c.getResponseCode());
    }
}
