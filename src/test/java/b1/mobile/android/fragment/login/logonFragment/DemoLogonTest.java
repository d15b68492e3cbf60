/*
 * Drives the demo logon end to end. The setup seeds the stub with one company and one logon whose
 * account and password come from DemoServerGenerator for the DEMO profile, and points the
 * demo.server and demo.port system properties at the stub. The test flips the demo switch, checks
 * that the server, user and company fields are locked, logs on and waits for a ticket on the main
 * screen. The teardown clears both properties before stopping the stub.
 */
package b1.mobile.android.fragment.login.logonFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.mobile.http.agent.DemoServerGenerator;
import app.mobile.util.AppSettings;
import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.service.mobile.android.R;

/**
 * The demo system (job 7): the switch on the server settings fills and locks the logon with the
 * demo profile. The settings demo.server and demo.port point the
 * profile at the stub on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLogonTest {

    /**
     * The profile key given to DemoServerGenerator; the stub's logon and the expected user name
     * are both derived from it, so they stay consistent if it changes.
     */
    private static final String DEMO = "PF_DEMO_GERMANY_HANA_30";

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start();
        // Account and password are generated from the same profile as the user name asserted
        // below, and the logon is bound to the single company SBODEMOUS.
        app.stub.addData("{\"Companies\": [{\"Name\": \"SBODEMOUS\", \"CompanyName\": \"Demo Company\", \"Localization\": \"US\"}],"
                + " \"Logons\": [{\"Account\": \"" + DemoServerGenerator.getUserCode(DEMO) + "\", \"Password\": \""
                + DemoServerGenerator.getPassword(DEMO) + "\", \"SBOUserCode\": \"tech01\", \"Companies\": [\"SBODEMOUS\"]}]}");
        // System properties are JVM-wide, so they are set before launch and must be cleared in
        // stopStub.
        System.setProperty("demo.server", app.stub.host());
        System.setProperty("demo.port", String.valueOf(app.stub.port()));
    }

    @After
    public void stopStub() {
        // Cleared before the stub stops, so a later test in the same JVM does not point at a
        // stopped stub.
        System.clearProperty("demo.server");
        System.clearProperty("demo.port");
        app.stop();
    }

    @Test
    public void theDemoSwitchLogsOnWithTheDemoProfile() throws Exception {
        LogonActivity logon = app.launch();
        ((Switch) logon.findViewById(R.id.demoSystemSwitch)).setChecked(true);
        // Checking the switch alone must lock the server field, before Next is pressed.
        assertFalse(logon.findViewById(R.id.serverEditText).isEnabled());
        logon.findViewById(R.id.nextButton).performClick();
        // Next is handled asynchronously, so the top fragment is polled rather than checked at
        // once.
        AppDriver.waitFor("the demo logon", () -> AppDriver.topFragment(logon) instanceof DemoLogonFragment);
        TextView user = logon.findViewById(R.id.userNameEditText);
        // The user name is filled from the demo profile and locked, as is the company field,
        // leaving only Logon to press.
        assertEquals(DemoServerGenerator.getUserCode(DEMO), user.getText().toString());
        assertFalse(user.isEnabled());
        assertFalse(logon.findViewById(R.id.chooseDBEditText).isEnabled());

        logon.findViewById(R.id.logonButton).performClick();
        // Stops on either a started activity or a dialog; a dialog means a failed logon, and
        // stopping on it lets the assertion report its text instead of timing out.
        AppDriver.waitFor("the main screen", () -> shadowOf(logon).peekNextStartedActivity() != null || AppDriver.dialog() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent next = shadowOf(logon).getNextStartedActivity();
        assertNotNull("no demo logon:\n" + AppDriver.dialogTexts() + "\n" + ShadowToast.getTextOfLatestToast(), next);
        // Robolectric does not start the activity from the intent, so the main activity is built
        // from it here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppDriver.waitFor("today's tickets", () -> AppDriver.screen(main).contains("Boiler leaks"));
        assertTrue(AppSettings.getInstance().isDemo());
    }
}
