/*
 * Camera barcode screen that collects Inventory items and hands the list to the listener given at
 * construction when Done is tapped. A barcode, either reported with this fragment as caller or
 * typed into an InputDialog, goes to getBarCodeList. That method queries ItemsForBarCode, shows a
 * spinner and blocks further scans with setForceBlock(true). No match shows a not-found dialog,
 * one match is added with a toast, and several open QuickScanResultFragment, whose choice returns
 * through onDataChanged. postUIDelayed lifts the block 2500 ms after an item is added, or 500 ms
 * after an error or not-found dialog is dismissed.
 */
package b1.mobile.android.fragment.Inventory;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import app.DataAccessListener;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ItemsForBarCode;
import app.mobile.util.ResourceUtils;
import app.mobile.util.NetworkUtils;
import app.mobile.util.AlertDialogs;
import app.mobile.util.ErrorHandler;
import app.mobile.util.ToastUtils;
import app.mobile.util.AppPermissions;
import b1.mobile.view.InputDialog;

import com.android.volley.NoConnectionError;

import java.util.ArrayList;
import java.util.List;

import model.BusinessObject;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

import camera.CameraManager;

@DynamicTitle (dynamic = "getTitle")
public class QuickScanFragment extends BaseScanCodeFragment implements View.OnClickListener, DataAccessListener {

    // Grows across scans for the life of the fragment. Scanning the same code twice adds the item
    // twice, since entries are never checked for duplicates.
    protected List<Inventory> selectItems = new ArrayList<Inventory>();

    private IDataChangeListener selectChangeListener;

    private TextView turnOnLight;

    private TextView lightMode;

    private View loading;

    private View loadingLayout;

    private ObjectAnimator objectAnimator;

    // The last barcode queried, kept for the not-found message and for QuickScanResultFragment.
    private String barcodeString;

    // Pause in ms after an item is added, before setForceBlock(false) lets scanning resume.
    private long quickScanInterval = 2500;

