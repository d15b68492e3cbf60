/*
 * Shows a modal password dialog that logs the current session user back on. Pressing OK clears
 * cookies, starts a spinning indicator and calls logon. When online, it checks the connection
 * through MobileServiceAgent. On success it broadcasts a logon event, records the server version,
 * marks the session logged in, resends any pending network request and reports success to the
 * DataAccessListener. When offline, it compares the entry with the password held in VaultStore.
 * Cancel, a failed check or a wrong offline password all call onSessionReady on the host
 * BaseActivity.
 */
package b1.mobile.android.fragment.login;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import core.mobile.android.IDataChangeListener;
import core.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import core.mobile.android.AppContext;
import app.DataAccessListener;
import app.mobile.http.agent.DemoServerGenerator;
import app.mobile.http.agent.MobileServiceAgent;
import app.mobile.mbo.gdpr.GDPRCheck;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.ResourceUtils;
import app.mobile.util.AppSettings;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ThemeWidgets;
import app.mobile.util.DimensionUtils;
import app.mobile.util.VaultStore;
import network.NetworkManager;
import callback.HttpCallListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import b1.service.mobile.android.R;

public class LoginDialogFragment extends DialogFragment implements IDataChangeListener {

    EditText editTextToken;

    TextView textUserName;

    DataAccessListener dialogListener;
    MobileServiceAgent logonAgent = null;

