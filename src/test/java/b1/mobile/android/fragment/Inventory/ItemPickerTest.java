/*
 * Drives the item picker of a new order against the stub loaded from /stub/orders.json. openPicker
 * opens ticket 1013's orders, starts a new order and opens its items. The search test sorts the
 * list by name, filters it through SearchFragment's SearchView, and then checks that the search
 * history keeps the keyword. The scan test reaches QuickScanFragment and feeds it codes two ways:
 * typed into its bar code dialog, or filmed as a fake camera frame drawn with ZXing's
 * Code128Writer. It then checks the cart the picks end in. Rows and menus are read and clicked
 * through OrderScreens' helpers.
 */
package b1.mobile.android.fragment.Inventory;

import static b1.mobile.android.AppDriver.click;
import static b1.mobile.android.AppDriver.clickInDialog;
import static b1.mobile.android.AppDriver.dialog;
import static b1.mobile.android.AppDriver.dialogTexts;
import static b1.mobile.android.AppDriver.pump;
import static b1.mobile.android.AppDriver.texts;
import static b1.mobile.android.AppDriver.topFragment;
import static b1.mobile.android.AppDriver.waitFor;
import static b1.mobile.android.fragment.document.OrderScreens.clickMenu;
import static b1.mobile.android.fragment.document.OrderScreens.clickRow;
import static b1.mobile.android.fragment.document.OrderScreens.rows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.common.SearchFragment;
import b1.mobile.android.fragment.document.OrderScreens;
import b1.service.mobile.android.R;
import camera.CameraManager;

/**
 * The item picker of an order's lines (job 65): search (70), sort (71) and quick scan by bar code,
 * typed or read by the camera (66).
 */
@RunWith(RobolectricTestRunner.class)
public class ItemPickerTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        // This stub file supplies the items, bar codes and ticket 1013 that both tests rely on.
        app = AppDriver.start("/stub/orders.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    @Test
    public void searchAndSortNarrowAndOrderTheSalesItems() throws Exception {
        MainActivity main = openPicker();
        String items = rows(main);
        // In the first order Zinc anode comes before Pump seal, which is not the name order. T-30
        // is absent because only sales items are listed.
        assertTrue(items, items.indexOf("Zinc anode A-50") < items.indexOf("Pump seal P-10"));
        assertFalse("not a sales item:\n" + items, items.contains("T-30"));

        clickMenu(main, 0, 0, "");
        click(main, main.getString(R.string.ITEM_NAME));
        // Sorted by name, Zinc anode must fall after Valve small.
        waitFor("items by name", () -> rows(main).indexOf("Zinc anode") > rows(main).indexOf("Valve small"));

        search(main, "Valve");
        // The filter lands after the query is sent, so the test waits for Pump seal to drop out.
        waitFor("the found items", () -> !rows(main).contains("Pump seal"));
        items = rows(main);
        assertTrue(items, items.contains("Valve V-20") && items.contains("Valve small V-21"));
        assertFalse(items, items.contains("Zinc anode"));

        // Opening the search again shows the history, which must hold the keyword searched before.
        clickMenu(main, 0, 0, main.getString(android.R.string.search_go));
        waitFor("the search history", () -> topFragment(main) instanceof SearchFragment && rows(main).contains("Valve"));
    }

    @Test
    public void quickScanAddsTheItemsOfTypedAndFilmedBarCodes() throws Exception {
        MainActivity main = openPicker();
        // The camera permission is granted before the scanner opens, so the scanner can get the
        // camera.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickMenu(main, 0, 0, main.getString(R.string.SCAN_ITEM_BAR_CODE_TITLE));
        waitFor("the scanner", () -> topFragment(main) instanceof QuickScanFragment);

        // the camera films bar code 4000002, which two items carry: the scanner asks which one
        film(main, "4000002");
        // Both items carry the filmed code, so a result list comes up that holds exactly those two
        // rows, in that order.
        waitFor("the items of the code", () -> topFragment(main) instanceof QuickScanResultFragment);
        String found = rows(main);
        assertTrue(found, found.equals("Valve V-20\nValve small V-21\n"));
        clickRow(main, "Valve small");
        waitFor("the scanner again", () -> topFragment(main) instanceof QuickScanFragment);
        pump(3000);

        // Code 999 matches no sales item and brings up the not-found dialog, which OK closes.
        type(main, "999");
        waitFor("not found", () -> dialogTexts().contains(main.getString(R.string.ITEM_NOT_FOUND_SALES)));
        clickInDialog(main.getString(R.string.COMMON_OK));
        pump(700);
        // Code 4000001 belongs to Pump seal P-10 alone, so it is added at once and a toast says
        // so.
        type(main, "4000001");
        waitFor("the added item", () -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains("Pump seal added"));

        clickMenu(main, 1, 1, main.getString(R.string.COMMON_DONE));
        waitFor("the cart", () -> rows(main).contains(main.getString(R.string.DOCUMENT_TOTAL)));
        String cart = rows(main);
        // Only the item picked from the shared code is in the cart, so Valve V-20 must be absent.
        assertTrue(cart, cart.contains("Valve small V-21") && cart.contains("Pump seal P-10"));
        assertFalse(cart, cart.contains("Valve V-20"));
    }

    /** The orders of ticket 1013, "+", "Items": the picker. */
    private MainActivity openPicker() throws Exception {
        MainActivity main = OrderScreens.openOrders(app);
        OrderScreens.newOrder(main);
        clickRow(main, main.getString(R.string.ITEMS));
        waitFor("the items", () -> rows(main).contains("Valve small V-21"));
        return main;
    }

    /** The search action, the keyword typed in its field and sent. */
    private static void search(MainActivity main, String keyword) {
        clickMenu(main, 0, 0, main.getString(android.R.string.search_go));
        waitFor("the search", () -> topFragment(main) instanceof SearchFragment);
        // The keyword goes into the SearchView's inner text field, which is focused first;
        // setQuery with submit true sends it as if typed and entered.
        SearchView searchView = main.findViewById(R.id.search_history);
        TextView field = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        field.requestFocus();
        shadowOf(main).setCurrentFocus(field);
        searchView.setQuery(keyword, true);
        pump(300);
    }

    /** "Enter Item Bar Code", the code typed, OK. */
    private static void type(MainActivity main, String code) {
        click(main, main.getString(R.string.ENTER_ITEM_BAR_CODE_TITEL));
        ((TextView) dialog().findViewById(R.id.value)).setText(code);
        clickInDialog(main.getString(R.string.COMMON_OK));
    }

    /** The preview surface comes up and the camera delivers a frame that shows the bar code. */
    private static void film(MainActivity main, String code) throws Exception {
        SurfaceView surface = main.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callbacks are copied, so a callback that changes the holder's list during
        // surfaceCreated cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        pump(200);
        // The Camera the scanner opened is read from CameraManager's private field by reflection,
        // because the preview frame must be delivered through that object.
        Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(CameraManager.getInstance());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The bars take the preview width less 40 pixels and half its height.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, size.width - 40, size.height / 2);
        // A YUV 4:2:0 frame has a full-size luma plane plus chroma half its size, so width ×
        // height × 3 / 2 bytes; a 640 × 480 preview gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0xff is white luma, and the bars are written as 0, black, on it.
        Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // Only the luma plane is written. Each dark module is shifted 20 pixels right
                    // and a quarter of the height down. This leaves 20-pixel margins at the sides
                    // and centres the bars vertically.
                    frame[(y + size.height / 4) * size.width + x + 20] = 0;
                }
            }
        }
        // The frame goes to the preview callback the scanner registered, as if the camera had
        // captured it.
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
