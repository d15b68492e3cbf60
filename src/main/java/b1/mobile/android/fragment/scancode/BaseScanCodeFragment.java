/*
 * Shows a camera preview that decodes barcodes and passes each decoded text on to an optional
 * listener. The lifecycle drives the camera in order: onAttach stores the activity, onCreate sets
 * up the beep helper and the camera manager, and initContentView finds the viewfinder. onResume
 * then opens the camera at once if the surface already exists, or leaves that to surfaceCreated.
 * The CaptureActivityHandler built in initCamera delivers results to handleDecode, which honours
 * the forceBlock flag. onPause quits decoding and closes the driver, so every resume has to open
 * the camera again.
 */
package b1.mobile.android.fragment.scancode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.BaseFragment;
import b1.mobile.zxing.BeepManager;
import b1.mobile.zxing.decoding.CaptureActivityHandler;
import b1.mobile.zxing.decoding.InactivityTimer;
import b1.mobile.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import b1.service.mobile.android.R;

import camera.CameraManager;

public class BaseScanCodeFragment extends BaseFragment implements SurfaceHolder.Callback,IDataChangeListener{
    private CaptureActivityHandler handler;
    public ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface currently exists. The SurfaceHolder callbacks set and
     * clear it, and initContentView resets it. It decides whether onResume opens the camera
     * directly or waits for surfaceCreated.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private BaseMainActivity mainActivity;
    private View contentView;
    /**
     * While this is true, handleDecode drops results without a beep. setForceBlock also stops the
     * preview when it sets the flag.
     */
    private boolean forceBlock = false;//禁止识别条码
    private Handler notifyHandler = null;

    public BaseScanCodeFragment(){

    }

    /**
     * The listener receives each decoded text through onDataChanged. The no-argument constructor
     * leaves it null, and then results go nowhere until setiDataChangeListener is called.
     */
    public BaseScanCodeFragment(IDataChangeListener listener){
        this.iDataChangeListener = listener;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public CaptureActivityHandler getHandler() {
        return handler;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_scan_code_layout;
    }

    protected String getTitle(){
        return  "";
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Called with a decoded result. When not blocked, it beeps, resets the inactivity timer and
     * forwards obj.getText() with this fragment as the controller. beepManager comes from onCreate
     * and inactivityTimer from initContentView, so both must have run before the first decode.
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        if(forceBlock)
            return;
        beepManager.playBeepAndVibrate();
        inactivityTimer.onActivity();
        onDataChanged(obj.getText(),this);
    }

    /**
     * If opening fails with an IOException or a RuntimeException, the error is reported and no new
     * handler is created, so no decoding starts.
     */
    protected void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            reportCameraError(ioe);
            return;
        } catch (RuntimeException e) {
            reportCameraError(e);
            return;
        }
        // Created only after the driver has opened. Each successful open replaces the previous
        // handler.
        handler = new CaptureActivityHandler(this, decodeFormats,
                characterSet);
    }

    /**
     * Logs the error with its stack trace. The toast appears only when an activity has been
     * stored; before onAttach, mainActivity is null and only the log entry is written.
     */
    private void reportCameraError(Exception e) {
        Log.e("BaseScanCodeFragment", "Camera could not be opened", e);
        if (mainActivity != null) {
            Toast.makeText(mainActivity, "Camera unavailable", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        this.contentView = contentView;
        viewfinderView = (ViewfinderView) this.contentView.findViewById(R.id.viewfinder_view);
        // Relies on onAttach having already stored the activity that the timer receives here.
        inactivityTimer = new InactivityTimer(mainActivity);
        // A newly built view has no surface yet, and surfaceCreated sets this flag once it does.
        hasSurface = false;
    }

    public boolean isForceBlock() {
        return forceBlock;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseMainActivity, so this
        // fragment must be placed in one.
        mainActivity = (BaseMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beepManager = new BeepManager(getActivity());
        // CameraManager must be initialised here before getInstance is used in onResume, onPause
        // and setForceBlock.
        CameraManager.init(getContext());
    }

    public IDataChangeListener iDataChangeListener;

    @Override
    public void onDataChanged(Object data, Object controller) {
        if(iDataChangeListener != null){
            iDataChangeListener.onDataChanged(data, controller);
        }
    }

    @Override
    public void onDestroy() {
        // The handler was already asked to quit in onPause. Here the reference is dropped and the
        // inactivity timer is shut down.
        handler = null;
        inactivityTimer.shutdown();
        if(notifyHandler != null){
            notifyHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The handler is quit before the camera driver is closed, and this order holds on every
        // pause.
        if (handler != null) {
            handler.quitSynchronously();
        }
        CameraManager.getInstance().closeDriver();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) contentView
                .findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface survived the pause, the camera opens immediately. Otherwise this
        // fragment registers as the holder callback and opening waits for surfaceCreated.
        // SURFACE_TYPE_PUSH_BUFFERS is a deprecated setting that newer Android versions ignore.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * Blocking stops the preview and pauses the viewfinder drawing. Unblocking starts both again
     * and, if a handler exists, asks it to resume decoding. Calls need onCreate and
     * initContentView to have run first.
     */
    public void setForceBlock(boolean isNeedBlock) {
        this.forceBlock = isNeedBlock;
        if(forceBlock){
            CameraManager.getInstance().stopPreview();
            viewfinderView.pauseDrawing();
        }else{
            CameraManager.getInstance().startPreview();
            viewfinderView.resumeDrawing();
            if(handler != null){
                handler.restartPreviewAndDecode();
            }
        }
    }

    public void setiDataChangeListener(IDataChangeListener iDataChangeListener) {
        this.iDataChangeListener = iDataChangeListener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is reset here; the camera itself is closed in onPause.
        hasSurface = false;
    }
}
