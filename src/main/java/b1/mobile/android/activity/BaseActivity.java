/*
 * Abstract base for the app's activities. It offers one shared DataAccessListener that toggles the
 * progress view around data access and turns failures into alerts, toasts or a logon prompt. It
 * also provides single-slot dialog display, back-press handling with an optional two-press exit,
 * and connectivity relaying. Subclasses supply getProgressView, where null disables progress
 * display, and onSessionReady, which several error and relogon paths call. onCreate registers the
 * activity with the application and registers a connectivity receiver, which onDestroy
 * unregisters. Each connectivity change notifies an optional NetworkStateListener and sends a
 * local "LOCAL_NETWORK_CHANGE" broadcast.
 */
package b1.mobile.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.DataAccessListener;
import app.mobile.mbo.gdpr.GDPRCheck;
import app.mobile.mbo.gdpr.GdprHelper;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;

import b1.mobile.android.fragment.login.LoginDialogFragment;
import b1.mobile.android.fragment.login.LoginTouchIDDialogFragment;
import b1.mobile.dao.DataWriteException;
import b1.mobile.dao.MethodForbiddenOnDemoException;
import b1.mobile.http.exception.InternalServerError;
import b1.mobile.http.exception.RelogonException;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.http.exception.ServerProcessException;
import b1.mobile.http.exception.SessionKickOffException;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import core.mobile.android.AppContext;
import core.mobile.android.VersionController;
import b1.mobile.android.fragment.AlertDialogFragment;

import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import model.BusinessObject;

import org.json.JSONException;
import org.json.JSONObject;

