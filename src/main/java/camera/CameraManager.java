package camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the device camera for the bar-code scan screens: opens it onto the preview surface,
 * starts and stops the preview, switches the torch and releases it. One instance exists at a
 * time; init creates it for a context and release drops it.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;

    /**
     * Camera.Parameters.FLASH_MODE_OFF or FLASH_MODE_TORCH.
     */
    public String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Does nothing while an instance exists.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    /**
     * Null until init.
     */
    public static CameraManager getInstance() {
        return cameraManager;
    }

    /**
     * Releases the camera of an earlier scan screen, so the next one opens it afresh.
     */
    public static void prepare() {
        if (cameraManager != null) {
            cameraManager.release();
        }
    }

    public static boolean isFlashSupported() {
        return cameraManager != null
                && cameraManager.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Opens the camera, if not yet open, and shows its preview on the surface.
     *
     * @throws IOException when there is no camera or the surface cannot take the preview
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);
        applyFlashMode();
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message what: the frame bytes as obj, the
     * preview width and height as arg1 and arg2. Does nothing while there is no preview.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * Closes the camera and drops this instance; init then creates a new one.
     */
    public void release() {
        closeDriver();
        cameraManager = null;
    }

    /**
     * Switches the torch on or off and returns the new mode.
     */
    public String toggleFlashMode() {
        flashMode = Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)
                ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
        applyFlashMode();
        return flashMode;
    }

    private void applyFlashMode() {
        if (camera != null && isFlashSupported()) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }
}
