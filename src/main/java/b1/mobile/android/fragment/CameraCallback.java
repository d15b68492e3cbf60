/*
 * Hooks to start a camera intent with a request code and react once it opens.
 */
package b1.mobile.android.fragment;

import android.content.Intent;

public interface CameraCallback {

	void startCamera(Intent in, int requestcode);

	void afterCameraOpened();
}
