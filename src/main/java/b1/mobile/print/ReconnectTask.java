/*
 * Second step of the pre-M connection retry: if the manager's device is still CONNECTING when it
 * runs, it opens another GATT connection over LE transport and stores it as the manager's gatt.
 */
package b1.mobile.print;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

class ReconnectTask implements Runnable {
    final ConnectDelayTask delayTask;

    ReconnectTask(ConnectDelayTask delayTask) {
        this.delayTask = delayTask;
    }

    @Override
    public void run() {
        if (delayTask.manager.connectedDevice.status == BluetoothGatt.STATE_CONNECTING) {
            delayTask.manager.gatt = delayTask.device.connectGatt(delayTask.manager.context, false, delayTask.manager.gattCallback, BluetoothDevice.TRANSPORT_LE);
        }
    }
}
