/*
 * Dialog that authenticates a fingerprint and reports the outcome to an IDataChangeListener,
 * passing itself each time. show displays it, looks up the FingerprintManager and, on API 23 and
 * later, starts authentication. Success reports a new TouchMode and dismisses; errors and help
 * report null; either button reports "cancel_touch_mode" when touch mode is on. onStop cancels a
 * pending authentication, and the touch-mode flag chooses between showing the user name and
 * showing the app name with a confirm prompt.
 */
package b1.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.mbo.login.TouchMode;
import app.mobile.util.AppSettings;
import app.mobile.util.NetworkUtils;

import b1.service.mobile.android.R;

public class TouchIdDialog extends Dialog implements View.OnClickListener
{
    private Context context;

    private TextView cancelTextView;
    private TextView inputTextView;
    private View divider;
    private ImageView iconView;
    private CancellationSignal cancellationSignal;
    private IDataChangeListener listener;
    private Boolean authenticating = false;

    private FingerprintManager fingerprintManager;

    /**
     * Read once by initViews in onCreate, so setTouchEnabled must be called before the first show;
     * a null value throws when unboxed.
     */
    private Boolean touchEnabled = true;

    public TouchIdDialog(Context context, IDataChangeListener listener)
    {
        super(context);

        this.context = context;
        this.listener = listener;
    }

    private void initFingerprintManager()
    {
        fingerprintManager = NetworkUtils.getFingerprintManager(getContext());
        // Without a manager the dialog reports null and closes itself; startListening then returns
        // immediately.
        if (fingerprintManager == null)
        {
            listener.onDataChanged(null, this);
            dismiss();
        }
    }

    private void initViews()
    {
        TextView title = ((TextView) findViewById(R.id.appname));
        TextView confirm = ((TextView) findViewById(R.id.confirm));
        inputTextView = (TextView) findViewById(R.id.touch_id_input_tv);
        divider = findViewById(R.id.divider_btn);
        inputTextView.setOnClickListener(this);
        if (touchEnabled)
        {
            title.setVisibility(View.GONE);
            confirm.setText(new AppSettings().getUserName());
        }
        else
        {
            confirm.setText(R.string.TOUCH_ID_CONFIRM);
            String appName = getContext().getString(AppContext.getInstance().getStringConfig().getTouchIdAppString());
            title.setText(appName);
            title.setVisibility(View.VISIBLE);
        }
        cancelTextView = (TextView) findViewById(R.id.touch_id_cancel_tv);
        cancelTextView.setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.ic_touch_id);
    }

    public void setTouchEnabled(Boolean enabled)
    {
        this.touchEnabled = enabled;
    }

    public void showControls()
    {
        if (touchEnabled)
        {
            inputTextView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    public void startListening()
    {
        if (fingerprintManager == null)
        {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            cancellationSignal = new CancellationSignal();
            // No crypto object, flags 0 and a null handler; the signal lets onStop abort the
            // session.
            fingerprintManager.authenticate(null, cancellationSignal, 0, callback, null);
            authenticating = true;
        }
    }

    /**
     * Error and help shake the icon and report null; a plain failed match only shakes and reveals
     * the controls, with no listener report.
     */
    private FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback()
    {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString)
        {
            shakeIcon();
            listener.onDataChanged(null, TouchIdDialog.this);
            // Reveals the alternate-input controls, only in touch mode.
            showControls();
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
        {
            shakeIcon();
            listener.onDataChanged(null, TouchIdDialog.this);
            // Shows the framework's help text prefixed with the callback name.
            Toast.makeText(context, "onAuthenticationHelp:" + helpString, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
        {
            listener.onDataChanged(new TouchMode(), TouchIdDialog.this);
            dismiss();
        }

        @Override
        public void onAuthenticationFailed()
        {
            shakeIcon();
            showControls();
        }
    };

    public void shakeIcon()
    {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shack_animation);
        // The icon returns to its original position when the shake ends.
        shake.setFillAfter(false);
        iconView.startAnimation(shake);
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons behave the same; outside touch mode they close the dialog without a report.
        if (v.getId() == R.id.touch_id_cancel_tv)
        {
            if (touchEnabled)
            {
                listener.onDataChanged("cancel_touch_mode", this);
            }
        }
        else if (v.getId() == R.id.touch_id_input_tv)
        {
            if (touchEnabled)
            {
                listener.onDataChanged("cancel_touch_mode", this);
            }
        }
        else
        {
            // Clicks on any other view are ignored and leave the dialog open.
            return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_touch_id);
        initViews();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (cancellationSignal != null)
        {
            // The flag limits cancelling to a session that startListening began; both are reset so
            // a later stop does nothing.
            if (authenticating)
            {
                authenticating = false;
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }

    @Override
    public void show()
    {
        super.show();
        initFingerprintManager();
        startListening();
    }
}
