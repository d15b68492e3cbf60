package b1.mobile.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.ticket.information.CloseTicketTest;

/**
 * Prints the closed ticket's report on a Bluetooth LE receipt printer (job 58). The printer is a
 * device: Robolectric's Bluetooth shadows answer the scan and the GATT connection; the test reads
 * the ESC/POS bytes the app writes to the printer's write characteristic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReceiptPrintTest {

    private AppDriver app;
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void startStub() throws Exception {
        // one connection manager a process
        BleConnectionManager.instance = null;
        app = AppDriver.start("/stub/tactions.json");
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void stopStub() {
        app.stop();
    }

    private static void print(MainActivity main) {
        shadowOf(main).getOptionsMenu().performIdentifierAction(1, 0);
        AppDriver.pump(200);
        AppDriver.clickInDialog("Print");
        AppDriver.pump(300);
    }

    @Test
    public void printsTheTicketSummaryOrdersAndSignatureOnTheChosenPrinter() throws Exception {
        MainActivity main = app.logonToMain();
        Bitmap sig = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        sig.eraseColor(0xff000000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        sig.compress(Bitmap.CompressFormat.PNG, 100, png);
        app.stubCall("POST", "UploadAttachment", "{\"File\":\"" + Base64.getEncoder().encodeToString(png.toByteArray())
                + "\",\"FileName\":\"ServiceCall1032Sig.png\",\"BusinessObjectType\":\"ServiceCalls\",\"BusinessObjectCode\":\"32\"}");
        CloseTicketTest.openReport(main, "Valve replaced");

        // Bluetooth switched off
        BluetoothAdapter adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);
        print(main);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("The printer is off."));
        AppDriver.clickInDialog("OK");

        shadowOf(adapter).setEnabled(true);
        print(main);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("Choose Printer"));
        // the scan finds a printer
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt58");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(printer, -40, new byte[0]);
        AppDriver.pump(200);
        // printing waits for a connected printer
        AppDriver.clickInDialog("Print");
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("Receipt58"));
        assertEquals(null, shadowOf(application).peekNextStartedService());

        AppDriver.clickInDialog("Receipt58");
        BluetoothGatt gatt = BleConnectionManager.getInstance(application).gatt;
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        ByteArrayOutputStream receipt = new ByteArrayOutputStream();
        BluetoothGattCallback appCallback = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // what reaches the printer, packet by packet
                synchronized (receipt) {
                    assertTrue(c.getValue().length <= 20);
                    receipt.write(c.getValue(), 0, c.getValue().length);
                }
                appCallback.onCharacteristicWrite(g, c, status);
            }
        });
        shadowOf(printer).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        AppDriver.pump(200);

        AppDriver.clickInDialog("Print");
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(PrinterService.class.getName(), started.getComponent().getClassName());
        // Print reaches the service twice in quick succession: one whole ticket, not two mixed
        Robolectric.buildService(PrinterService.class, started).create().startCommand(0, 1).startCommand(0, 2);
        AppDriver.waitFor("the receipt", () -> shadowOf(gatt).isClosed());

        byte[] bytes;
        synchronized (receipt) {
            bytes = receipt.toByteArray();
        }
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(text, text.startsWith("\n--------------------------------\nTicket Summary\n\n\u001bd\u0001Subject : Valve replaced \n"));
        assertEquals(text, text.indexOf("Ticket Summary"), text.lastIndexOf("Ticket Summary"));
        assertTrue(text, text.contains("Service Call : 1032 \n"));
        assertTrue(text, text.contains("Resolution : New valve fitted \n"));
        assertTrue(text, text.contains("Sales Order 161 \n\u001bd\u0002"));
        assertTrue(text, text.contains("S-5 : Seal kit \n"));
        assertTrue(text, text.contains("\nGrand Total           120.00 USD"));
        // the signature as a raster image: 60 x 20 dots, 8 bytes a row, all black
        int raster = text.indexOf("\u001dv0\u0000\u0008\u0000\u0014\u0000");
        assertTrue(text, raster > 0);
        assertEquals((byte) 0xff, bytes[raster + 8]);
        assertEquals((byte) 0xf0, bytes[raster + 8 + 7]);
        assertTrue(text, text.endsWith("\n\n"));
    }
}
