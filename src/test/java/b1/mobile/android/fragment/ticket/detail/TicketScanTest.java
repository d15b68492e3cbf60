/*
 * Covers setting a ticket's item code or serial number by camera scan or by typing, against a stub
 * server that holds service call 21. For a scan, the test fires the preview surface's creation
 * callbacks by hand. It then takes the Camera opened by the app's CameraManager singleton and
 * pushes one frame built by frameShowing into that camera's preview callback. After the app shows
 * the matching item and the test answers Yes, waitForStored polls the stub until a top-level field
 * of the call has the expected value. grantCamera must run before the scan screen is opened; one
 * test checks the result without that permission and with a code the server does not know.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.zxing.ScanCodeFragment;
import b1.service.mobile.android.R;
import camera.CameraManager;

/**
 * Scanning or typing the item code or serial number of a ticket (job 40). The camera is
 * Robolectric's: the test makes the preview surface and hands the camera one frame that shows a
 * bar code, which the app decodes with zxing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TicketScanTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/tdetail.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    private JSONObject storedCall() throws Exception {
        return new JSONObject(app.stubCall("GET", "ServiceCalls?$key=21", null));
    }

    /**
     * Polls until the call's top-level field equals value; a missing field reads as "" through
     * optString.
     */
    private void waitForStored(String what, String field, String value) {
        AppDriver.waitFor(what, () -> {
            try {
                return value.equals(storedCall().optString(field));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** One camera frame (its luminance plane) that shows the code as an EAN-13 bar code. */
    private static byte[] frameShowing(String code, Camera.Size size) throws Exception {
        // The bar code is drawn 40 pixels smaller than the preview in each direction, which leaves
        // a 20-pixel white border on every side.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.width - 40, size.height - 40);
        // width * height * 3 / 2 is the size of a YUV 4:2:0 frame such as the camera's default
        // NV21: a 640 by 480 preview needs 460800 bytes, and only the leading luminance plane is
        // drawn on.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 0xff, a white background, so only the dark bars need to be written.
        Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // Row-major indexing shifted by the 20-pixel border: bar pixel (0, 0) on a
                    // 640-wide preview lands at 20 * 640 + 20 = 12820.
                    frame[(y + 20) * size.width + x + 20] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void scannedItemCodeIsSavedOnTheTicket() throws Exception {
        grantCamera();
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Item Code");
        assertTrue(AppDriver.topFragment(main) instanceof ScanCodeFragment);

        SurfaceView preview = main.findViewById(R.id.preview_view);
        // Calls surfaceCreated on each registered callback so the app opens the camera; the loop
        // walks a copy of the list, so callbacks that change the list cannot disturb it.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The opened Camera can only be reached through the private camera field of the
        // CameraManager singleton, which is read by reflection.
        Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(CameraManager.getInstance());
        // The frame is built for the camera's own preview size, so the decoder reads it with the
        // dimensions it expects.
        shadowOf(camera).invokePreviewCallback(frameShowing("4006381333931", camera.getParameters().getPreviewSize()));
        AppDriver.waitFor("the item of the scanned code", () -> AppDriver.dialogTexts().contains("P-300"));
        // The confirmation names both the found item and the scanned code.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("4006381333931"));

        AppDriver.clickInDialog("Yes");
        waitForStored("the item at the server", "ItemCode", "P-300");
        // Saving a scanned item leaves the serial number empty.
        assertEquals("", storedCall().getString("InternalSerialNum"));
    }

    @Test
    public void typedItemCodeIsSavedOnTheTicket() throws Exception {
        grantCamera();
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Item Code");
        TicketScreens.tap(main, "Enter Item Bar Code");

        ((EditText) main.findViewById(R.id.et_input_bar_code)).setText("4006381333931");
        AppDriver.click(main, "Done");
        // The typed code goes through the same item lookup, and the dialog joins the item and the
        // question as "P-300:Save Item?".
        AppDriver.waitFor("the item of the typed code", () -> AppDriver.dialogTexts().contains("P-300:Save Item?"));
        AppDriver.clickInDialog("Yes");
        waitForStored("the item at the server", "ItemCode", "P-300");
        AppDriver.waitFor("the ticket with the new item", () -> AppDriver.screen(main).contains("Item Code\nP-300"));
    }

    @Test
    public void scanNeedsTheCameraAndAKnownCode() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Item Code");
        // Without camera permission the scan screen does not open: the detail stays on top and a
        // dialog with the CAMERA_ACCESS text appears.
        assertTrue(AppDriver.topFragment(main) instanceof TicketDetailFragment);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(main.getString(R.string.CAMERA_ACCESS)));
        AppDriver.dialog().dismiss();

        grantCamera();
        TicketScreens.tap(main, "Item Code");
        TicketScreens.tap(main, "Enter Item Bar Code");
        ((EditText) main.findViewById(R.id.et_input_bar_code)).setText("1234567890128");
        AppDriver.click(main, "Done");
        // A code with no item gives this message, and the item from the stub, B-200, is kept.
        AppDriver.waitFor("the answer for an unknown code", () -> AppDriver.dialogTexts().contains("No item found."));
        assertEquals("B-200", storedCall().getString("ItemCode"));
    }

    @Test
    public void serialNumberIsChosenAmongTheCustomersCards() throws Exception {
        // Stops the stub that startStub began before starting one that also loads the
        // serial-number data, so that stopStub later stops the only stub running.
        app.stop();
        app = AppDriver.start("/stub/tdetail.json", "/stub/tdetail-serial.json");
        grantCamera();
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Serial Number");
        TicketScreens.tap(main, "Enter Serial Number");

        ((EditText) main.findViewById(R.id.et_input_bar_code)).setText("SN-9");
        AppDriver.click(main, "Done");
        AppDriver.waitFor("the customer's active and loaned cards", () -> AppDriver.screen(main).contains("B-400"));
        String cards = AppDriver.screen(main);
        // Of the customer's cards only the active and loaned ones are listed: B-300 and B-400
        // appear, B-500 and B-600 do not.
        assertTrue(cards, cards.contains("B-300") && !cards.contains("B-500") && !cards.contains("B-600"));
        TicketScreens.tap(main, "B-400");
        AppDriver.click(main, "Done");
        AppDriver.clickInDialog("Yes");
        waitForStored("the card's item at the server", "ItemCode", "B-400");
        // Choosing a card stores both the card's item and the entered serial number on the call.
        assertEquals("SN-9", storedCall().getString("InternalSerialNum"));
        // The toast has a custom view, so its text is read from that view; the collected text ends
        // with a newline after the single message.
        AppDriver.waitFor("the notice that the history changed (call 11 served the old serial number)",
                () -> ShadowToast.getLatestToast() != null && AppDriver.texts(ShadowToast.getLatestToast().getView())
                        .equals(main.getString(R.string.SC_HISTORY_IS_UPDATED) + "\n"));
    }
}