    int B1color3_id = ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getColor3());
    int B1color4_id = ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getColor4());
    /**
     * Resolved once, when the instance is built; initButton uses this colour to tint the platform
     * title divider.
     */
    int B1color7_id = ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getColor7());

    ImageView loading;

    /**
     * Keeps the running spinner so that a later RotateAnimation call or onDestroyView can cancel
     * it.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Only callFailed acts: a null throwable shows the generic INTERNAL_SERVER_ERROR toast,
     * otherwise the throwable's own message is shown.
     */
    protected HttpCallListener mAuthenticationListener = new HttpCallListener() {

        @Override
        public void onPreExecute() {

        }

        @Override
        public void callFailed(Throwable result) {
            Toast toast;
            if (result == null) {
                toast = Toast.makeText(getActivity(), R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT);
            }
            toast.show();
        }

        @Override
        public void onPostExecute() {

        }

        @Override
        public void callSuccess(String result) {

        }

    };

    /**
     * The listener is stored on the instance and not in the arguments bundle, so it does not
     * survive the system recreating the fragment; onCreate then falls back to the host activity.
     */
    public static LoginDialogFragment newInstance(String title, DataAccessListener listener) {
        LoginDialogFragment frag = new LoginDialogFragment();
        if (AppSettings.getInstance().isDemo()) {
            frag = new LoginDialogFragment();
        } else {
            frag = new LoginDialogFragment();
        }
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        frag.dialogListener = listener;
        return frag;
    }

    private void RotateAnimation(){
        loading.setVisibility(View.VISIBLE);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // Thirteen keyframes from 0 to 360 degrees in 30-degree steps over 1000 ms, restarting
        // each time, give one full turn per second for as long as the animator runs.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(loading, "rotation", 0f, 30F, 60F, 90F, 120F, 150F, 180F, 210F, 240F, 270F, 300F, 330F, 360f);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setRepeatMode(ObjectAnimator.RESTART);
        rotate.setDuration(1000);
        rotate.start();
        rotateAnimator = rotate;
    }

    @Override
    public void onDestroyView() {
        // The animator repeats forever, so it is cancelled here to stop it running against a view
        // that is being torn down.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        super.onDestroyView();
    }

    /**
     * Called from onStart because AlertDialog buttons can be fetched only after the dialog has
     * been created.
     */
    protected void initButton() {
        Resources r = getResources();
        // Relies on onCreateDialog returning an AlertDialog.
        final Button positiveButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        // In demo mode the password field is prefilled, so OK starts enabled; otherwise it stays
        // disabled until the text watcher sees some input.
        if (AppSettings.getInstance().isDemo()) {
            ThemeWidgets.enableButton(positiveButton);
            positiveButton.setEnabled(true);
        } else {
            positiveButton.setEnabled(false);
            ThemeWidgets.disableButton(positiveButton);
        }

        final Button negativeButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_NEGATIVE);
        ThemeWidgets.enableButton(negativeButton);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons stop taking clicks while the logon runs, so a second tap cannot
                // start a second request.
                negativeButton.setClickable(false);
                positiveButton.setClickable(false);
                String token = null;
                if (editTextToken != null) {
                    // token has been set
                    token = editTextToken.getEditableText().toString();
                }
                editTextToken.setEnabled(false);
                logon(token);
            }
        });

        // Looks up the platform's title divider by resource name; themes that lack it return no
        // view, hence the null check.
        int dividerId = r.getIdentifier("titleDivider", "id", "android");
        View divider = getDialog().findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(B1color7_id);
        }
    }

    /**
     * The result is not returned; it is reported through dialogListener, the host's
     * onSessionReady, a toast, or the dialog's dismissal.
     */
    protected void logon(final String password) {

        // Cookies are cleared before the spinner starts, so the connection check does not carry
        // the previous session's cookies.
        AppContext.getApplication().clearCookies();
        RotateAnimation();
        if (NetworkUtils.isOnline()) {
            dialogListener.onPreDataAccess();
            // A null password leaves the password already stored in LoginSession unchanged.
            if (password != null) {
                LoginSession.setPassword(password);
            }

            logonAgent = new MobileServiceAgent(mAuthenticationListener);
            logonAgent.retryCheckConnection(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Intent intent = new Intent("LOCAL_BROADCAST_LOGON");
                    AppContext.getInstance();
                    LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                    // The service version string is parsed as a float, for example "1.5" gives
                    // 1.5f. A non-numeric value throws NumberFormatException before the session is
                    // marked logged in.
                    VersionController.setCurrentVersion(Float.parseFloat(Connect.getInstance().currentMobileServiceVersion));

                    LoginSession.setLoggedIn(Boolean.TRUE);
                    LoginSession.saveToPreferences();
                    // A request parked while the session was down is queued again once, and then
                    // cleared so it is not resent.
                    if (NetworkManager.getInstance().pendingRequest != null) {
                        NetworkManager.getInstance().add(NetworkManager.getInstance().pendingRequest);
                        NetworkManager.getInstance().setPendingRequest(null);
                    }
                    dialogListener.onPostDataAccess();
                    // Online success passes a GDPRCheck built from two empty strings as the result
                    // data.
                    dialogListener.onDataAccessSuccess(new GDPRCheck("", ""));
                    getDialog().dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialogListener.onPostDataAccess();
                    dialogListener.onDataAccessFailed(null, error);
                    // On failure the dialog is not dismissed here; the host BaseActivity is told
                    // the session is ready.
                    BaseActivity activity = ((BaseActivity) getActivity());
                    activity.onSessionReady();

                }
            });
        } else {

            // Offline there is no server to ask, so a null entry or one that differs from the
            // VaultStore password counts as wrong.
            if (password == null || !password.equals(VaultStore.getInstance().getPassword())) {
                BaseActivity activity = (BaseActivity) getActivity();
                Toast.makeText(getActivity(), R.string.WRONG_PASSWORD, Toast.LENGTH_SHORT).show();
                activity.onSessionReady();
            } else {
                dialogListener.onPostDataAccess();
                // Offline success passes null as the result data, unlike the GDPRCheck passed on
                // the online path.
                dialogListener.onDataAccessSuccess(null);
                getDialog().dismiss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The soft keyboard opens and the password field takes focus as soon as the dialog shows.
        if (editTextToken != null) {
            // token has been set
            // show keyboard automatically
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editTextToken.requestFocus();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a BaseActivity host is notified; any other host just sees the dialog close.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.onSessionReady();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Try to assume dailogListener by its host.
        if (dialogListener == null
                && getActivity() instanceof DataAccessListener) {
            // Covers a recreated fragment whose listener field was lost, provided the host
            // implements DataAccessListener.
            dialogListener = (DataAccessListener) getActivity();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the title that newInstance put into the arguments bundle.
        String title = getArguments().getString("title");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(
                R.layout.dialog_login,
                null);
        loading = (ImageView) dialogView.findViewById(R.id.loading);

        editTextToken = (EditText) dialogView
                .findViewById(R.id.pwd);
        if (AppSettings.getInstance().isDemo()) {
            String userCode = LoginSession.current.getUserCode();
            // In demo mode the password is derived from the current session's user code and
            // prefilled.
            String passWord = DemoServerGenerator.getPassword(userCode);
            editTextToken.setText(passWord);
        }
        editTextToken.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit: an empty field disables OK, and any text enables it again.
                Button positiveButton = ((AlertDialog) getDialog())
                        .getButton(Dialog.BUTTON_POSITIVE);
                if (editTextToken.getText().toString() == null
                        || editTextToken.getText().toString().equals("")) {
                    positiveButton.setEnabled(false);
                    ThemeWidgets.disableButton(positiveButton);
                } else {
                    positiveButton.setEnabled(true);
                    ThemeWidgets.enableButton(positiveButton);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        textUserName = (TextView) dialogView.findViewById(R.id.userName);
        textUserName.setText(LoginSession.getUserName());
        View customTitleView = getActivity().getLayoutInflater().inflate(
                R.layout.alert_dialog_title,
                null);
        TextView titletextView = (TextView) customTitleView
                .findViewById(R.id.titletext);
        titletextView.setPadding(DimensionUtils.dpToPx(20),
                DimensionUtils.dpToPx(10),
                DimensionUtils.dpToPx(20),
                DimensionUtils.dpToPx(10));
        titletextView.setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCustomTitle(customTitleView)
                .setPositiveButton(R.string.COMMON_OK,
                        null);
        builder.setNegativeButton(R.string.COMMON_CANCEL,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears cookies, then takes the same cancel path as onCancel, which
                        // notifies the host BaseActivity.
                        AppContext.getApplication().clearCookies();
                        onCancel(dialog);
                    }
                });
        builder.setView(dialogView);
        Dialog resultDialog = builder.create();
        // Neither an outside touch nor the back key closes the dialog; only the two buttons do.
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(false);
        return resultDialog;
    }

    @Override
    public void onDataChanged(Object data, Object sender) {
        if (data instanceof GDPRCheck) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the OK button's enabled state and click handler are set up again
        // every time the dialog becomes visible.
        initButton();
    }

}
