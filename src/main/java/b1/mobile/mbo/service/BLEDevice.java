package b1.mobile.mbo.service;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A Bluetooth LE printer found by a scan. Two devices are equal when their addresses are.
 */
public class BLEDevice extends BaseBusinessObject {

    public transient BluetoothDevice bluetoothDevice;
    public String address;
    public String name;
    /**
     * Connection state, one of the BluetoothGatt.STATE_* values.
     */
    public int status;

    public BLEDevice(BluetoothDevice device) {
        this.bluetoothDevice = device;
        this.address = device.getAddress();
        this.name = device.getName();
    }

    /**
     * Only devices that report a name are offered for printing.
     */
    public boolean isAvailableDevice() {
        return !TextUtils.isEmpty(name);
    }

    @Override
    public String getKeyValue() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BLEDevice)) {
            return false;
        }
        return TextUtils.equals(address, ((BLEDevice) o).address);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
