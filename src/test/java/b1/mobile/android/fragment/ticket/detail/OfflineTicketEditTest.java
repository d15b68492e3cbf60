/*
 * Tests under Robolectric what happens to a ticket edited while out of network reach.
 * editedOffline downloads today's tickets through Offline Settings, cuts the network, opens the
 * ticket from the device, attaches a camera photo and then restores the network. Each test starts
 * from that point and then either uploads or discards the offline edits. call reads ticket 31 back
 * from the stub, so the tests can check whether an attachment reached the server. startStub gives
 * each test a fresh stub, a cleared DAO session and camera and storage permissions.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.dao.session.DaoManager;
import app.service.SchedulingHelper;
import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.CameraLauncher;
import b1.mobile.mbo.service.ServiceCall;
import b1.service.mobile.android.R;

/**
 * A ticket downloaded for offline use and edited (a photo kept on the device): its offline edits
 * are uploaded or discarded from the ticket (job 52).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OfflineTicketEditTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        // a new process's database: the one an earlier test of this JVM opened is closed
        DaoManager.getInstance().clear();
        app = AppDriver.start("/stub/tactions.json");
        // Grants the permissions up front, so the camera is started when the photo row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /**
     * Downloads today's tickets (Settings, Offline Settings), opens the ticket out of network reach
     * and adds a photo, then comes back into reach.
     */
    private TicketDetailFragment editedOffline(MainActivity main) throws Exception {
        AppDriver.click(main, "Settings");
        AppDriver.waitFor("the settings", () -> AppDriver.screen(main).contains("Offline Settings"));
        AppDriver.click(main, "Offline Settings");
        AppDriver.waitFor("the offline settings", () -> AppDriver.screen(main).contains("Cache Size"));
        View range = AppDriver.findText(main.getWindow().getDecorView(), "Download Data");
        // Climbs from the label to the view whose parent is the AdapterView, that is, the list row
        // itself, which is then clicked.
        while (!(range.getParent() instanceof AdapterView)) {
            range = (View) range.getParent();
        }
        range.performClick();
        AppDriver.pump(200);
        AppDriver.click(main, "Today");
        AppDriver.click(main, "Download");
        // Download first asks about using the mobile network, and OK confirms it; a second dialog
        // then reports that the download finished.
        AppDriver.waitFor("the mobile data question", () -> AppDriver.dialogTexts().contains("mobile network"));
        AppDriver.clickInDialog("OK");
        AppDriver.waitFor("the download", () -> AppDriver.dialogTexts().contains("The data has been downloaded."));
        AppDriver.clickInDialog("OK");
        // Backs out one screen per pass, with a pump each time, until the ticket list showing
        // Heater service is back.
        while (!AppDriver.screen(main).contains("Heater service")) {
            main.onBackPressed();
            AppDriver.pump(500);
        }

        // out of network reach: the ticket is read from the device
        AppDriver.network(false);
        AppDriver.click(main, "Heater service");
        AppDriver.waitFor("the ticket", () -> AppDriver.topFragment(main) instanceof TicketDetailFragment
                && ((TicketDetailFragment) AppDriver.topFragment(main)).scheduling.isLoaded());
        TicketDetailFragment detail = (TicketDetailFragment) AppDriver.topFragment(main);
        assertEquals("Check burner", detail.scheduling.remark);
        // The offlineAction area, shown once the ticket has offline edits, is still hidden at this
        // point.
        assertEquals(View.GONE, main.findViewById(R.id.offlineAction).getVisibility());

        main.findViewById(R.id.photoLayout).performClick();
        AppDriver.pump(200);
        ShadowActivity shadow = shadowOf(main);
        // Tapping the photo row started a camera intent. The test answers it by writing a 32x24
        // PNG to the launcher's temp file and returning RESULT_OK.
        Intent camera = shadow.getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(CameraLauncher.getTempImageFile())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppDriver.waitFor("the photo screen", () -> main.findViewById(R.id.imageName) != null);
        AppDriver.type(main, R.id.imageName, "burner");
        // Invokes options-menu item 1, after which the attachment list shows burner.png.
        shadow.getOptionsMenu().performIdentifierAction(1, 0);
        AppDriver.waitFor("the attachment list", () -> AppDriver.screen(main).contains("burner.png"));
        main.onBackPressed();
        AppDriver.waitFor("the ticket", () -> AppDriver.topFragment(main) == detail);
        AppDriver.network(true);
        AppDriver.pump(500);
        // kept on the device only
        assertNull(call(app).optJSONObject("Attachment"));
        // The offline actions now show because the ticket carries an offline edit.
        assertEquals(View.VISIBLE, main.findViewById(R.id.offlineAction).getVisibility());
        return detail;
    }

    static JSONObject call(AppDriver app) throws Exception {
        // Returns ticket 31 as the stub holds it; its Attachment object stays absent until an
        // attachment has been uploaded.
        return new JSONObject(app.stubCall("GET", "ServiceCalls?$key=31", null));
    }

    @Test
    public void uploadSendsTheOfflineEditsAndTakesTheTicketOutOfTheOfflineList() throws Exception {
        MainActivity main = app.logonToMain();
        TicketDetailFragment detail = editedOffline(main);

        main.findViewById(R.id.upload).performClick();
        AppDriver.pump(200);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("Upload the edited tickets?"));
        AppDriver.clickInDialog("OK");

        // Polls the stub until the ticket gains an Attachment. Checked exceptions from the read
        // are rethrown as AssertionError because the lambda cannot throw them.
        AppDriver.waitFor("the upload", () -> {
            try {
                return call(app).optJSONObject("Attachment") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONArray lines = call(app).getJSONObject("Attachment").getJSONArray("Attachments2_Lines");
        // There is exactly one attachment line, whose FileName is burner, without the .png shown
        // in the list.
        assertEquals(1, lines.length());
        assertEquals("burner", lines.getJSONObject(0).getString("FileName"));
        // After the upload the ticket leaves the offline list, and the action area is hidden
        // again.
        AppDriver.waitFor("the ticket read from the server", () -> !SchedulingHelper.isServiceCallListed(detail.scheduling)
                && main.findViewById(R.id.offlineAction).getVisibility() == View.GONE);
        // the device's copy is the server's now
        for (Object stored : DaoManager.getSession().getDao(new ServiceCall()).loadAll()) {
            // Each failure message names the subject of the stored ticket that is still marked.
            assertFalse(((ServiceCall) stored).subject, ((ServiceCall) stored).isOfflineAttachmentEdited);
        }
    }

    @Test
    public void discardDropsTheOfflineEditsWithoutSendingThem() throws Exception {
        MainActivity main = app.logonToMain();
        TicketDetailFragment detail = editedOffline(main);

        main.findViewById(R.id.discard).performClick();
        AppDriver.pump(200);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("Discard the offline changes to this ticket?"));
        AppDriver.clickInDialog("OK");
        // Discarding sends nothing, so a fixed pump is enough; the stub still has no Attachment
        // afterwards.
        AppDriver.pump(500);

        assertEquals(View.GONE, main.findViewById(R.id.offlineAction).getVisibility());
        assertFalse(detail.scheduling.serviceCall.isOfflineEdited());
        assertFalse(SchedulingHelper.isServiceCallListed(detail.scheduling));
        assertNull(call(app).optJSONObject("Attachment"));
    }
}
