/*
 * Drives the app under Robolectric against a stub server loaded from a JSON fixture, through the
 * attachments of a ticket. Each test starts a fresh AppDriver in startStub and stops it in
 * stopStub, so server data set with stubCall lasts for one test only. The first test puts a file
 * on the stub as an attachment of call 31 and opens it from the ticket's action sheet. It checks
 * that the file is written to local storage and handed to a viewer only after storage permissions
 * are granted. The second test acts as the camera app by writing a PNG to the capture file and
 * answering OK, then checks name validation and the uploaded attachment's record and pixels.
 */
package b1.mobile.android.fragment.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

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

import app.mobile.util.BitmapFiles;
import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.CameraLauncher;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.service.mobile.android.R;

/** The attachments of a ticket: list and open one, add a photo from the camera (jobs 48, 50). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ServiceAttachmentTest {

    /**
     * The local copy of the download is compared with these bytes byte for byte; the file name
     * manual.pdf is what the viewer intent's application/pdf type is checked against.
     */
    private static final byte[] MANUAL = "%PDF-1.4 boiler manual".getBytes(StandardCharsets.US_ASCII);

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/tactions.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /**
     * Waits for the subject in the list, taps it, then waits until the top fragment is the ticket
     * detail and its scheduling has loaded, and pumps a further 500 before returning; it returns
     * the same activity so it can be chained after logonToMain.
     */
    static MainActivity openTicket(MainActivity main, String subject) {
        AppDriver.waitFor("the ticket list", () -> AppDriver.screen(main).contains(subject));
        AppDriver.click(main, subject);
        AppDriver.waitFor("the ticket detail", () -> AppDriver.topFragment(main) instanceof TicketDetailFragment
                && ((TicketDetailFragment) AppDriver.topFragment(main)).scheduling.isLoaded());
        AppDriver.pump(500);
        return main;
    }

    /**
     * Grants runtime permissions on the Robolectric application's shadow, so the app's permission
     * checks pass from then on; tests call it before the tap that needs the permission.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void opensTheAttachmentDownloadedFromTheServerOnceStorageIsAllowed() throws Exception {
        MainActivity main = app.logonToMain();
        // the office has attached the manual to the call
        app.stubCall("POST", "UploadAttachment", "{\"File\":\"" + Base64.getEncoder().encodeToString(MANUAL)
                + "\",\"FileName\":\"manual.pdf\",\"BusinessObjectType\":\"ServiceCalls\",\"BusinessObjectCode\":\"31\"}");
        // The Heater service ticket is call 31, the object the attachment was just uploaded to.
        openTicket(main, "Heater service");

        // The floating button opens the ticket's action sheet, and Attachments is picked in that
        // dialog once a 200 pump has let it show.
        main.findViewById(R.id.floatingActionButton).performClick();
        AppDriver.pump(200);
        AppDriver.clickInDialog("Attachments");
        AppDriver.waitFor("the attachments", () -> AppDriver.screen(main).contains("manual.pdf"));

        // without storage access only the message shows
        AppDriver.click(main, "manual.pdf");
        // First tap, with no storage permission: the dialog must show the EXTERNAL_ACCESS message
        // and nothing may have been written to local storage yet.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(main.getString(R.string.EXTERNAL_ACCESS)));
        assertTrue(!BitmapFiles.getFile("manual.pdf").exists());
        AppDriver.dialog().dismiss();

        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity shadow = shadowOf(main);
        // Drains the activities started so far, so that the next started activity read below is
        // the viewer and not an earlier screen; the empty body only discards them.
        while (shadow.getNextStartedActivity() != null) {
            // the screens started before
        }
        AppDriver.click(main, "manual.pdf");
        // peek does not consume the intent, so getNextStartedActivity on the next line still
        // returns the viewer.
        AppDriver.waitFor("the viewer", () -> shadow.peekNextStartedActivity() != null);
        Intent viewer = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // An exact match proves the Base64 file from the stub was decoded and written out in full.
        assertArrayEquals(MANUAL, Files.readAllBytes(BitmapFiles.getFile("manual.pdf").toPath()));
    }

    @Test
    public void photoFromTheCameraIsUploadedToTheCallUnderAValidName() throws Exception {
        // All three permissions are granted before logon, so the photo tap goes straight to the
        // capture intent that is read below.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openTicket(app.logonToMain(), "Heater service");
        main.findViewById(R.id.photoLayout).performClick();
        AppDriver.pump(200);

        // the camera app writes its picture to the file the intent names, then answers OK
        ShadowActivity shadow = shadowOf(main);
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The intent must name an output file; the test writes its picture to
        // CameraLauncher.getTempImageFile, which the app is expected to read back.
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
        // A 64 x 48 bitmap of one colour, saved as lossless PNG, so its width and a pixel can be
        // compared exactly after the upload.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(CameraLauncher.getTempImageFile())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // OK with an empty data intent, so the result carries no picture and the app has only the
        // file to read.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppDriver.waitFor("the photo screen", () -> main.findViewById(R.id.imageName) != null);

        AppDriver.type(main, R.id.imageName, "burner/left");
        // Menu action 1 saves; with a slash in the name the ILLEGAL_CHARACTER dialog shows, and
        // call 31 still has no Attachment on the stub.
        shadow.getOptionsMenu().performIdentifierAction(1, 0);
        AppDriver.pump(300);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(main.getString(R.string.ILLEGAL_CHARACTER)));
        assertNull(new JSONObject(app.stubCall("GET", "ServiceCalls?$key=31", null)).optJSONObject("Attachment"));
        AppDriver.dialog().dismiss();

        AppDriver.type(main, R.id.imageName, "burner");
        shadow.getOptionsMenu().performIdentifierAction(1, 0);
        // With a plain name the save goes through, and the list shows the name with the png
        // extension added.
        AppDriver.waitFor("the attachment list", () -> AppDriver.screen(main).contains("burner.png"));

        JSONObject attachment = new JSONObject(app.stubCall("GET", "ServiceCalls?$key=31", null)).getJSONObject("Attachment");
        JSONArray lines = attachment.getJSONArray("Attachments2_Lines");
        assertEquals(1, lines.length());
        assertEquals("burner", lines.getJSONObject(0).getString("FileName"));
        assertEquals("png", lines.getJSONObject(0).getString("FileExtension"));
        // Downloads the stored bytes by the attachment's AbsoluteEntry and full file name;
        // decoding them gives back width 64 and the fill colour, so the picture reached the server
        // unchanged.
        byte[] uploaded = app.stubBytes("GET", "DownloadAttachment?$key=" + attachment.getLong("AbsoluteEntry") + "&$filename='burner.png'", null);
        Bitmap png = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(64, png.getWidth());
        assertEquals(0xff336699, png.getPixel(10, 10));
    }
}
