/*
 * Runs a full offline edit cycle against the stub. editOfflineAndReturn downloads today's tickets
 * through the OffLineSettingsFragmentTest helpers, cuts the network through AppDriver, edits the
 * remark of one ticket, restores the network, answers the logon dialog and opens the list of
 * tickets edited offline. The two tests then upload or discard the edit and compare the stub's
 * stored scheduling, read by storedLine, with the local tables read through DaoManager and
 * CachedTicketList. The h2000dp qualifier gives a tall screen, and setup clears the database so
 * the store starts empty.
 */
package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dao.session.DaoManager;
import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.mbo.service.CachedTicketList;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

/**
 * Work offline and back (job 84): tickets downloaded, the network gone, a ticket edited from the
 * local database; when the network returns, the logon again, then the tickets edited offline are
 * uploaded or discarded (job 80).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OfflineEditedListFragmentTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        DaoManager.getInstance().clear();
        app = AppDriver.start("/stub/settings.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /**
     * Depth-first search for the first shown view whose tag equals the given one, or null;
     * children of a hidden view are not shown either, so they never match. The tag must not be
     * null.
     */
    private static View withTag(View v, Object tag) {
        if (v.isShown() && tag.equals(v.getTag())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withTag(((ViewGroup) v).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The same search for the first shown EditText, used to find the field the Remarks editor
     * opened.
     */
    private static EditText editor(View v) {
        if (v instanceof EditText && v.isShown()) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editor(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Downloads today's tickets, goes offline, changes the remark of "Boiler leaks", comes back
     * online and logs on again; ends on the list of tickets edited offline.
     */
    private MainActivity editOfflineAndReturn() throws Exception {
        MainActivity main = OffLineSettingsFragmentTest.openOfflineSettings(app);
        OffLineSettingsFragmentTest.download(main, "Today", "The data has been downloaded.");
        // Backs out until the back stack is empty, to the root screen where the ticket is listed.
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.onBackPressed();
            AppDriver.pump(200);
        }

        // With the network off, the ticket opens from the local database, which holds the
        // downloaded remark "Bring seals".
        AppDriver.network(false);
        AppDriver.click(main, "Boiler leaks");
        AppDriver.waitFor("the ticket from the local database", () -> AppDriver.screen(main).contains("Bring seals"));
        // The Remarks row is found by its tag and clicked to open its editor.
        withTag(main.getWindow().getDecorView(), "Remarks").performClick();
        AppDriver.pump(300);
        editor(main.getWindow().getDecorView()).setText("Bring new seals");
        AppDriver.click(main, "Done");
        AppDriver.clickInDialog("OK");
        AppDriver.waitFor("the saved remark", () -> AppDriver.screen(main).contains("Bring new seals"));
        // The edit is now held in CachedTicketList, which both tests expect to be empty at their
        // end.
        assertTrue(CachedTicketList.getInstance().hasTickets());

        AppDriver.network(true);
        // Restoring the network brings up a logon dialog; its pwd field tells it apart from other
        // dialogs.
        AppDriver.waitFor("the logon again", () -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.pwd) != null);
        ((EditText) AppDriver.dialog().findViewById(R.id.pwd)).setText(AppDriver.PASSWORD);
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logon has finished when no dialog is left.
        AppDriver.waitFor("the logon", () -> AppDriver.dialog() == null);

        // Back to the root again, then Settings, Offline Settings and Tickets Edited Offline, each
        // waiting for text of the next screen.
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.onBackPressed();
            AppDriver.pump(200);
        }
        AppDriver.click(main, "Settings");
        AppDriver.waitFor("the settings", () -> AppDriver.screen(main).contains("Offline Settings"));
        AppDriver.click(main, "Offline Settings");
        AppDriver.waitFor("the offline settings", () -> AppDriver.screen(main).contains("Tickets Edited Offline"));
        AppDriver.click(main, "Tickets Edited Offline");
        AppDriver.waitFor("the edited ticket", () -> AppDriver.screen(main).contains("Boiler leaks"));
        return main;
    }

    private JSONObject storedLine() throws Exception {
        // Reads call 11 from the stub and returns its first scheduling line, whose Remark is what
        // the server holds.
        return new JSONObject(app.stubCall("GET", "ServiceCalls?$key=11", null)).getJSONArray("ServiceCallSchedulings").getJSONObject(0);
    }

    @Test
    public void aTicketEditedOfflineIsUploadedAfterTheLogonAgain() throws Exception {
        MainActivity main = editOfflineAndReturn();
        AppDriver.click(main, "Upload");
        // Upload asks first; after OK the server's line must hold the new remark and the
        // edited-ticket cache must be empty.
        AppDriver.waitFor("the question", () -> AppDriver.dialogTexts().contains("Upload the edited tickets?"));
        AppDriver.clickInDialog("OK");
        AppDriver.waitFor("the upload", () -> AppDriver.dialogTexts().contains("The tickets have been uploaded."));
        assertEquals("Bring new seals", storedLine().getString("Remark"));
        assertTrue(!CachedTicketList.getInstance().hasTickets());
    }

    @Test
    public void discardRestoresTheTicketAndSendsNothing() throws Exception {
        MainActivity main = editOfflineAndReturn();
        // no new download while an offline edit waits (on Wi-Fi: no question first)
        main.onBackPressed();
        AppDriver.pump(200);
        OffLineSettingsFragmentTest.tapRow(main, "Download Data");
        AppDriver.click(main, "Today");
        AppDriver.click(main, "Download");
        // While an edit is cached, the download is refused with this message.
        AppDriver.waitFor("the refusal", () -> AppDriver.dialogTexts().contains("Upload them before downloading."));
        AppDriver.clickInDialog("OK");
        main.onBackPressed();
        AppDriver.pump(200);
        AppDriver.click(main, "Tickets Edited Offline");
        AppDriver.waitFor("the edited ticket", () -> AppDriver.screen(main).contains("Boiler leaks"));

        AppDriver.click(main, "Discard");
        AppDriver.waitFor("the question", () -> AppDriver.dialogTexts().contains("Discard the offline changes to this ticket?"));
        AppDriver.clickInDialog("OK");
        // After OK the ticket leaves the list.
        AppDriver.waitFor("the empty list", () -> !AppDriver.screen(main).contains("Boiler leaks"));
        assertTrue(!CachedTicketList.getInstance().hasTickets());
        // Discard sends nothing: the server still holds the old remark.
        assertEquals("Bring seals", storedLine().getString("Remark"));
        String localRemark = null;
        // Scans the local Scheduling rows for call 11; the discard must also restore the
        // downloaded remark locally. If several rows match, the last one wins.
        for (Object o : DaoManager.getSession().getDao(new Scheduling()).loadAll()) {
            if (Long.valueOf(11).equals(((Scheduling) o).serviceCallID)) {
                localRemark = ((Scheduling) o).remark;
            }
        }
        assertEquals("Bring seals", localRemark);
    }
}
