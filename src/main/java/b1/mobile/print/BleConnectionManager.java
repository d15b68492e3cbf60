/*
 * Keeps one BLE link to a printer: it scans for devices, connects through GATT, discovers
 * services, sorts writable characteristics into lists and tears the link down. A single shared
 * instance holds the GATT handle, the connecting or connected device with its state, and those
 * lists. The Bluetooth stack's callbacks update that state and forward events to at most one
 * listener. The adapter is fetched by initialize(), which startScan() runs first, so connect() and
 * startLeScan() rely on it having been called. getWriteCharacteristic() finds something only after
 * onServicesDiscovered() has run for the current link, and disconnect() empties the lists again.
 */
package b1.mobile.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import b1.mobile.mbo.service.BLEDevice;
import app.mobile.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BleConnectionManager {
    public static BleConnectionManager instance = null;
    public BluetoothGatt gatt;
    /**
     * Its status field holds the last BluetoothProfile state seen: CONNECTING from connect(), then
     * whatever onConnectionStateChange reports.
     */
    public BLEDevice connectedDevice;
    public ArrayList<BluetoothGattCharacteristic> allCharacteristics = new ArrayList<>();
    /**
     * Filled by onServicesDiscovered() and cleared by disconnect(); getWriteCharacteristic() takes
     * the first entry here before looking at the no-response list.
     */
    public ArrayList<BluetoothGattCharacteristic> writeCharacteristics = new ArrayList<>();
    public ArrayList<BluetoothGattCharacteristic> readCharacteristics = new ArrayList<>();
    public ArrayList<BluetoothGattCharacteristic> notifyCharacteristics = new ArrayList<>();
    public ArrayList<BluetoothGattCharacteristic> writeNoResponseCharacteristics = new ArrayList<>();
    Context context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler = new Handler();
    private boolean scanning = false;
    private BleEventListener listener;
    /**
     * Callbacks require connectedDevice to be set, which connect() does; the listener is told
     * only while one is set.
     */
    final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The state is stored before the listener is told, so a listener that redraws rows
            // through getDeviceStatus() sees the new value.
            connectedDevice.status = newState;
            if (listener != null) listener.onStatusChanged(newState);

            Log.e("onConnectionStateChange",status+"&"+newState);


            if (BluetoothGatt.STATE_CONNECTED == newState) {
                //Successfully establish a connection
                try {
                    // Holds the Bluetooth callback thread for 600 ms before service discovery
                    // starts; the results come back in onServicesDiscovered().
                    Thread.sleep(600);
                    BleConnectionManager.this.gatt.discoverServices();
                } catch (InterruptedException e) {
                    Logger.error(e, e.getMessage());
                }
            } else if (status == 133 && listener != null) {
                listener.onError(status);
            }


        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<BluetoothGattService> gattServices = BleConnectionManager.this.gatt.getServices();
            if (gattServices == null || gattServices.size() == 0) return;

            // Clearing first means a second discovery on the same link replaces the lists instead
            // of appending duplicates.
            writeCharacteristics.clear();
            writeNoResponseCharacteristics.clear();

            for (BluetoothGattService itemService : gattServices) {
                List<BluetoothGattCharacteristic> gattCharacteristics = itemService.getCharacteristics();


                if (gattCharacteristics == null) continue;


                for (BluetoothGattCharacteristic itemChar : gattCharacteristics) {
                    int charProp = itemChar.getProperties();
                    // The two property tests are independent: a characteristic with properties
                    // 0x0C (PROPERTY_WRITE 0x08 plus PROPERTY_WRITE_NO_RESPONSE 0x04) lands in
                    // both lists.
                    if ((charProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                        writeCharacteristics.add(itemChar);
                    }
                    if ((charProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                        writeNoResponseCharacteristics.add(itemChar);
                    }
                }

            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.e("onCharacteristicWrite",status+"");

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

        }
    };
    /**
     * Maps device address strings to BLEDevice objects so each address reaches the listener once
     * per scan; startScan() and disconnect() clear it.
     */
    private HashMap foundDevices = new HashMap();
    BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice scanDevice, int rssi, byte[] scanRecord) {
            BLEDevice device = new BLEDevice(scanDevice);
            // A result is forwarded only on the first sighting of its address and only if the
            // device passes isAvailableDevice(); rejected devices are not remembered and are
            // tested again on their next result.
            if(!foundDevices.containsKey(scanDevice.getAddress()) && device.isAvailableDevice()){
                foundDevices.put(scanDevice.getAddress(), new BLEDevice(scanDevice));
                if(listener==null) return;
                else listener.onLeScan(scanDevice, rssi, scanRecord);
            }
        }
    };

    private BleConnectionManager(Context context) {
        this.context = context;
    }

    /**
     * The context is stored only when the instance is created; every later call returns the same
     * object whatever context it is given.
     */
    public static BleConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleConnectionManager(context);
        }

        return instance;
    }

    private boolean isBluetoothEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Calls the hidden refresh() of BluetoothGatt through reflection; if the method is missing or
     * throws, the error is logged and disconnect() carries on.
     */
    private synchronized void refreshGattCache() {
        try {
            // Hidden API that clears the cached GATT services of the device
            Method localMethod = BluetoothGatt.class.getMethod("refresh");
            BluetoothGatt localBluetoothGatt = this.gatt;
            if ((localMethod != null) && (localBluetoothGatt != null)) {
                ((Boolean) localMethod.invoke(localBluetoothGatt)).booleanValue();
            }
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
    }


    /**
     * Does nothing without a gatt. Otherwise it clears scan and characteristic state, then
     * disconnects, refreshes the cache and closes in that order, so refresh() runs on a still-open
     * handle; afterwards getDeviceStatus() returns 0 for every device.
     */
    public void disconnect() {
        if (gatt == null) return;
        foundDevices.clear();
        writeCharacteristics.clear();
        writeNoResponseCharacteristics.clear();
        gatt.disconnect();
        refreshGattCache();
        gatt.close();
        gatt = null;
        connectedDevice = null;
    }

    public void connect(BluetoothDevice device) {
        try {
            if (gatt != null) {
                disconnect();
            }

            Thread.sleep(500);
            if (device == null || !bluetoothAdapter.isEnabled()) return;
            // From Android M the LE transport is requested directly; on older versions a
            // ConnectDelayTask is also posted, which about five seconds later retries through
            // ReconnectTask if the device is still CONNECTING.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);

            } else {
                gatt = device.connectGatt(context, false, gattCallback);
                new Handler().post(new ConnectDelayTask(BleConnectionManager.this, device));
            }
            connectedDevice = new BLEDevice(device);
            // Marks the device CONNECTING at once so its list row shows the spinner until
            // onConnectionStateChange overwrites the state.
            connectedDevice.status = BluetoothGatt.STATE_CONNECTING;
        } catch (InterruptedException e) {
            Logger.error(e, e.getMessage());
        }
    }

    /**
     * Matches by address; for any other device, or when nothing is connected, it returns 0, which
     * equals STATE_DISCONNECTED.
     */
    public int getDeviceStatus(BluetoothDevice device) {
        if (connectedDevice == null || !device.getAddress().equals(connectedDevice.address))
            return 0;
        return connectedDevice.status;
    }

    /**
     * Prefers a characteristic that supports write with response and falls back to a
     * write-without-response one; returns null before service discovery or after disconnect().
     */
    public BluetoothGattCharacteristic getWriteCharacteristic() {
        BluetoothGattCharacteristic characteristic;
        if (writeCharacteristics != null && writeCharacteristics.size() > 0) {
            characteristic = writeCharacteristics.get(0);
        } else if (writeNoResponseCharacteristics != null && writeNoResponseCharacteristics.size() > 0) {
            characteristic = writeNoResponseCharacteristics.get(0);
        } else return null;
        return characteristic;
    }

    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context
                        .getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null) {
            return false;
        }

        return true;
    }

    public void startScan() {
        // Failures reach the listener as code 2 (no BLE support) or 3 (Bluetooth off), which
        // ScanListDialog turns into messages; a listener must be set before calling.
        if (!initialize()) {
            listener.onError(2);
            return;
        } else if (!isBluetoothEnabled()) {
            listener.onError(3);
            return;
        }

        foundDevices.clear();
        stopScan();

        // When a link exists, the first device the system lists as GATT-connected is fed through
        // scanCallback with rssi -1000 and an empty record, so it goes through the same filter and
        // reaches the listener like a scanned device.
        if (gatt != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            List<BluetoothDevice> connectedDevices = manager.getConnectedDevices(BluetoothProfile.GATT);
            if (connectedDevices != null && connectedDevices.size() > 0) {
                BluetoothDevice connectedDevice = connectedDevices.get(0);
                scanCallback.onLeScan(connectedDevice, -1000, new byte[0]);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, 8000);

        startLeScan();
    }


    public void setListener(BleEventListener listener) {
        this.listener = listener;
    }

    public void startLeScan() {
        bluetoothAdapter.startLeScan(scanCallback);
        scanning = true;
    }

    public void stopScan() {
        if (!scanning) return;
        bluetoothAdapter.stopLeScan(scanCallback);
        scanning = false;
    }
}
