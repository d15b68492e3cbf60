/*
 * Row for one BLE device in the selection list whose checked look and loading spinner follow the
 * connection state held by the shared BleConnectionManager, read again each time the row is drawn
 * rather than stored.
 */
package b1.mobile.print;

import android.bluetooth.BluetoothGatt;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.service.BLEDevice;
import b1.service.mobile.android.R;

public class BleDeviceSelectItem extends SeletionListItem<BLEDevice> {
    public BleDeviceSelectItem(BLEDevice device) {

        super(device, layout);

    }

    public int getStatus() {
        BLEDevice device = getData();
        // Passing null relies on the manager having been created earlier with a context, as
        // ScanListDialog's constructor does; status is 0 for every device except the manager's
        // current one.
        BleConnectionManager manager = BleConnectionManager.getInstance(null);

        return manager.getDeviceStatus(device.bluetoothDevice);
    }


    @Override
    public int getCheckedViewLevel() {
        return refreshStatus();
    }

    @Override
    public int getUnCheckedView() {
        return refreshStatus();
    }

    private static final int layout = R.layout.view_select_device;

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        ImageView iv = (ImageView) view.findViewById(R.id.loading);

        int loading = getStatus();
        if (loading == BluetoothGatt.STATE_CONNECTING) {
            iv.setImageResource(R.drawable.connection_loading);
            ((AnimationDrawable) iv.getDrawable()).start();
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Only STATE_CONNECTED shows the checked level; connecting and every other state share the
     * unchecked view, so the spinner in prepareView() is the only sign of CONNECTING.
     */
    public int refreshStatus() {
        int status = getStatus();

        if (status == BluetoothGatt.STATE_CONNECTED) {
            return super.getCheckedViewLevel();
        } else if (status == BluetoothGatt.STATE_CONNECTING) {
            return super.getUnCheckedView();
        }
        return super.getUnCheckedView();
    }
}
