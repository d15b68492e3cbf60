/*
 * Receives scan results, connection state changes and numeric error codes (2, 3, or GATT status
 * 133) from BleConnectionManager.
 */
package b1.mobile.print;

import android.bluetooth.BluetoothDevice;

public interface BleEventListener {
    void onLeScan(BluetoothDevice device,
                         int rssi,
                         byte[] scanRecord);

    void onStatusChanged(int newStatus);

    void onError(int error);
}
