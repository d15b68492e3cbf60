/*
 * Walks the start and logon flow through AppDriver's helpers. launch gives the LogonActivity, and
 * enterServer fills in the server settings. logon submits a user and password and returns the
 * Intent for the next screen, or null when refused. logonToMain goes all the way to MainActivity.
 * The tests check the server settings fields, the tickets the main screen lists after logon, and
 * the refusals for an empty user and for a wrong password.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.AppDriver;
import b1.service.mobile.android.R;

/** Start, server settings and logon (jobs 1, 2, 3, 5, 8, 22, 23 of the start). */
@RunWith(RobolectricTestRunner.class)
public class LogonActivityTest {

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
    public void startsToServerSettingsBehindTheLicence() throws Exception {
        LogonActivity logon = app.launch();
        String screen = AppDriver.screen(logon);
        // The screen's texts are the assertion message, so a failure prints what was on screen.
        assertNotNull(screen, logon.findViewById(R.id.serverEditText));
        assertNotNull(logon.findViewById(R.id.nextButton));
    }

    @Test
    public void logonReachesTheMainScreenWithTodaysTickets() throws Exception {
        MainActivity main = app.logonToMain();
        // The tickets load after the main screen opens, hence the wait before reading them.
        AppDriver.waitFor("today's tickets", () -> AppDriver.screen(main).contains("Boiler leaks"));
        String screen = AppDriver.screen(main);
        assertTrue(screen, screen.contains("Pump noise"));
        assertTrue(screen, screen.contains("1011"));
    }

    @Test
    public void logonWithAnEmptyUserIsRefused() throws Exception {
        LogonActivity logon = app.launch();
        app.enterServer(logon);
        // both fields are labelled
        assertEquals(logon.getString(R.string.USER_ID), ((TextView) logon.findViewById(R.id.userNameEditText)).getHint().toString());
        assertEquals(logon.getString(R.string.pwd_input), ((TextView) logon.findViewById(R.id.pwdEditText)).getHint().toString());
        // A valid password with an empty user isolates the user check; the null Intent means the
        // main screen was not reached, and the toast names the reason.
        Intent next = app.logon(logon, "", AppDriver.PASSWORD);
        assertNull(next);
        assertEquals(logon.getString(R.string.NONULL_USERCODE), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logonWithAWrongPasswordFails() throws Exception {
        LogonActivity logon = app.launch();
        app.enterServer(logon);
        Intent next = app.logon(logon, AppDriver.USER, "wrong");
        assertNull(next);
        // The dialog texts are both the message and the subject, so a failure shows the dialog as
        // it was.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(logon.getString(R.string.LOGIN_FAILED_TITLE)));
        // turning the device re-creates the screen with the message still up
        app.logonScreen.recreate();
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(logon.getString(R.string.LOGIN_FAILED_TITLE)));
    }
}
