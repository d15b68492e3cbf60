/*
 * First step of the connection retry that connect() posts before Android M: when run, it schedules
 * a ReconnectTask five seconds later, handing over the manager and device it holds.
 */
package b1.mobile.print;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

class ConnectDelayTask implements Runnable {
    final BleConnectionManager manager;
    final BluetoothDevice device;

    ConnectDelayTask(BleConnectionManager manager, BluetoothDevice device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new ReconnectTask(ConnectDelayTask.this), 5000);
    }
}
