/*
 * Plays the whole OpenID sign-in against a stub reporting MobileServiceVersion 3.1. signIn
 * installs a fake browser so that AppAuth finds one, enters the server, confirms the sign-in
 * question and builds AppAuth's AuthorizationManagementActivity from the intent the logon activity
 * started for a result. browse requests the authorize page with the credentials and returns the
 * provider's redirect, which goes back into AppAuth and from there to the logon activity as its
 * result. The WebViewCookies shadow replaces the WebView cookie store for the whole class through
 * @Config. The tests then wait for the main screen or for the company choice.
 */
package b1.mobile.android.fragment.login.logonFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.shadows.ShadowPackageManager;

import app.mobile.util.AppSettings;
import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.service.mobile.android.R;

/**
 * Logon through the OpenID provider when the mobile service is 3.1 or newer (job 15), and the
 * company choice when the user is bound to several (job 16). The browser is played by the test: it
 * signs in on the stub's authorize page and hands the redirect back to AppAuth.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OIDCLogonTest.WebViewCookies.class)
public class OIDCLogonTest {

    /**
     * The WebView's cookie store, as on a device, takes no cookie from a null line; the analytics
     * tab sets the session cookies it has, which after an OIDC sign-in are none.
     */
    @Implements(CookieManager.class)
    public static class WebViewCookies extends ShadowCookieManager {
        /**
         * One shared store returned for every getInstance call; the override drops null values
         * before they reach the Robolectric store.
         */
        private static final CookieManager COOKIES = new RoboCookieManager() {
            @Override
            public void setCookie(String url, String value) {
                // A null value leaves the store unchanged, so setting the cookies an OIDC session
                // lacks does nothing.
                if (value != null) {
                    super.setCookie(url, value);
                }
            }
        };

        @Implementation
        protected static CookieManager getInstance() {
            return COOKIES;
        }
    }

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start();
        // Version 3.1 in the stub's settings leads the server step to the sign-in question instead
        // of a logon screen.
        app.stub.addData("{\"Settings\": {\"MobileServiceVersion\": \"3.1\"}}");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    @Test
    public void oneCompanyLogsOnStraightAfterTheSignIn() throws Exception {
        // The default user is bound to one company, so the app goes to the main screen without a
        // choice.
        LogonActivity logon = signIn(app, AppDriver.USER, AppDriver.PASSWORD);
        Intent next = waitForStart(logon);
        assertNotNull("no main screen:\n" + AppDriver.dialogTexts() + "\n" + AppDriver.screen(logon), next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppDriver.waitFor("today's tickets", () -> AppDriver.screen(main).contains("Boiler leaks"));
    }

    @Test
    public void severalCompaniesAreOfferedAndTheChosenOneIsUsed() throws Exception {
        // Adds OTHERCO and a logon tech02 bound to both TESTCOMPANY and OTHERCO, mapped to the SBO
        // user tech01, so the sign-in leads to the choice fragment.
        app.stub.addData("{\"Companies\": [{\"Name\": \"OTHERCO\", \"CompanyName\": \"Other Company\", \"Localization\": \"DE\"}],"
                + " \"Logons\": [{\"Account\": \"tech02\", \"Password\": \"pass02\", \"SBOUserCode\": \"tech01\","
                + " \"Companies\": [\"TESTCOMPANY\", \"OTHERCO\"]}]}");
        LogonActivity logon = signIn(app, "tech02", "pass02");
        AppDriver.waitFor("the company choice", () -> AppDriver.topFragment(logon) instanceof OIDCChooseCompanyFragment
                && AppDriver.findText(logon.getWindow().getDecorView(), "Other Company (OTHERCO)") != null);
        // The other bound company must be listed too; it is checked after the wait, when the list
        // has loaded.
        assertTrue(AppDriver.screen(logon), AppDriver.screen(logon).contains("Test Company (TESTCOMPANY)"));
        AppDriver.click(logon, "Other Company (OTHERCO)");
        AppDriver.topFragment(logon).getView().findViewById(R.id.saveButton).performClick();
        Intent next = waitForStart(logon);
        assertNotNull("no main screen:\n" + AppDriver.dialogTexts(), next);
        // The chosen company's database name must end up in the shared settings.
        assertEquals("OTHERCO", AppSettings.getInstance().getCompanyDb());
    }

    /** Server settings, the confirmation, the provider's sign-in page, back to the app. */
    public static LogonActivity signIn(AppDriver app, String user, String password) throws Exception {
        // Installed before the launch, so AppAuth's browser lookup already sees it.
        installBrowser();
        LogonActivity logon = app.launch();
        AppDriver.type(logon, R.id.serverEditText, app.stub.host());
        AppDriver.type(logon, R.id.portEditText, String.valueOf(app.stub.port()));
        logon.findViewById(R.id.nextButton).performClick();
        AppDriver.waitFor("the sign-in question", () -> AppDriver.dialogTexts().contains(logon.getString(R.string.OIDC_LOGIN_MSG)));
        // OK on the question starts AppAuth for a result.
        AppDriver.clickInDialog(logon.getString(R.string.COMMON_OK));
        AppDriver.waitFor("the browser", () -> shadowOf(logon).peekNextStartedActivityForResult() != null);
        // The request is kept so that its result can be routed back through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(logon).getNextStartedActivityForResult();
        // The same start is also recorded as a plain started activity; reading it here consumes
        // it, so waitForStart later sees only the main activity's intent.
        assertEquals(started.intent, shadowOf(logon).getNextStartedActivity());

        // AppAuth's activity opens the browser on the authorize page
        ActivityController<AuthorizationManagementActivity> auth =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, started.intent).setup();
        // Setting up AppAuth's activity makes it start the browser, whose intent data is the
        // authorize URL.
        Intent browser = shadowOf(auth.get()).getNextStartedActivity();
        assertNotNull("no browser", browser);
        Uri page = browser.getData();
        assertTrue(page.toString(), page.toString().startsWith(app.stub.baseUrl() + "/oidc/authorize"));

        // the person signs in; the provider redirects to the app
        Uri redirect = Uri.parse(browse(page.buildUpon().appendQueryParameter("username", user)
                .appendQueryParameter("password", password).build().toString()));
        // AppAuth's response-handling intent followed by resume delivers the redirect as if the
        // browser had returned; AppAuth then finishes with RESULT_OK and a result intent.
        auth.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(RuntimeEnvironment.getApplication(), redirect));
        auth.resume();
        assertEquals(Activity.RESULT_OK, shadowOf(auth.get()).getResultCode());
        // Hands AppAuth's result to the logon activity as the answer to its request, then pumps so
        // the logon can continue.
        shadowOf(logon).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(auth.get()).getResultIntent());
        AppDriver.pump(200);
        return logon;
    }

    /** A browser app on the device, so that AppAuth finds one to open its page in. */
    private static void installBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        PackageInfo info = new PackageInfo();
        info.packageName = browser.getPackageName();
        info.signatures = new Signature[]{new Signature("0102")};
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.addActivityIfNotPresent(browser);
        // VIEW with BROWSABLE and DEFAULT on http and https is what a browser handles, so a query
        // for a browser resolves to this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }

    /** What a browser does with the page: the provider's redirect target. */
    private static String browse(String url) throws Exception {
        // The default CookieHandler is removed for this request and restored in finally, so the
        // request neither sends the app's cookies nor stores the provider's in the app's jar.
        CookieHandler appCookies = CookieHandler.getDefault();
        CookieHandler.setDefault(null);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed so that the Location header, the app's redirect URI, can
            // be read; any status other than 302 fails.
            c.setInstanceFollowRedirects(false);
            assertEquals(302, c.getResponseCode());
            return c.getHeaderField("Location");
        } finally {
            CookieHandler.setDefault(appCookies);
        }
    }

    /**
     * Polls every 50 ms for up to 15 s and returns the started intent, or null on a dialog or at
     * the deadline.
     */
    private static Intent waitForStart(LogonActivity logon) {
        long end = System.currentTimeMillis() + 15000;
        Intent next;
        while ((next = shadowOf(logon).getNextStartedActivity()) == null && AppDriver.dialog() == null
                && System.currentTimeMillis() < end) {
            AppDriver.pump(50);
        }
        return next;
    }
}
