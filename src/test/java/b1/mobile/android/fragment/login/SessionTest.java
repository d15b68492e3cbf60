/*
 * Tests the session after a first logon under Robolectric, against a fresh stub for each test,
 * with fingerprint hardware reported present and enrolled through ShadowFingerprintManager.
 * Network changes are simulated by setting the ConnectivityManager shadow's active network and,
 * when asked, broadcasting CONNECTIVITY_ACTION. A finger is simulated by authenticationSucceeds.
 * Logons are judged by the next activity the shadow records. The log off test takes the app's
 * B1SESSION cookie from the default CookieHandler and posts a Connect to the stub with it alone,
 * to see whether the stub still knows that session.
 */
package b1.mobile.android.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.mobile.util.AppSettings;
import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.settings.SettingsFragment;
import b1.service.mobile.android.R;

/**
 * The session after the first logon: offline logon (job 17), Touch ID on and off in the settings
 * and the logon with the finger (jobs 18, 20), the logon again after the network returns (job 19)
 * and the log off (job 21).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * The driver of this test's stub server, replaced before each test.
     */
    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start();
        // Reporting the hardware as present and a finger as enrolled makes Touch ID available to
        // every test.
        fingerprint().setIsHardwareDetected(true);
        fingerprint().setHasEnrolledFingerprints(true);
    }

    @After
    public void stopStub() {
        app.stop();
    }

    // ------------------------------------------------------------------ offline logon

    @Test
    public void offlineLogonTakesThePasswordOfTheLastOnlineLogon() throws Exception {
        // An online logon first stores the password that the offline logon compares against. The
        // network is then cut without a broadcast, so the app only sees it when the logon screen
        // starts.
        app.logonToMain();
        network(false, false);
        LogonActivity logon = start();
        logonWith(logon, AppDriver.USER, "wrong");
        // One wrong try out of the five allowed leaves 4, the count formatted into the message.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(
                String.format(logon.getString(R.string.OFFLINE_INVALID_PASSWORD_S), 4)));
        // The dialog is dismissed so it does not stand in for the outcome of the next logon.
        AppDriver.dialog().dismiss();

        logonWith(logon, AppDriver.USER, AppDriver.PASSWORD);
        Intent next = shadowOf(logon).getNextStartedActivity();
        assertNotNull("offline logon refused:\n" + AppDriver.dialogTexts(), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fiveWrongOfflinePasswordsBlockTheOfflineLogon() throws Exception {
        app.logonToMain();
        network(false, false);
        LogonActivity logon = start();
        // Five wrong tries use up the offline attempts. After that, even the right password starts
        // no activity and shows OFFLINE_BLOCKED.
        for (int i = 0; i < 5; i++) {
            logonWith(logon, AppDriver.USER, "wrong" + i);
            AppDriver.dialog().dismiss();
        }
        logonWith(logon, AppDriver.USER, AppDriver.PASSWORD);
        assertNull(shadowOf(logon).getNextStartedActivity());
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(logon.getString(R.string.OFFLINE_BLOCKED)));
    }

    // ------------------------------------------------------------------ Touch ID, log off

    @Test
    public void touchIdSwitchedOnInTheSettingsLogsOnWithTheFingerAfterTheLogOff() throws Exception {
        // Switching Touch ID on asks for a finger, so the setting is only checked after
        // authenticationSucceeds has run.
        MainActivity main = app.logonToMain();
        SettingsFragment settings = openSettings(main);
        Switch touchId = touchIdSwitch(settings);
        touchId.performClick();
        AppDriver.pump(200);
        fingerprint().authenticationSucceeds();
        AppDriver.pump(200);
        assertTrue(AppSettings.getInstance().isTouchIdEnabled());

        LogonActivity logon = logOff(main);
        // After the log off, the logon screen offers the finger logon for the last user and
        // company.
        assertEquals(View.VISIBLE, logon.findViewById(R.id.touch_mode_layout).getVisibility());
        assertTrue(AppDriver.screen(logon), AppDriver.screen(logon).contains(
                String.format(logon.getString(R.string.TOUCH_ID_LOGIN), AppDriver.USER, "Test Company")));
        // Tapping the finger logon starts an authentication, which the shadow then completes.
        logon.findViewById(R.id.touch_mode).performClick();
        AppDriver.pump(200);
        fingerprint().authenticationSucceeds();
        AppDriver.waitFor("the main screen", () -> shadowOf(logon).peekNextStartedActivity() != null || AppDriver.dialog() != null);
        assertNotNull("no logon with the finger:\n" + AppDriver.dialogTexts(), shadowOf(logon).getNextStartedActivity());
    }

    @Test
    public void touchIdSwitchedOffNeedsNoFinger() throws Exception {
        MainActivity main = app.logonToMain();
        // Enabling the setting directly makes the switch start checked. Switching it off is then
        // checked without any authenticationSucceeds call.
        AppSettings.getInstance().setTouchIdEnabled("true");
        Switch touchId = touchIdSwitch(openSettings(main));
        assertTrue(touchId.isChecked());
        touchId.performClick();
        AppDriver.pump(200);
        assertFalse(AppSettings.getInstance().isTouchIdEnabled());
    }

    @Test
    public void logOffEndsTheServerSessionAndReturnsToTheLogonOfTheNextTechnician() throws Exception {
        // Adds a second technician, tech02, in the same company, with one open call, Gate stuck,
        // scheduled today for technician 4.
        app.stub.addData("{\"Logons\": [{\"Account\": \"tech02\", \"Password\": \"pass02\", \"SBOUserCode\": \"tech02\","
                + " \"Companies\": [\"TESTCOMPANY\"]}], \"Data\": {\"Users\": [{\"InternalKey\": 8, \"UserCode\": \"tech02\"}],"
                + " \"ServiceBasicData\": [{\"UserCode\": \"tech02\", \"TechnicianID\": \"4\", \"EnableMultipleSchedulings\": \"tYES\"}],"
                + " \"ServiceCalls\": [{\"ServiceCallID\": 21, \"DocNum\": 1021, \"Subject\": \"Gate stuck\", \"CustomerCode\": \"C100\", \"Priority\": \"scp_Low\","
                + " \"Status\": -3, \"ServiceCallSchedulings\": [{\"ServiceCallID\": 21, \"LineNum\": 1, \"Technician\": 4,"
                + " \"StartDate\": \"" + AppDriver.today() + "\", \"StartTime\": \"11:00\", \"EndDate\": \"" + AppDriver.today() + "\","
                + " \"EndTime\": \"12:00\", \"IsClosed\": \"tNO\"}]}]}}");
        MainActivity main = app.logonToMain();
        AppDriver.waitFor("the first technician's tickets", () -> AppDriver.screen(main).contains("Boiler leaks"));
        // While the session is live, the stub's Connect answer for this cookie contains CompanyDB.
        String cookie = sessionCookie();
        assertTrue(cookie, stubAnswer(cookie).contains("CompanyDB"));
        openSettings(main);
        Intent next = logOffIntent(main);
        // the log off goes out while the screens change
        AppDriver.waitFor("the server session to end", () -> stubAnswerSafe(cookie).contains("SAMLRequest"));
        LogonActivity logon = openLogon(next);
        // the finished main screen is destroyed, as on a device
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy are called in lifecycle order on the finished main screen,
        // before the second logon runs.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnDestroy(main);

        // the company stays chosen
        logonWith(logon, "tech02", "pass02");
        AppDriver.waitFor("the main screen", () -> shadowOf(logon).peekNextStartedActivity() != null || AppDriver.dialog() != null);
        Intent second = shadowOf(logon).getNextStartedActivity();
        assertNotNull("no logon of the second technician:\n" + AppDriver.dialogTexts(), second);
        // The main screen is built from the recorded intent, so it gets the extras of the second
        // logon.
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class, second).setup().get();
        AppDriver.waitFor("the second technician's tickets", () -> AppDriver.screen(main2).contains("Gate stuck"));
        // The first technician's call must not show for the second technician.
        assertFalse(AppDriver.screen(main2), AppDriver.screen(main2).contains("Boiler leaks"));
    }

    // ------------------------------------------------------------------ logon again

    @Test
    public void theNetworkBackAsksForThePasswordAgain() throws Exception {
        // The network is reported down and then up, each with a broadcast, and the return brings
        // up a password dialog.
        MainActivity main = app.logonToMain();
        network(false, true);
        network(true, true);
        AppDriver.waitFor("the logon dialog", () -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.pwd) != null);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(AppDriver.USER));
        ((TextView) AppDriver.dialog().findViewById(R.id.pwd)).setText(AppDriver.PASSWORD);
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the logon", () -> AppDriver.dialog() == null);
        // A correct password keeps the main screen, so no activity is started and main is not
        // finishing.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aWrongPasswordAtTheLogonAgainEndsTheSession() throws Exception {
        // A wrong password in the same dialog sends the app back to LogonActivity.
        MainActivity main = app.logonToMain();
        network(false, true);
        network(true, true);
        AppDriver.waitFor("the logon dialog", () -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.pwd) != null);
        ((TextView) AppDriver.dialog().findViewById(R.id.pwd)).setText("wrong");
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the logon screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LogonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    private static LogonActivity start() {
        // Builds a new logon screen as at an app start and gives it time to settle.
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        AppDriver.pump(1500);
        return logon;
    }

    /**
     * Types both fields and taps logon. The caller then reads the outcome from the shadow or the
     * dialog.
     */
    private static void logonWith(LogonActivity logon, String user, String password) {
        AppDriver.type(logon, R.id.userNameEditText, user);
        AppDriver.type(logon, R.id.pwdEditText, password);
        logon.findViewById(R.id.logonButton).performClick();
        AppDriver.pump(300);
    }

    private static ShadowFingerprintManager fingerprint() {
        // The shadow behind the application's fingerprint service, used to set the hardware state
        // and to complete authentications.
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
    }

    /** Connects or disconnects the network; the app hears of it when told. */
    private static void network(boolean connected, boolean tell) {
        // The network is reported as Wi-Fi, available, and connected or disconnected.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Without the broadcast only the stored network state changes, and the app reads it the
        // next time it asks.
        if (tell) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppDriver.pump(300);
        }
    }

    private static SettingsFragment openSettings(MainActivity main) {
        // The check waits for the LOGOUT row too, because the fragment can be on top before its
        // rows exist.
        AppDriver.click(main, main.getString(R.string.SETTINGS));
        AppDriver.waitFor("the settings", () -> AppDriver.topFragment(main) instanceof SettingsFragment
                && AppDriver.findText(main.getWindow().getDecorView(), main.getString(R.string.LOGOUT)) != null);
        return (SettingsFragment) AppDriver.topFragment(main);
    }

    private static Switch touchIdSwitch(SettingsFragment settings) {
        // Finds the row by its TOUCH_ID title, then the switch among the title's parent's views.
        View title = AppDriver.findText(settings.getView(), settings.getString(R.string.TOUCH_ID));
        assertNotNull("no Touch ID row in:\n" + AppDriver.texts(settings.getView()), title);
        return findSwitch((View) title.getParent());
    }

    private static Switch findSwitch(View v) {
        // Searches depth first and returns the first Switch found, or null when the subtree has
        // none.
        if (v instanceof Switch) {
            return (Switch) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Switch s = findSwitch(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /** Logs off from the settings and opens the logon screen the app goes to. */
    private static LogonActivity logOff(MainActivity main) {
        // The pump gives the outgoing log off request time to run before the logon screen is
        // built.
        Intent next = logOffIntent(main);
        AppDriver.pump(500); // the log off goes out while the screens change
        return openLogon(next);
    }

    /** Logs off from the settings; the intent of the logon screen the app starts. */
    private static Intent logOffIntent(MainActivity main) {
        // The log off needs a tap on the row, then OK in the confirm dialog.
        View row = AppDriver.findText(main.getWindow().getDecorView(), main.getString(R.string.LOGOUT));
        while (!row.hasOnClickListeners()) { // the row's own layout takes the tap
            row = (View) row.getParent();
        }
        row.performClick();
        AppDriver.pump(200);
        AppDriver.clickInDialog(main.getString(R.string.COMMON_OK));
        AppDriver.waitFor("the logon screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the shadow's queue, so callers get it only
        // through this return value.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static LogonActivity openLogon(Intent next) {
        // The logon screen is built from the app's own intent, so whatever extras the app put
        // there reach it.
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, next).setup().get();
        AppDriver.pump(1500);
        return logon;
    }

    /** The mobile service session cookie the app holds. */
    private String sessionCookie() {
        // Reads the cookie store of the default CookieHandler, taken as a CookieManager, and
        // returns the B1SESSION cookie as name=value, ready for a Cookie header. It returns null
        // when there is none.
        CookieManager cookies = (CookieManager) CookieHandler.getDefault();
        for (HttpCookie c : cookies.getCookieStore().getCookies()) {
            if (c.getName().equals("B1SESSION")) {
                return c.getName() + "=" + c.getValue();
            }
        }
        return null;
    }

    /** What the stub answers a Connect with this cookie. */
    private String stubAnswer(String cookie) throws Exception {
        // With no default handler, HttpURLConnection neither adds the app's cookies nor stores the
        // stub's reply cookies, so only the given cookie is sent. The finally block restores the
        // app's handler even when the post throws.
        CookieHandler appCookies = CookieHandler.getDefault();
        CookieHandler.setDefault(null);
        try {
            return post(cookie);
        } finally {
            CookieHandler.setDefault(appCookies);
        }
    }

    /**
     * Turns checked exceptions into an AssertionError so the call can be used inside a waitFor
     * lambda.
     */
    private String stubAnswerSafe(String cookie) {
        try {
            return stubAnswer(cookie);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String post(String cookie) throws Exception {
        // Posts an empty JSON object to the stub's Connect path with only the given cookie and
        // returns the whole reply body. An HTTP error status makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL(app.stub.baseUrl() + "/mobileservice/Connect").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Cookie", cookie);
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes());
        return new String(c.getInputStream().readAllBytes());
    }
}
