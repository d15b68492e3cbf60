/*
 * Lets the user type a barcode by hand, looks it up through the shared BaseBarCodeList, and hands
 * the match back to the IDataChangeListener given at construction. Tapping the menu button stores
 * the typed text as the list's filter and loads the list with this fragment as the data-access
 * listener, so the results arrive in onDataAccessSuccess. No match shows a message, one match asks
 * for confirmation, and several matches open SelectItemFragment, whose choice comes back through
 * onDataChanged. Each path that reports a result first pops this fragment with onBackPressed and
 * then notifies the listener. The scan-mode buttons swap this screen for a camera ScanCodeFragment
 * on the same list.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import annotation.DynamicTitle;
import app.DataAccessListener;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.mbo.service.BaseBarCode;
import b1.mobile.mbo.service.BaseBarCodeList;
import app.mobile.util.DialogUtil;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import b1.mobile.view.ClearableEditText;
import b1.mobile.zxing.ScanCodeFragment;
import b1.service.mobile.android.R;
import camera.CameraManager;
import model.BusinessObject;

import java.util.Timer;
import java.util.TimerTask;

@DynamicTitle(dynamic = "getTitle")
public class BarCodeInputFragment extends ScanCodeFragment implements DataAccessListener {
    /**
     * Runs when the user confirms the single match. It pops this screen first and then reports
     * item 0, and it is only reached from the size-1 branch of onDataAccessSuccess.
     */
    private IOSDialog.OnDialogAction positiveClickListener = new IOSDialog.OnDialogAction() {
        @Override
        public void onAction() {
            mainActivity.onBackPressed();
            iDataChangeListener.onDataChanged(baseBarCodeList.get(0), BarCodeInputFragment.this);
        }
    };

    private BaseBarCodeList baseBarCodeList;

    private IDataChangeListener iDataChangeListener;

    private ClearableEditText editTextBarCode;

    private MainActivity mainActivity;

    /**
     * The list and listener go to the superclass and are also kept here, because this class uses
     * them after the lookup and when it switches to scan mode.
     */
    public BarCodeInputFragment(BaseBarCodeList baseBarCodeList, IDataChangeListener iDataChangeListener) {
        super(baseBarCodeList, iDataChangeListener);
        this.iDataChangeListener = iDataChangeListener;
        this.baseBarCodeList = baseBarCodeList;
    }

    /**
     * Hides the keyboard only when an input method manager exists and is active, using the window
     * token of the barcode field.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) editTextBarCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm && imm.isActive()) {
            imm.hideSoftInputFromWindow(editTextBarCode.getApplicationWindowToken(), 0);
        }
    }

    private void showInput() {
        // Show the keyboard after a short delay.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // The manager comes from NetworkUtils, not from the edit text's context. If it is
                // null, the keyboard is simply not shown.
                InputMethodManager inputManager = NetworkUtils.getInputMethodManager();
                if (inputManager != null) {
                    inputManager.showSoftInput(editTextBarCode, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 300);
    }

    @Override
    public int closeColor() {
        return R.color.fiori_grey;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_input_bar_code;
    }

    @Override
    public String getMenuTextStr() {
        return ResourceUtils.getString(R.string.COMMON_DONE);
    }

    @Override
    public String getTitle() {
        return baseBarCodeList.getEnterTitle();
    }

    @Override
    public void initContentView(View view) {
        // The camera manager is released and then re-initialised with this fragment's context
        // before super.initContentView runs.
        CameraManager.getInstance().release();
        CameraManager.init(getContext());
        editTextBarCode = (ClearableEditText) view.findViewById(R.id.et_input_bar_code);
        editTextBarCode.setFocusable(true);
        editTextBarCode.setFocusableInTouchMode(true);
        // Focus is requested before the delayed showInput so that the keyboard opens on the
        // barcode field. Losing focus later hides it through the listener below.
        editTextBarCode.requestFocus();
        showInput();
        editTextBarCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideInput();
                }
            }
        });
        SpannableString ss = new SpannableString(baseBarCodeList.getEnterString());
        // The hint is drawn at 15 density-independent pixels across its whole length, from 0 to
        // ss.length().
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        ss.setSpan(sizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editTextBarCode.setHint(ss);
        super.initContentView(view);
    }

    @Override
    public void menuClick(View view) {
        super.menuClick(view);
        hideInput();
        String barCodeStr = editTextBarCode.getText().toString();
        // An empty entry shows the list's enter prompt in a dialog whose only button does nothing.
        // No lookup is made in that case.
        if (TextUtils.isEmpty(barCodeStr)) {
            IOSDialog iosDialog = DialogUtil.createMessageDialog(mainActivity, ResourceUtils.getString(R.string.MESSAGE), baseBarCodeList.getEnterString()).setNegativeVisible(true);
            iosDialog.setNegativeButton(ResourceUtils.getString(R.string.COMMON_YES), IOSDialog.NO_OP_ACTION);
            iosDialog.show();
            return;
        }
        // The typed code becomes the list's filter, and get(this) loads the list with this
        // fragment as listener. Failures land in onDataAccessFailed, which ignores them.
        baseBarCodeList.setFilterCause(barCodeStr);
        baseBarCodeList.get(this);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity or this cast throws ClassCastException. Every navigation
        // step and dialog here goes through it.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Either scan-mode control pops this fragment first and then opens a new ScanCodeFragment
        // on the same list with the same listener, so the two modes replace each other instead of
        // stacking.
        if (v.getId() == R.id.scan_mode_btn || v.getId() == R.id.scan_enter_mode) {
            mainActivity.onBackPressed();
            BaseScanCodeFragment scanCodeFragment = new ScanCodeFragment(baseBarCodeList);
            scanCodeFragment.setiDataChangeListener(iDataChangeListener);
            mainActivity.openFragment(scanCodeFragment);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject businessObject, Throwable e) {
        //do nothing
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        IOSDialog iosDialog;
        // With zero results a not-found message is built, and it reaches the shared show() call at
        // the end.
        if (baseBarCodeList.size() == 0) {
            iosDialog = DialogUtil.createMessageDialog(mainActivity, ResourceUtils.getString(R.string.MESSAGE), ResourceUtils.getString(R.string.ITEM_NOT_FOUND)).setNegativeVisible(true);
        } else if (baseBarCodeList.size() == 1) {
            BaseBarCode baseBarCode = (BaseBarCode) baseBarCodeList.get(0);
            baseBarCode.initData();
            // The leading %s takes the code, and the format string continues with the resource
            // text, so desc fills the first specifier in that text if it has one.
            String message = String.format("%s:" + ResourceUtils.getString(R.string.SERVICE_EDIT_DONE_MESSAGE), baseBarCode.code, baseBarCode.desc);
            iosDialog = DialogUtil.createMessageDialog(mainActivity, ResourceUtils.getString(R.string.MESSAGE), baseBarCodeList.filterCause, message).setNegativeVisible(true);
            iosDialog.setNegativeButton(ResourceUtils.getString(R.string.COMMON_NO), IOSDialog.NO_OP_ACTION);
            iosDialog.setPositiveButton(ResourceUtils.getString(R.string.COMMON_YES), positiveClickListener);
        } else {
            // Several matches: the list is marked loaded and handed to SelectItemFragment with
            // this fragment as its listener. The return skips show() because no dialog was built.
            baseBarCodeList.setDataLoaded(true);
            SelectItemFragment selectItemFragment = SelectItemFragment.newInstance(baseBarCodeList.getEnterString(),
                "itemNo", baseBarCodeList, this);
            mainActivity.openFragment(selectItemFragment);
            return;
        }
        iosDialog.show();
    }

    @Override
    public void onDataChanged(Object data, Object sender) {
        // Only a BaseBarCode picked in SelectItemFragment is handled. This screen is popped, and
        // the item and its sender are passed on unchanged.
        if (data instanceof BaseBarCode) {
            mainActivity.onBackPressed();
            iDataChangeListener.onDataChanged(data, sender);
        }
    }

    @Override
    public void onPostDataAccess() {
        //do nothing
    }

    @Override
    public void onPostDataAccess(BusinessObject businessObject) {
        //do nothing
    }

    @Override
    public void onPreDataAccess() {
        //do nothing
    }

    @Override
    public void onPreDataAccess(BusinessObject businessObject) {
        //do nothing
    }

    @Override
    public void setModeText(TextView textView) {
        textView.setText(baseBarCodeList.getTitleString());
    }
}
