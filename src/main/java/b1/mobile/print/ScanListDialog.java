/*
 * Shows BLE devices found by a scan and lets the user connect to one of them. The dialog registers
 * itself as the manager's only listener, starts a scan in onStart(), and lists each available
 * device once; picking a device reported as disconnected calls connect(). Listener callbacks come
 * from Bluetooth threads, so they only post message codes to ScanHandler, which refreshes rows or
 * shows an error on the thread that built the dialog. The positive button closes it only while the
 * manager reports a connected device, and dismissing detaches the listener.
 */
package b1.mobile.print;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.BaseListDialog;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.BLEDevice;
import b1.mobile.mbo.service.DeviceList;
import app.mobile.util.DialogUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SingleChoiceHelper;
import b1.service.mobile.android.R;

public class ScanListDialog extends BaseListDialog implements BleEventListener {

    ScanHandler handler = new ScanHandler();
    private Context context;

    public ScanListDialog(Context context, String title, DeviceList deviceList, IDataChangeListener listener) {
        super(context, title, deviceList, listener);
        this.context = context;

        // The manager holds one listener, so this dialog replaces any earlier one and receives
        // later scan and connection events until it is dismissed.
        BleConnectionManager.getInstance(context).setListener(this);
    }

    private void showErrorAndDismiss(String error) {
        dismiss();
        DialogUtil.createDialog(getContext(), error).setNegativeVisible(true).show();
    }

    @Override
    public void onStatusChanged(int newStatus) {
        // The new state is not passed on; redrawing makes each row re-read its status from the
        // manager.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(int error) {
        // The error code becomes the message code; ScanHandler acts on 2 and 3 and ignores others
        // such as 133.
        handler.sendEmptyMessage(error);
    }

    @Override
    public boolean shouldDismiss(View v) {
        if (v.getId() == R.id.tv_positiveButton) {
            // Only the positive button is checked: it stays open with a toast unless the manager's
            // device is in STATE_CONNECTED; every other view dismisses.
            if (BleConnectionManager.getInstance(context).connectedDevice == null ||
                    BleConnectionManager.getInstance(context).connectedDevice.status != BluetoothGatt.STATE_CONNECTED) {
                Toast.makeText(context, ResourceUtils.getString(R.string.NO_CONNECTED_PERIPHERAL), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public void dismiss() {
        // Detaching the listener stops scan and connection events from reaching a closed dialog.
        BleConnectionManager.getInstance(context).setListener(null);
        super.dismiss();
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        addObject(new BLEDevice(device));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again because a previous dismiss() cleared the listener when the dialog is
        // shown anew.
        BleConnectionManager.getInstance(context).setListener(this);
        BleConnectionManager.getInstance(context).startScan();
    }

    @Override
    public void addObject(BaseBusinessObject bo) {
        BLEDevice device = (BLEDevice) bo;
        // Drops devices that fail isAvailableDevice() and any already listed under equals(), so a
        // device reported twice shows one row.
        if (!device.isAvailableDevice()) return;

        for (int i = 0; i < dataList.size(); i++) {
            BLEDevice thisDevice = (BLEDevice) dataList.get(i);
            if (thisDevice.equals(device)) {
                return;
            }
        }
        super.addObject(bo);
    }

    @Override
    protected void onItemSelected(BaseBusinessObject item) {
        super.onItemSelected(item);
        BleConnectionManager manager = BleConnectionManager.getInstance(context);
        BLEDevice device = (BLEDevice) item;
        int status = manager.getDeviceStatus(device.bluetoothDevice);

        // Any device other than the manager's current one reads as disconnected, so picking it
        // makes connect() drop the existing link first; selecting the connecting or connected
        // device changes only the selection.
        if (status == BluetoothGatt.STATE_DISCONNECTED) {
            BleConnectionManager.getInstance(context).connect(device.bluetoothDevice);
            choiceHelper.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public SingleChoiceHelper createChoiceHelper(IDataChangeListener listener, String title) {
        return new SingleChoiceHelper(listener, title) {
            @Override
            protected BleDeviceSelectItem createDecorator(BaseBusinessObject obj) {
                return new BleDeviceSelectItem((BLEDevice) obj);
            }

            @Override
            protected String getComparedKey(BaseBusinessObject obj) {
                return obj.getKeyValue();
            }
        };
    }

    class ScanHandler extends Handler {
        public ScanHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 redraws rows, 2 reports missing BLE support, 3 reports Bluetooth switched
            // off; the two errors also dismiss the dialog.
            switch (msg.what) {
                case 0:
                    getAdapter().notifyDataSetChanged();
                    Log.e("handleMessage", "notifyDataSetChanged");
                    break;
                case 2:
                    showErrorAndDismiss(ResourceUtils.getString(R.string.ERROR_BLE_NOT_SUPPORT));
                    break;
                case 3:
                    showErrorAndDismiss(ResourceUtils.getString(R.string.PRINT_POWERED_OFF));
                    break;
            }
        }
    }
}
