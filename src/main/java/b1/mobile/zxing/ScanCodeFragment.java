package b1.mobile.zxing;

import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import annotation.DynamicTitle;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import b1.mobile.android.fragment.ticket.detail.BarCodeInputFragment;
import b1.mobile.mbo.service.BaseBarCodeList;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import camera.CameraManager;

/**
 * Scans the code for a bar-code list (item code, serial number ...). A scanned code closes this
 * screen and becomes the list's filter; the listener gets the list and runs the query. The
 * enter-mode button switches to typing the code in BarCodeInputFragment.
 */
@DynamicTitle(dynamic = "getTitle")
public class ScanCodeFragment extends BaseScanCodeFragment implements View.OnClickListener {

    private BaseBarCodeList baseBarCodeList;

    private TextView turnOnLight;

    private TextView lightMode;

    public ScanCodeFragment(BaseBarCodeList baseBarCodeList) {
        this.baseBarCodeList = baseBarCodeList;
    }

    public ScanCodeFragment(BaseBarCodeList baseBarCodeList, IDataChangeListener iDataChangeListener) {
        super(iDataChangeListener);
        this.baseBarCodeList = baseBarCodeList;
    }

    /**
     * Text colour of the light label while the torch is off.
     */
    public int closeColor() {
        return R.color.white_snow;
    }

    @Override
    public String getTitle() {
        return baseBarCodeList.getTitleString();
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        viewfinderView.setText(baseBarCodeList.getScanString());
        turnOnLight = (TextView) view.findViewById(R.id.turn_on_light);
        lightMode = (TextView) view.findViewById(R.id.light_mode);
        lightMode.setTextColor(ResourceUtils.getColor(closeColor()));
        turnOnLight.setOnClickListener(this);
        lightMode.setOnClickListener(this);
        TextView modeText = (TextView) view.findViewById(R.id.scan_enter_mode);
        setModeText(modeText);
        modeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scan_enter_mode) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            activity.onBackPressed();
            activity.openFragment(new BarCodeInputFragment(baseBarCodeList, iDataChangeListener));
        } else if (v.getId() == R.id.turn_on_light || v.getId() == R.id.light_mode) {
            boolean torch = Camera.Parameters.FLASH_MODE_TORCH.equals(CameraManager.getInstance().toggleFlashMode());
            turnOnLight.setText(torch ? R.string.TURN_OFF_THE_LIGHT : R.string.TURN_ON_THE_LIGHT);
            lightMode.setTextColor(ResourceUtils.getColor(torch ? R.color.priority_medium : closeColor()));
        }
    }

    /**
     * The decoded text: this screen closes and the listener gets the list filtered on the code.
     */
    @Override
    public void onDataChanged(Object data, Object controller) {
        baseBarCodeList.setFilterCause((String) data);
        getActivity().onBackPressed();
        super.onDataChanged(baseBarCodeList, this);
    }

    /**
     * The mode button names the other mode: here typing the code.
     */
    public void setModeText(TextView textView) {
        textView.setText(baseBarCodeList.getEnterTitle());
    }
}
