/*
 * Starts LogonActivity under Robolectric against a fresh stub for each test, and checks the
 * licence dialog, the company wheel picker, and the user and company filled in after an earlier
 * logon. Activities are built directly with buildActivity().setup(), and the app is then given
 * time through AppDriver.pump before dialogs or fragments are read. A logon counts as successful
 * when Robolectric's shadow records a next started activity. A dialog shown instead ends the wait
 * and supplies the failure message.
 */
package b1.mobile.android.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;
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
import b1.mobile.android.fragment.login.logonFragment.SBOUserLogonFragment;
import b1.mobile.view.WheelPicker;
import b1.service.mobile.android.R;

/** The licence on first use (job 3), the company picker (job 12) and the next start at the last logon (job 6). */
@RunWith(RobolectricTestRunner.class)
public class LogonStartTest {

    /**
     * The driver of this test's stub server, replaced before each test.
     */
    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        // Starts the stub with its default data, with no seed resource.
        app = AppDriver.start();
    }

    @After
    public void stopStub() {
        app.stop();
    }

    private static LogonActivity start() {
        // setup() runs the activity through create, start and resume. The pump that follows gives
        // it time to show its first dialog or fragment.
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        AppDriver.pump(1500);
        return logon;
    }

    @Test
    public void decliningTheLicenceEndsTheAppAndAsksAgainAtTheNextStart() {
        LogonActivity logon = start();
        AlertDialog eula = (AlertDialog) AppDriver.dialog();
        assertNotNull("no licence", eula);
        // The accept button stays disabled until the licence text has been scrolled to the end.
        assertFalse("accept before reading to the end", eula.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ScrollView text = eula.findViewById(R.id.eula_scroll);
        // Scrolling by the height of the scroll view's only child reaches the bottom of the text.
        text.scrollTo(0, text.getChildAt(0).getHeight());
        assertTrue(eula.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // The negative button declines the licence, and the activity must then be finishing.
        eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.pump(100);
        assertTrue(logon.isFinishing());

        // A new LogonActivity stands for the next start. The licence dialog has to appear again,
        // since it was never accepted.
        start();
        assertNotNull("the licence is not asked again", AppDriver.dialog());
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(logon.getString(R.string.EULA_TITLE)));
    }

    @Test
    public void thePickerSetsTheCompanyTheLogonUses() throws Exception {
        // Adds a company OTHERCO and a user tech02 who may log on to it alone.
        app.stub.addData("{\"Companies\": [{\"Name\": \"OTHERCO\", \"CompanyName\": \"Other Company\", \"Localization\": \"DE\"}],"
                + " \"Logons\": [{\"Account\": \"tech02\", \"Password\": \"pass02\", \"Companies\": [\"OTHERCO\"]}]}");
        LogonActivity logon = app.launch();
        app.enterServer(logon);
        AppDriver.type(logon, R.id.userNameEditText, "tech02");
        logon.findViewById(R.id.chooseDBEditText).performClick();
        // The check looks for saveButton in the dialog so that it waits for the picker and not for
        // some other dialog.
        AppDriver.waitFor("the company picker", () -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.saveButton) != null);
        WheelPicker wheel = AppDriver.dialog().findViewById(R.id.picker);
        // The wheel starts on its first entry. Dragging it up by its own height moves it off that
        // entry, and saving then shows Other Company.
        assertEquals(0, wheel.getCurrentItemPosition());
        drag(wheel, -wheel.getHeight());
        AppDriver.dialog().findViewById(R.id.saveButton).performClick();
        AppDriver.pump(100);
        assertEquals("Other Company", ((TextView) logon.findViewById(R.id.chooseDBEditText)).getText().toString());

        AppDriver.type(logon, R.id.pwdEditText, "pass02");
        logon.findViewById(R.id.logonButton).performClick();
        AppDriver.waitFor("the main screen", () -> shadowOf(logon).peekNextStartedActivity() != null
                || AppDriver.dialog() != null);
        // getNextStartedActivity takes the recorded intent. If there is none, the dialog texts
        // explain why.
        assertNotNull("not logged on to the other company:\n" + AppDriver.dialogTexts(),
                shadowOf(logon).getNextStartedActivity());
    }

    @Test
    public void theNextStartOpensTheLastLogonWithUserAndCompany() throws Exception {
        // A full logon first stores the user and company that the next start fills in.
        app.logonToMain();
        LogonActivity logon = start();
        assertTrue(String.valueOf(AppDriver.topFragment(logon)), AppDriver.topFragment(logon) instanceof SBOUserLogonFragment);
        assertEquals(AppDriver.USER, ((TextView) logon.findViewById(R.id.userNameEditText)).getText().toString());
        assertEquals("Test Company", ((TextView) logon.findViewById(R.id.chooseDBEditText)).getText().toString());

        AppDriver.type(logon, R.id.pwdEditText, AppDriver.PASSWORD);
        logon.findViewById(R.id.logonButton).performClick();
        AppDriver.waitFor("the main screen", () -> shadowOf(logon).peekNextStartedActivity() != null
                || AppDriver.dialog() != null);
        Intent next = shadowOf(logon).getNextStartedActivity();
        assertNotNull(AppDriver.dialogTexts(), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Drags the wheel by dy pixels, as a finger does. */
    private static void drag(WheelPicker wheel, float dy) {
        // Sends a down, a move and an up event 50 ms apart at the wheel's centre column. A
        // negative dy moves the finger upward.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