    public QuickScanFragment(IDataChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    private void RotateAnimation() {
        loading.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Thirteen keyframes from 0 to 360 degrees in 30-degree steps; since 360 and 0 look the
        // same, RESTART repeats without a visible jump.
        objectAnimator = ObjectAnimator.ofFloat(loading, "rotation", 0, 30, 60, 90, 120, 150, 180, 210,
                240, 270, 300, 330, 360);
        // -1 is ValueAnimator.INFINITE, so the spinner turns until stopAnimation cancels it.
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        // One full rotation per second
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    private void getBarCodeList(String barcodeString) {
        // When offline, no request is sent: the error handler reports a NoConnectionError and
        // scanning stays blocked until errorClickListener lifts the block 500 ms after the dialog
        // is answered.
        if (!NetworkUtils.isOnline()) {
            setForceBlock(true);
            new ErrorHandler((BaseMainActivity)getActivity(), errorClickListener)
                    .handleThrowable(new ItemsForBarCode(), new NoConnectionError());
        } else {
            RotateAnimation();
            // Stored before the request so the callbacks can show which barcode was looked up.
            this.barcodeString = barcodeString;
            ItemsForBarCode list = new ItemsForBarCode();
            list.addBarCode(barcodeString);
            list.get(this);
            setForceBlock(true);
        }
    }

    /**
     * After showing a toast, we can rescan after a brief period instead of immediate rescan.
     * @param delay in ms
     */
    private void postUIDelayed(long delay) {
        // The no-argument Handler posts to the looper of the thread that calls postUIDelayed, and
        // the block is lifted there after the delay.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        setForceBlock(false);
                    }
                }, delay);
    }

    private void showToast(Inventory data) {
        // Falls back to the item code when the name is null or empty.
        String itemNameOrCode = TextUtils.isEmpty(data.itemName) ? data.itemCode : data.itemName;
        String addedMsg = String.format(ResourceUtils.getString(R.string.ADDED_ONE_ITEM), itemNameOrCode);
        ToastUtils.showToast(getContext(), addedMsg);
    }

    /**
     * Stop rotate loading.
     */
    private void stopAnimation() {
        loading.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loading.clearAnimation();
        // Cancelled and cleared so the next RotateAnimation builds a fresh animator.
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
    }

    public int closeColor() {
        return R.color.white_snow;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_quick_scan;
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getString(R.string.SCAN_ITEM_BAR_CODE_TITLE);
    }

    @Override
    protected void initCamera(SurfaceHolder surfaceHolder) {
        // After the base camera setup, the light views are synced with the flash mode the camera
        // started in.
        super.initCamera(surfaceHolder);
        // init light view
        initLightView(CameraManager.getInstance().flashMode);
    }

    @Override
    public void initContentView(View rootView) {
        super.initContentView(rootView);
        viewfinderView.setText(ResourceUtils.getString(R.string.SCAN_ITEM_BAR_CODE_HINT));

        turnOnLight = (TextView) rootView.findViewById(R.id.turn_on_light);
        lightMode = (TextView) rootView.findViewById(R.id.light_mode);
        turnOnLight.setOnClickListener(this);
        lightMode.setOnClickListener(this);

        loading = rootView.findViewById(R.id.loading);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        // Setting a click listener makes the overlay clickable, so while it shows it takes taps
        // meant for the views beneath; onClick has no branch for it.
        loadingLayout.setOnClickListener(this);
        // Manual input layout
        rootView.findViewById(R.id.scan_enter_mode).setOnClickListener(this);
    }

    /**
     * Init light view status. Called on camera init and when the light is toggled.
     */
    public void initLightView(String lightMode) {
        // Without flash support, both light views are greyed and disabled, so onClick is never
        // reached for them.
        if (!CameraManager.isFlashSupported()) {
            // No outside light can be used,set gray font for the both light views.
            turnOnLight.setText(R.string.TURN_ON_THE_LIGHT);
            turnOnLight.setTextColor(ResourceUtils.getColor(R.color.detail_value));
            this.lightMode.setTextColor(ResourceUtils.getColor(R.color.detail_value));
            turnOnLight.setEnabled(false);
            this.lightMode.setEnabled(false);
        } else {
            // Can use outside light:
            if (lightMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {// torch mode
                // The parameter, not the field, selects this branch, hence this.lightMode for the
                // view; any mode other than torch takes the off branch.
                turnOnLight.setText(R.string.TURN_OFF_THE_LIGHT);
                this.lightMode.setTextColor(ResourceUtils.getColor(openColor()));
            } else {// off mode
                turnOnLight.setText(R.string.TURN_ON_THE_LIGHT);
                this.lightMode.setTextColor(ResourceUtils.getColor(closeColor()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.turn_on_light || v.getId() == R.id.light_mode) {
            // Check permission
            if (AppPermissions.hasCameraPermission()) {
                // toggleFlashMode returns the new mode, which is used to redraw both light views.
                initLightView(CameraManager.getInstance().toggleFlashMode());
            } else {
                String warningMsg = ResourceUtils.getString(R.string.CAMERA_ACCESS);
                AlertDialogs
                        .showWarningDialog(getActivity(),
                                warningMsg);
            }

        } else if (v.getId() == R.id.scan_enter_mode) {
            // Taps are ignored while a lookup or pause is in progress. Otherwise scans are blocked
            // while the dialog is open, and the dialog reports back to onDataChanged with itself
            // as caller.
            if (isForceBlock()) {
                return;
            }
            setForceBlock(true);

            BaseMainActivity activity = (BaseMainActivity)getActivity();
            activity.showDialog(InputDialog.newInstance(R.string.ENTER_ITEM_BAR_CODE_TITEL, R.string.ENTER_ITEM_BAR_CODE_HINT,
                    this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.add(1, 1, 1, R.string.COMMON_DONE);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Hands over selectItems itself, not a copy, with this fragment as caller.
                selectChangeListener.onDataChanged(selectItems, QuickScanFragment.this);
                return false;
            }
        });
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable error) {
        stopAnimation();
        // Scanning stays blocked until errorClickListener lifts the block 500 ms after the error
        // dialog is answered.
        setForceBlock(true);
        new ErrorHandler((BaseMainActivity) getActivity(), errorClickListener).handleThrowable(bo, error);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {

        stopAnimation();
        if (bo instanceof ItemsForBarCode) {
            ItemsForBarCode items = (ItemsForBarCode) bo;
            // With no match, the dialog shows the barcode above the not-found text, and
            // NoneItemFoundClick unblocks scanning 500 ms after the dialog is answered.
            if (items.size() == 0) {
                String message = String.format("%s\n%s", barcodeString,
                        ResourceUtils.getString(R.string.ITEM_NOT_FOUND_SALES));
                AlertDialogs.showDialog((BaseMainActivity) getActivity(),
                        ResourceUtils.getString(R.string.MESSAGE), message, NoneItemFoundClick, false);
            } else if (items.size() == 1) {
                // Exactly one match is added straight away, and scanning pauses for
                // quickScanInterval, 2500 ms.
                Inventory item = items.get(0);
                selectItems.add(item);
                showToast(item);
                setForceBlock(true);
                postUIDelayed(quickScanInterval);
            } else if (items.size() > 1) {
                // Several matches, for example three items sharing one barcode, go to a picker
                // that reports its choice, or null, back here; scanning stays blocked until then.
                QuickScanResultFragment fragment = QuickScanResultFragment.newInstance(items, barcodeString, this);
                ((BaseMainActivity) getActivity()).openFragment(fragment);
            }
        }
    }

    // These progress hooks do nothing; the spinner starts in getBarCodeList and stops in the
    // success and failure callbacks.
    @Override
    public void onPostDataAccess() {}

    @Override
    public void onPostDataAccess(BusinessObject bo) {}

    @Override
    public void onPreDataAccess() {}

    @Override
    public void onPreDataAccess(BusinessObject bo) {}

    @Override
    public void onDataChanged(Object values, Object caller) {

        // Dispatches on who reported: a String from this fragment is a barcode to look up,
        // QuickScanResultFragment sends a chosen Inventory, and InputDialog sends typed text.
        if (caller instanceof QuickScanFragment && values instanceof String) {
            getBarCodeList((String)values);
        } else if (caller instanceof QuickScanResultFragment) {
            // Null means the picker closed without a choice, so scanning resumes at once with no
            // pause.
            if (values == null) {
                setForceBlock(false);
            } else {
                selectItems.add((Inventory) values);
                showToast((Inventory) values);
                setForceBlock(true);
                postUIDelayed(quickScanInterval);
            }
        } else if (caller instanceof InputDialog) {
            // Null means the input was cancelled, and the block set when the dialog opened is
            // lifted.
            if (values == null) {
                setForceBlock(false);
                return;
            }

            getBarCodeList((String)values);
        }
    }

    // Lifts the block 500 ms after the not-found dialog is answered.
    private DialogInterface.OnClickListener NoneItemFoundClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            postUIDelayed(500);
        }
    };

    // Same 500 ms resume, after an error dialog.
    private DialogInterface.OnClickListener errorClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            postUIDelayed(500);
        }
    };

    public int openColor() {
        return R.color.priority_medium;
    }
}
