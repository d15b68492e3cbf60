/*
 * Login dialog that signs the user in by fingerprint instead of a typed password, showing the
 * session user name and passing the vault password to the inherited logon once a finger matches.
 * Scanning starts in onCreate, is cancelled in onStop and restarted in onStart, with
 * isStartAuthenticate and the cancellation signal recording whether a scan is pending. An error, a
 * non-matching finger or the cancel text clears the application's cookies, cancels through
 * onCancel and dismisses.
 */
package b1.mobile.android.fragment.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import core.mobile.android.AppContext;
import app.mobile.util.VaultStore;
import app.mobile.util.NetworkUtils;

import b1.service.mobile.android.R;

public class LoginTouchIDDialogFragment extends LoginDialogFragment {
    private FingerprintManager mFingerprintManager;
    private TextView cancelText;
    /**
     * True while a scan is pending; stays true after success, so onStop cancels nothing and
     * onStart starts no new scan.
     */
    private Boolean isStartAuthenticate = false;
    private CancellationSignal mCancellationSignal;

    /**
     * Cookies are cleared before the cancel callback runs.
     */
    private void cancel() {
        AppContext.getApplication().clearCookies();
        onCancel(null);
    }

    @Override
    protected void initButton() {
    }

    /**
     * No fingerprint manager means the dialog closes; start then returns at once.
     */
    private void initTouchMode() {
        mFingerprintManager = NetworkUtils.getFingerprintManager(getContext());
        if (null == mFingerprintManager) {
            dismiss();
        }
    }

    /**
     * Title goes into the arguments bundle; the listener is set straight on the new fragment.
     */
    public static LoginDialogFragment newInstance(String title, app.DataAccessListener dialogListener) {
        LoginTouchIDDialogFragment frag = new LoginTouchIDDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        frag.dialogListener = dialogListener;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scanning starts here; onStart's call is guarded by the flag, so it does not start twice.
        initTouchMode();
        start();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getString("title");
        View view = getActivity().getLayoutInflater().inflate(R.layout.touch_id_dialog_login, null);
        loading = (ImageView) view.findViewById(R.id.loading);
        textUserName = (TextView) view.findViewById(R.id.userName);
        textUserName.setText(b1.mobile.mbo.login.LoginSession.getUserName());
        cancelText = (TextView) view.findViewById(R.id.touch_id_cancel_tv);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false); // prevents the dialog from being dismissed if someone touches outside the dialog area.
        dialog.setCancelable(false); // prevents the dialog from being dismissed if people hit the back button.

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Example: a 1080-pixel-wide screen gives a 756-pixel dialog.
            int screenWidth = (int) (metrics.widthPixels * 0.7);
            // set height to wrap content
            dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!isStartAuthenticate) {
            start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only a pending scan and clears the flag so onStart starts a fresh one.
        if (null != mCancellationSignal && isStartAuthenticate) {
            isStartAuthenticate = false;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }


    public void start() {
        if (null == mFingerprintManager) return;
        // FingerprintManager needs API 23; below it, or without hardware or enrolled fingerprints,
        // no scan starts and the dialog stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!mFingerprintManager.isHardwareDetected() ||
                    !mFingerprintManager.hasEnrolledFingerprints()) {
                // No finger access was detected.
            } else {
                mCancellationSignal = new CancellationSignal();
                mFingerprintManager.authenticate(null, mCancellationSignal, 0, callback, null);
                isStartAuthenticate = true;
            }
        }
    }

    private FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            cancel();
            dismiss();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // The scan is finished, so there is nothing to cancel later.
            mCancellationSignal = null;
            logon(VaultStore.getInstance().getPassword());
            // Cancel is disabled once logon has begun.
            cancelText.setClickable(false); // still cannot click "cancel" button since fingerID was OK.
            cancelText.setOnClickListener(null);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            Toast.makeText(getContext(), "onAuthenticationHelp:" + helpString, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthenticationFailed() {
            cancel();
            dismiss();
        }
    };
}
