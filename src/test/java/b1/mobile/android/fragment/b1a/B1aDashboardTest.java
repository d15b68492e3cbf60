/*
 * Tests the KPI tab's WebView and the full-screen dashboard activity by what the app hands to the
 * WebView and to its client. startStub adds a ServiceBasicData record that gives the technician
 * dashboard id 12, the XAPPId in DASHBOARD. kpiDashboard opens the tab and waits until that URL on
 * the stub's host is loaded. The tests then pass the app's WebViewClient the links and page starts
 * that a dashboard page would cause, and check the started activity, the loaded URLs and whether
 * the activity is finishing.
 */
package b1.mobile.android.fragment.b1a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.B1aWebViewActivity;
import b1.mobile.android.activity.MainActivity;
import b1.service.mobile.android.R;

/**
 * The KPI tab's dashboard (job 29) and its full-screen drill-down (job 30). Robolectric's WebView
 * renders no page: the tests check what the app hands to the WebView (URL, cookies) and answer as
 * the dashboard page would, through the app's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class B1aDashboardTest {

    /**
     * Loaded under the stub's base URL; XAPPId=12 matches AdvancedDashBoard in the stubbed data.
     */
    private static final String DASHBOARD = "/sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=12";

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start();
        // the technician's dashboard id
        app.stub.addData("{\"Data\": {\"ServiceBasicData\": [{\"UserCode\": \"tech01\", \"TechnicianID\": \"3\","
                + " \"AdvancedDashBoard\": \"12\", \"EnableMultipleSchedulings\": \"tYES\"}]}}");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    private WebView kpiDashboard(MainActivity main) {
        AppDriver.waitFor("today's tickets", () -> AppDriver.screen(main).contains("Boiler leaks"));
        AppDriver.click(main, "KPI");
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main);
        // The KPI tab is a child fragment of the home fragment in R.id.main; the loop finds it by
        // type and fails with an AssertionError if no child is a ServiceKPIFragment.
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof ServiceKPIFragment) {
                WebView web = tab.getView().findViewById(R.id.webView);
                AppDriver.waitFor("the dashboard", () -> (app.stub.baseUrl() + DASHBOARD).equals(shadowOf(web).getLastLoadedUrl()));
                return web;
            }
        }
        throw new AssertionError("no KPI tab");
    }

    @Test
    public void kpiTabLoadsTheTechniciansDashboardWithTheSignOnCookie() throws Exception {
        MainActivity main = app.logonToMain();
        kpiDashboard(main);
        // The sign-on cookie is read for the stub's SLD SSO path and must begin with SLDSESSION=;
        // if it is null, the message shows "null".
        String cookie = CookieManager.getInstance().getCookie(app.stub.baseUrl() + "/sld/saml2/idp/sso");
        assertTrue(String.valueOf(cookie), cookie != null && cookie.startsWith("SLDSESSION="));
    }

    @Test
    public void aDashboardLinkOpensFullScreenLogsOnAgainWhenAskedAndCloses() throws Exception {
        MainActivity main = app.logonToMain();
        WebView web = kpiDashboard(main);
        String detail = app.stub.baseUrl() + "/sap/sbo/pervasive/IMCC/pa_src/Detail.html?XAPPId=12&kpi=3";
        // A dashboard link is a call?? URL with cmd=dashboard and the target page URL-encoded in
        // url; the client must consume it by returning true and start B1aWebViewActivity instead.
        String link = app.stub.baseUrl() + "/call??cmd=dashboard&url=" + URLEncoder.encode(detail, StandardCharsets.UTF_8.name());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(B1aWebViewActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so the activity gets the same extras, and it must load
        // the decoded detail URL.
        B1aWebViewActivity full = Robolectric.buildActivity(B1aWebViewActivity.class, next).setup().get();
        WebView fullWeb = full.findViewById(R.id.webView);
        WebViewClient client = shadowOf(fullWeb).getWebViewClient();
        assertEquals(detail, shadowOf(fullWeb).getLastLoadedUrl());

        // the analytics host sends its logon page: the app logs on at the SLD and loads the dashboard again
        fullWeb.loadUrl(app.stub.baseUrl() + "/ControlCenter/sbo.html");
        // Robolectric loads no page, so the page start that the logon page would cause is reported
        // to the client by hand; the client must then log on again and load detail once more.
        client.onPageStarted(fullWeb, app.stub.baseUrl() + "/ControlCenter/sbo.html", null);
        AppDriver.waitFor("the dashboard again", () -> detail.equals(shadowOf(fullWeb).getLastLoadedUrl()));

        // cmd=closeDashboard is consumed too and finishes the activity.
        assertTrue(client.shouldOverrideUrlLoading(fullWeb, app.stub.baseUrl() + "/call??cmd=closeDashboard"));
        assertTrue(full.isFinishing());
    }
}
