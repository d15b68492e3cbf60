/*
 * Checks that MainActivity asks for the password again after long inactivity, without any real
 * time passing. Each test logs on through a fresh AppDriver. It then either runs
 * main.inactivityTask directly or moves main.lastStopTime back before replaying the pause, stop,
 * restart, start and resume calls. It then watches for the password dialog. The offline test turns
 * the network off first. A right password there closes the dialog and keeps MainActivity. A wrong
 * one starts LogonActivity and shows the wrong-password toast.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.AppDriver;
import b1.service.mobile.android.R;

/**
 * The inactivity timeout (job 89): 30 minutes without a touch, or a return to the app after more
 * than 30 minutes away, ask for the password again. The 30 minutes are not waited for: the
 * timer's task is run, or the time the app was left is set 31 minutes back.
 */
@RunWith(RobolectricTestRunner.class)
public class InactivityTimeoutTest {

    private AppDriver app;

    /**
     * A new driver for each test keeps the logon state of one test from leaking into the next.
     */
    @Before
    public void startStub() throws Exception {
        app = AppDriver.start();
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /**
     * Only a dialog that holds the R.id.pwd field counts, so other dialogs that happen to be up do
     * not pass as the password prompt.
     */
    private static boolean logonAsked() {
        return AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.pwd) != null;
    }

    @Test
    public void thirtyIdleMinutesAskForThePasswordAgain() throws Exception {
        MainActivity main = app.logonToMain();
        AppDriver.pump(500);
        assertTrue(!logonAsked());

        main.inactivityTask.run(); // what the timer does after 30 idle minutes
        // The prompt is waited for rather than asserted at once, so work queued by the task gets
        // to run first.
        AppDriver.waitFor("the logon again", InactivityTimeoutTest::logonAsked);
        ((EditText) AppDriver.dialog().findViewById(R.id.pwd)).setText(AppDriver.PASSWORD);
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the right password the dialog closes, no activity is started and main is not
        // finishing: the session goes on in place.
        AppDriver.waitFor("the logon", () -> AppDriver.dialog() == null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void aReturnAfterMoreThanThirtyMinutesAsksForThePasswordAndAShortOneDoesNot() throws Exception {
        MainActivity main = app.logonToMain();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();

        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        // The shift is made after onStop, so it moves the time this stop left behind. Twenty-nine
        // minutes is under the limit and must not ask. Together with the 31-minute case, this pins
        // the threshold between the two.
        main.lastStopTime -= 29 * 60 * 1000; // away 29 minutes
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        AppDriver.pump(500);
        assertTrue(!logonAsked());

        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        // Thirty-one minutes is just over the limit, so the return must bring up the password
        // prompt.
        main.lastStopTime -= 31 * 60 * 1000; // away 31 minutes
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        AppDriver.waitFor("the logon again", InactivityTimeoutTest::logonAsked);
    }

    @Test
    public void offlineThePasswordIsCheckedAgainstTheVault() throws Exception {
        MainActivity main = app.logonToMain();
        // With the network off, the re-logon cannot reach the server, so the typed password is
        // checked without it.
        AppDriver.network(false);

        main.inactivityTask.run();
        AppDriver.waitFor("the logon again", InactivityTimeoutTest::logonAsked);
        ((EditText) AppDriver.dialog().findViewById(R.id.pwd)).setText(AppDriver.PASSWORD);
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the offline logon", () -> AppDriver.dialog() == null);
        assertNull(shadowOf(main).getNextStartedActivity());

        main.inactivityTask.run();
        AppDriver.waitFor("the logon again", InactivityTimeoutTest::logonAsked);
        ((EditText) AppDriver.dialog().findViewById(R.id.pwd)).setText("wrong");
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong password offline ends the session: the test waits for a started activity, then
        // checks that it is LogonActivity and that the toast names the wrong password.
        AppDriver.waitFor("the logon screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LogonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(main.getString(R.string.WRONG_PASSWORD), ShadowToast.getTextOfLatestToast());
    }
}
