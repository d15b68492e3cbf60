package app.mobile.mbo.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dao.session.DaoManager;
import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.settings.OffLineSettingsFragmentTest;
import b1.service.mobile.android.R;

/** The data protection change check after a logon (job 86). */
@RunWith(RobolectricTestRunner.class)
public class GdprHelperTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        // a new process: no database and no preference store opened by an earlier test
        DaoManager.getInstance().clear();
        GdprHelper.prefs = null;
        app = AppDriver.start("/stub/settings.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /** The network goes and comes back; the app asks for the password and logs on again. */
    private static void logonAgain() {
        AppDriver.network(false);
        AppDriver.network(true);
        AppDriver.waitFor("the logon again", () -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.pwd) != null);
        ((EditText) AppDriver.dialog().findViewById(R.id.pwd)).setText(AppDriver.PASSWORD);
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void personalDataChangedOnTheServerClearsTheLocalDataAtTheNextLogon() throws Exception {
        MainActivity main = OffLineSettingsFragmentTest.openOfflineSettings(app);
        // the first logon keeps the server's time as the point from which changes are asked for
        assertTrue(!GdprHelper.getPrefs().getString(GDPRCheck.GDPR_FROM_DATE).isEmpty());
        OffLineSettingsFragmentTest.download(main, "Today", "The data has been downloaded.");

        // someone changes a business partner on the server
        app.stubCall("PATCH", "BusinessPartners?$key='C100'", "{\"Phone1\": \"555-0111\"}");
        logonAgain();
        AppDriver.waitFor("the notice", () -> AppDriver.dialogTexts().contains("Personal data is shown. Use it only for its purpose."));
        assertEquals(List.of(), OffLineSettingsFragmentTest.storedCalls());
    }

    @Test
    public void withoutAChangeTheLogonAgainKeepsTheLocalData() throws Exception {
        MainActivity main = OffLineSettingsFragmentTest.openOfflineSettings(app);
        OffLineSettingsFragmentTest.download(main, "Today", "The data has been downloaded.");
        logonAgain();
        AppDriver.waitFor("the logon", () -> AppDriver.dialog() == null);
        AppDriver.pump(1000);
        assertEquals("", AppDriver.dialogTexts());
        assertEquals(2, OffLineSettingsFragmentTest.storedCalls().size());
    }
}
