package oidc;

import androidx.fragment.app.Fragment;

import app.mobile.util.ResourceUtils;
import app.mobile.util.ToastUtils;

import b1.service.mobile.android.R;

/**
 * Helper of the OIDC logon screen.
 */
public class OidcAgent {

    /**
     * request code of the activities the agent starts; results with it come back to
     * handleAuthResult.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * The agent starts no activity of its own, so no result with REQUEST_CODE is waited for.
     */
    public void handleAuthResult() {
    }

    /**
     * Tells the user on the given screen that the logon failed.
     */
    public void reportError(Fragment fragment) {
        ToastUtils.showToast(fragment.getContext(), ResourceUtils.getString(R.string.LOGIN_FAILED_TITLE));
    }
}
