/*
 * Checks which logon fragment follows the server step, depending on the Settings the stub is
 * seeded with: Product OD, SSOEnabled, both, or LoginInformationSignedIn. Each test seeds its
 * settings, launches the logon activity, enters the server through AppDriver and asserts the class
 * of the top fragment before logging on. The two domain variants share domainLogon, and every test
 * ends either in showsTodaysTickets or in waitForStart. Starting and stopping the stub around each
 * test keeps one test's seeded settings out of the next.
 */
package b1.mobile.android.fragment.login.logonFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseDBFragment;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseInstanceFragment;
import b1.service.mobile.android.R;

/**
 * The logon screen the login information picks: on-demand user, domain user OP and OD with the
 * user's companies (jobs 9, 10, 11, 14), and the SLD instance and company choice when the company
 * list needs a sign-in first (job 13).
 */
@RunWith(RobolectricTestRunner.class)
public class LogonKindsTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start();
    }

    @After
    public void stopStub() {
        app.stop();
    }

    @Test
    public void onDemandUserLogsOn() throws Exception {
        // Product OD without SSO selects the on-demand user logon.
        app.stub.addData("{\"Settings\": {\"Product\": \"OD\"}}");
        LogonActivity logon = app.launch();
        app.enterServer(logon);
        // The fragment's string is the failure message, so a wrong screen is named in the report.
        assertTrue(String.valueOf(AppDriver.topFragment(logon)), AppDriver.topFragment(logon) instanceof ODUserLogonFragment);
        assertEquals(logon.getString(R.string.DOMAIN) + "\\" + logon.getString(R.string.USER_ID),
                String.valueOf(((TextView) logon.findViewById(R.id.userNameEditText)).getHint()));
        MainActivity main = app.logonToMain(logon);
        showsTodaysTickets(main);
    }

    @Test
    public void domainUserOnPremiseChoosesTheCompanyThenLogsOn() throws Exception {
        app.stub.addData("{\"Settings\": {\"SSOEnabled\": \"true\"}}");
        LogonActivity logon = app.launch();
        app.enterServer(logon);
        assertTrue(String.valueOf(AppDriver.topFragment(logon)), AppDriver.topFragment(logon) instanceof OPDomainUserLogonFragment);
        // INVISIBLE, not GONE: the on-premise domain logon hides the company field but keeps its
        // space, since the company is picked from the list shown after the logon.
        assertEquals(View.INVISIBLE, logon.findViewById(R.id.chooseDBEditText).getVisibility());
        MainActivity main = domainLogon(logon);
        showsTodaysTickets(main);
    }

    @Test
    public void domainUserOnDemandChoosesTheCompanyThenLogsOn() throws Exception {
        // SSO together with Product OD selects the on-demand domain fragment instead of the
        // on-premise one.
        app.stub.addData("{\"Settings\": {\"SSOEnabled\": \"true\", \"Product\": \"OD\"}}");
        LogonActivity logon = app.launch();
        app.enterServer(logon);
        assertTrue(String.valueOf(AppDriver.topFragment(logon)), AppDriver.topFragment(logon) instanceof ODDomainUserLogonFragment);
        MainActivity main = domainLogon(logon);
        showsTodaysTickets(main);
    }

    @Test
    public void anOlderServiceOffersTheSldInstancesAndTheirCompanies() throws Exception {
        // LoginInformationSignedIn keeps the SBO user logon, but the company field then goes
        // through the SLD instance choice first.
        app.stub.addData("{\"Settings\": {\"LoginInformationSignedIn\": \"true\"}}");
        LogonActivity logon = app.launch();
        app.enterServer(logon);
        assertTrue(String.valueOf(AppDriver.topFragment(logon)), AppDriver.topFragment(logon) instanceof SBOUserLogonFragment);
        AppDriver.type(logon, R.id.userNameEditText, AppDriver.USER);
        logon.findViewById(R.id.chooseDBEditText).performClick();
        // Waits for both the fragment and its row text, since the fragment can be on top before
        // its list has loaded.
        AppDriver.waitFor("the instances", () -> AppDriver.topFragment(logon) instanceof LoginChooseInstanceFragment
                && AppDriver.findText(logon.getWindow().getDecorView(), "NDB@127.0.0.1:30013") != null);
        AppDriver.click(logon, "NDB@127.0.0.1:30013");
        // Clicking a row only selects it; the save button of the current top fragment confirms and
        // moves on.
        AppDriver.topFragment(logon).getView().findViewById(R.id.saveButton).performClick();
        AppDriver.waitFor("the companies", () -> AppDriver.topFragment(logon) instanceof LoginChooseDBFragment
                && AppDriver.findText(logon.getWindow().getDecorView(), "Test Company (TESTCOMPANY)") != null);
        AppDriver.click(logon, "Test Company (TESTCOMPANY)");
        AppDriver.topFragment(logon).getView().findViewById(R.id.saveButton).performClick();
        AppDriver.waitFor("the logon screen", () -> AppDriver.topFragment(logon) instanceof SBOUserLogonFragment);
        // After the choice the field shows the company name alone, not the "Name (DB)" label of
        // the list.
        assertEquals("Test Company", ((TextView) logon.findViewById(R.id.chooseDBEditText)).getText().toString());

        AppDriver.type(logon, R.id.pwdEditText, AppDriver.PASSWORD);
        logon.findViewById(R.id.logonButton).performClick();
        // Null here means waitForStart stopped on a dialog or at the deadline, which the assertion
        // reports with the dialog texts.
        Intent next = waitForStart(logon);
        assertNotNull("no logon:\n" + AppDriver.dialogTexts(), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Types user and password, logs on, picks the company the SLD lists for the user. */
    private static MainActivity domainLogon(LogonActivity logon) {
        // The company list appears only after the logon, in a dialog that needs the localized OK
        // after a row is picked.
        AppDriver.type(logon, R.id.userNameEditText, AppDriver.USER);
        AppDriver.type(logon, R.id.pwdEditText, AppDriver.PASSWORD);
        logon.findViewById(R.id.logonButton).performClick();
        AppDriver.waitFor("the user's companies", () -> AppDriver.findText(logon.getWindow().getDecorView(), "Test Company (TESTCOMPANY)") != null);
        AppDriver.click(logon, "Test Company (TESTCOMPANY)");
        AppDriver.click(logon, logon.getString(R.string.COMMON_OK));
        Intent next = waitForStart(logon);
        // The failure message carries both the dialog and the logon screen, to tell a refused
        // logon from a stalled one.
        assertNotNull("logon did not start the main screen; dialog:\n" + AppDriver.dialogTexts() + "\nscreen:\n" + AppDriver.screen(logon), next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppDriver.pump(500);
        return main;
    }

    /**
     * Rethrows a timeout with the screen and dialog texts attached, keeping the original error as
     * the cause.
     */
    private static void showsTodaysTickets(MainActivity main) {
        try {
            AppDriver.waitFor("today's tickets", () -> AppDriver.screen(main).contains("Boiler leaks"));
        } catch (AssertionError e) {
            throw new AssertionError("no ticket in:\n" + AppDriver.screen(main) + "\ndialog: " + AppDriver.dialogTexts(), e);
        }
    }

    /**
     * Polls every 50 ms for up to 15 s; returns the started intent, or null when it stopped on a
     * dialog or at the deadline.
     */
    private static Intent waitForStart(LogonActivity logon) {
        long end = System.currentTimeMillis() + 15000;
        Intent next;
        // The intent is read first in each pass, so one that arrives on the last pass is still
        // returned; reading it consumes it.
        while ((next = shadowOf(logon).getNextStartedActivity()) == null && AppDriver.dialog() == null
                && System.currentTimeMillis() < end) {
            AppDriver.pump(50);
        }
        return next;
    }
}