import b1.service.mobile.android.R;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Returned by getDataAccessListener and passed to the login dialogs, so data access and logon
     * results from these all arrive here.
     */
    private final DataAccessListener requestListener = new DataAccessListener() {

        @Override
        public void onDataAccessSuccess(BusinessObject result) {
            // Connect results need no further work here. A GDPRCheck result starts a GDPR status
            // check, and any other result is ignored.
            if (result instanceof Connect) {
                return;
            } else if(result instanceof GDPRCheck) {
                GdprHelper.checkGdprStatus();
            }
        }

        @Override
        public void onPreDataAccess(BusinessObject request) {

        }

        @Override
        public void onPreDataAccess() {
            // Pairs with onPostDataAccess below: the progress view is visible from the start of an
            // access until it ends.
            showProgress();
        }

        @Override
        public void onPostDataAccess() {
            hideProgress();
        }

        @Override
        public void onPostDataAccess(BusinessObject result) {

        }

        @Override
        public void onDataAccessFailed(BusinessObject request, Throwable t) {
            // Checked in this order. Volley errors get detailed handling. A DataWriteException
            // shows its server-supplied title and message. Demo-server limits and network
            // exceptions show toasts. A session kick-off shows an alert that closes the app.
            // Anything else shows a generic internal-server-error alert.
            if (VolleyError.class.isInstance(t)) {
                handleVolleyError(request, (VolleyError) t);
            } else if (DataWriteException.class.isInstance(t)) {
                DataWriteResult result = ((DataWriteException) t).getResult();
                // The listener is empty, so the button only dismisses the alert.
                showAlert(result.ErrorTitle, result.ErrorMessage, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            } else if (MethodForbiddenOnDemoException.class.isInstance(t)) {
                Toast.makeText(BaseActivity.this, ResourceUtils.getString(R.string.DEMO_SERVER_LIMITATION), Toast.LENGTH_LONG).show();
            } else if (SessionKickOffException.class.isInstance(t)) {
                showConnectionFailure();
            } else if (ConnectException.class.isInstance(t) || UnknownHostException.class.isInstance(t)){
                String message = t.getLocalizedMessage();
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
            } else {
                showAlert(ResourceUtils.getString(android.R.string.dialog_alert_title),
                        ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR), new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
            }
        }

        // Handles a Volley error by cause first, then by HTTP status. A NoConnectionError skips
        // straight to the connection-failed toast at the end.
        protected void handleVolleyError(BusinessObject request, VolleyError e) {
            if (!NoConnectionError.class.isInstance(e)) {
                if (e instanceof ServerProcessException) {
                    showAlert(ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED), ((ServerProcessException) e).getErrorMessage(), null);
                    return;
                }
                // Checked before the relogon cases, so a RelogonException whose cause has a
                // non-empty message shows an alert instead of the logon dialog.
                if (e.getCause() != null && !TextUtils.isEmpty(e.getCause().getMessage())) {
                    showAlert(ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED), e.getCause().getMessage(), null);
                    return;
                }
                // relogon
                if (RelogonException.class.isInstance(e)) {
                    showLogon();
                    return;
                } else if (SLDLogonException.class.isInstance(e)) {
                    Toast.makeText(BaseActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    onSessionReady();
                    return;
                }

                // get status code
                int statusCode = -1;
                // The response status wins. An InternalServerError without a response counts as
                // 500. Anything else stays -1 and falls through to the final toast.
                if (e.networkResponse != null) {
                    statusCode = e.networkResponse.statusCode;
                } else if (InternalServerError.class.isInstance(e)) {
                    statusCode = 500;
                }

                // handle error by status code
                if (statusCode != -1) {
                    switch (statusCode) {
                        case 500:
                            // The toast shows the connection-failed text followed by the exception
                            // message.
                            showErrorWithDetail(e.getMessage());
                            break;
                        case 401:
                            //To distinguish e.g: Not logon from other device
                            if (!VersionController.isOidcEnabled()){
                                String loginErrorCode = null;
                                try {
                                    loginErrorCode = parseErrorCode(new String(e.networkResponse.data, "UTF-8"));
                                    if (loginErrorCode.equals("-900003")) {
                                        Toast.makeText(BaseActivity.this, R.string.LOGON_FROM_OTHER, Toast.LENGTH_LONG).show();
                                    } else if (loginErrorCode.equals("-900002")) {
                                        Toast.makeText(BaseActivity.this, R.string.INVALID_LISENCE_TYPE, Toast.LENGTH_LONG).show();
                                    } else if(loginErrorCode.equals("-900001")) {
                                        Toast.makeText(BaseActivity.this, R.string.INVALID_INSTALLNO, Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(BaseActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    onSessionReady();
                                } catch (JSONException e1) {
                                    Toast.makeText(BaseActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    Toast.makeText(BaseActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Under OIDC, showLogon itself calls onSessionReady instead of
                                // opening a dialog.
                                showLogon();
                            }
                            break;

                        case 404:
                            // A 404 shows nothing: the return after the switch skips the final
                            // toast.
                            break;
                        case 403:
                            try {
                                // The body must follow the error.message.value shape read by
                                // parseErrorMessage. Otherwise a processing-failed toast replaces
                                // the alert.
                                String errorBody = new String(e.networkResponse.data, "UTF-8");
                                String errorMessage = parseErrorMessage(errorBody);
                                showProcessingError(errorMessage);
                            } catch (JSONException jsonException) {
                                Toast.makeText(BaseActivity.this, R.string.ERROR_PROCESSING_FAILED, Toast.LENGTH_LONG).show();
                            } catch(Exception exception) {
                                Toast.makeText(BaseActivity.this, R.string.ERROR_PROCESSING_FAILED, Toast.LENGTH_LONG).show();
                            }
                            break;
                        default:
                            // customized error message parsed from server response.
                            if (request instanceof DataWriteResult) {
                                DataWriteResult result = (DataWriteResult) request;
                                if (!StringUtils.isNullOrEmpty(result.ErrorTitle)) {
                                    showAlert(result.ErrorTitle, e.getMessage(), null);
                                    return;
                                }
                            }
                            Toast.makeText(BaseActivity.this, TextUtils.isEmpty(e.getMessage()) ? ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR) : e.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                    // Every case with a known status ends here, so the toast below runs only for
                    // NoConnectionError or when no status code was found.
                    return;
                }
            } else {
                if(e.getCause() != null) {
                    if((e.getCause() instanceof SSLHandshakeException)) {
                        // SSL handshake failures are reported as a plain connection failure below
                    }
                }
            }
            showToast(ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED));
        }
    };

    /**
     * Set by the first back press when a two-press exit applies, and cleared by exitHandler two
     * seconds later.
     */
    private boolean exitPending = false;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity.
     */
    Handler exitHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    };

    private NetworkStateListener networkStateListener = null;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives changes while the
     * activity exists.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (networkStateListener != null) {
                networkStateListener.onNetWorkStateChange();
            }

            Intent localIntent = new Intent("LOCAL_NETWORK_CHANGE");
            LocalBroadcastManager.getInstance(AppContext.getInstance().getApplication()).sendBroadcast(localIntent);
        }
    };


    public interface NetworkStateListener {
        void onNetWorkStateChange();
    }


    private boolean backPressEnabled = true;

    public void hideSoftKeyboard() {
        // Hide soft keyboard;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a view has focus. Otherwise
        // it does nothing.
        boolean isImmActive = imm.isActive();
        View v = getCurrentFocus();
        if (isImmActive && v != null) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected LoginDialogFragment createLoginDialog() {
        // Chooses the Touch ID login dialog when the current session reports it ready. Both
        // dialogs share this activity's requestListener.
        if (LoginSession.current.isTouchIdReady(this)) {
            return LoginTouchIDDialogFragment.newInstance(ResourceUtils.getString(R.string.LOGIN), getDataAccessListener());
        } else {
            return LoginDialogFragment.newInstance(ResourceUtils.getString(R.string.LOGIN), getDataAccessListener());
        }
    }


    protected abstract View getProgressView();


    public void disableBackPress() {
        backPressEnabled = false;
    }

    public void enableBackPress() {
        backPressEnabled = true;
    }

    public DataAccessListener getDataAccessListener() {
        return requestListener;
    }


    /**
     * The top-level "errorCode" wins, else error.code is used. For example
     * {"error":{"code":-5002}} gives "-5002". If both are absent, get throws JSONException.
     */
    protected String parseErrorCode(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        Object object = jo.opt("errorCode");
        if (object != null) {
            return object.toString();
        }
        return ((JSONObject) jo.get("error")).get("code").toString();
    }

    protected String parseErrorMessage(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        // Expects {"error":{"message":{"value":…}}}. A missing key throws JSONException, and a
        // non-object value fails the cast.
        return ((JSONObject) ((JSONObject) jo.get("error")).get("message")).get("value").toString();
    }

    public void hideProgress() {
        // With a null progress view, hideProgress and showProgress do nothing and isProgressShown
        // returns false.
        if (getProgressView() != null)
            getProgressView().setVisibility(View.GONE);
    }

    protected boolean isProgressShown() {
        return getProgressView() != null ? getProgressView().isShown() : false;
    }

    public boolean isExitAllowed() {
        return false;
    }

    /**
     * @return true (the default) to pass back presses straight to the default handling;
     * false makes an empty back stack require two back presses to exit
     */
    boolean isDoubleBackExitEnabled() {
        return true;
    }

    /**
     * callback when session is ready or has established. refresh your view
     * here.
     */
    public abstract void onSessionReady();

    protected void showProcessingError(String message) {
        showAlert(getString(R.string.ERROR_PROCESSING_FAILED), message, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }


    /**
     * Pressing the button finishes this activity and calls the application's onTerminate.
     */
    public void showConnectionFailure() {
        showAlert(ResourceUtils.getString(android.R.string.dialog_alert_title), ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                // kill it
                AppContext.getInstance().getApplication().onTerminate();
            }
        });
    }

    public void showLogon() {
        // Under OIDC no login dialog is shown; the subclass is asked to refresh instead.
        if (VersionController.isOidcEnabled()) {
            this.onSessionReady();
        }else{
            showDialog(createLoginDialog());
        }

    }


    public void setNetworkStateListener(NetworkStateListener networkStateListener) {
        this.networkStateListener = networkStateListener;
    }


    /**
     * show one alert dialog, replacing any dialog already shown
     *
     * @param title dialog title
     * @param message dialog message
     * @param listener click listener of the dialog button, may be null
     */
    public void showAlert(String title, String message, OnClickListener listener) {
        showDialog(AlertDialogFragment.create(title, message, listener));
    }

    /**
     * show dialog and hide exist dialog
     *
     * @param dialog is dialog to show
     */
    public void showDialog(DialogFragment dialog) {
        // All dialogs share the tag "dialog", so the previous one is removed in the same
        // transaction that shows the new one. An exception from show is logged, not propagated.
        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("dialog");
        FragmentTransaction ft = fm.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }
        try {
            dialog.show(ft, "dialog");
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
    }


    public void showProgress() {
        if (getProgressView() != null) {
            // Being clickable makes the progress view consume touches that reach it while it is
            // shown.
            getProgressView().setClickable(true);
            getProgressView().setVisibility(View.VISIBLE);
        }
    }


    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    protected void showErrorWithDetail(String detail) {
        // For example, the detail "timeout" gives the connection-failed text, a newline, then
        // "timeout". An empty or null detail leaves the text alone.
        StringBuilder message = new StringBuilder(getString(R.string.ERROR_CONNECTION_FAILED));
        if (!TextUtils.isEmpty(detail)) {
            message.append("\n");
            message.append(detail);
        }
        Toast.makeText(this, message.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // While disabled, a back press does nothing at all, including hiding progress.
        if (!backPressEnabled) {
            return;
        }
        /**
         * if progress is displayed, hide the progress.
         */
        if (isProgressShown()) {
            hideProgress();
        }
        // A second press within the window calls onSessionReady and terminates the application.
        // Execution then continues to the checks below.
        if (exitPending) {
            onSessionReady();
            // kill it
            AppContext.getInstance().getApplication().onTerminate();
        }

        /**
         * double back exit or keep alive
         */
        if (isDoubleBackExitEnabled() || getSupportFragmentManager().getBackStackEntryCount() != 0) {
            super.onBackPressed();
            return;
        } else if (!exitPending) {
            exitPending = true;
            // The message is delivered after 2 × 1000 = 2000 ms and clears exitPending, so the
            // second press must come within two seconds.
            exitHandler.sendEmptyMessageDelayed(0, 2 * 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance().getApplication().registerActivity(this);
        // Listens for connectivity changes; onDestroy removes this registration.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }
}
