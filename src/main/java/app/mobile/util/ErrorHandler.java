/*
 * Turns failures from data and server requests into user feedback: an alert dialog, a toast, or a
 * return to the logon screen. handleThrowable dispatches on the exception type and sends a
 * VolleyError to handleVolleyError, which re-dispatches any wrapped cause, handles relogon and SLD
 * logon, and then derives an HTTP status. A 401 status goes to handleServerErrorCode, which shows
 * a toast and calls dismissActivity; every other status goes to handleHttpError. Dialog paths end
 * in showError, which fills in default texts and shows one non-cancelable AlertDialogFragment
 * under the tag "dialog" through showDialog.
 */
package app.mobile.util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.dao.DataWriteException;
import b1.mobile.dao.MethodForbiddenOnDemoException;
import b1.mobile.http.exception.InternalServerError;
import b1.mobile.http.exception.RelogonException;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.http.exception.ServerProcessException;
import b1.mobile.http.exception.SessionKickOffException;
import b1.mobile.mbo.DataWriteResult;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

import model.BusinessObject;
import b1.service.mobile.android.R;

public class ErrorHandler {
    /**
     * Hosts the dialogs and toasts, and receives the logon and session callbacks.
     */
    private BaseMainActivity activity;
    /**
     * Passed to every error dialog; if null, showError replaces it once with a no-op listener and
     * keeps that for later dialogs.
     */
    private DialogInterface.OnClickListener clickListener;

    public ErrorHandler(BaseMainActivity currentActivity, DialogInterface.OnClickListener clickListenerDismiss) {
        activity = currentActivity;
        clickListener = clickListenerDismiss;
    }

    /**
     * Expects a body shaped like {"error":{"code":...}} and returns the code as text whatever its
     * JSON type. A missing key throws JSONException, while a non-object "error" throws
     * ClassCastException, which only the callers' outer catch blocks handle.
     */
    protected String extractErrorCode(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject error = (JSONObject) object.get("error");
        return error.get("code").toString();
    }

    /**
     * Reads error.message.value, e.g. {"error":{"message":{"value":"Denied"}}} gives "Denied".
     */
    protected String extractErrorMessage(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject error = (JSONObject) object.get("error");
        JSONObject message = (JSONObject) error.get("message");
        return message.get("value").toString();
    }

    protected void handleVolleyError(BusinessObject businessObject, VolleyError exception) {
        String message;
        String title;

        // With no connection at all the title is left empty, and showError replaces it with its
        // default title.
        if(NoConnectionError.class.isInstance(exception)) {
            if(exception.getCause() != null) {
                boolean sslError = (exception.getCause() instanceof SSLHandshakeException);
            }

            message = ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED);
            title = "";
            showError(title, message);
        } else if (exception instanceof ServerProcessException) {
            title = ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED);
            message = ((ServerProcessException)exception).getErrorMessage();
            showError(title, message);
        } else {
            // A wrapped cause is checked before the relogon and SLD types, so any exception
            // carrying a cause is re-dispatched through handleThrowable, which comes back here if
            // the cause is itself a VolleyError.
            if(exception.getCause() != null) {
                Throwable cause = exception.getCause();
                handleThrowable(businessObject, cause);
                return;
            } else if (RelogonException.class.isInstance(exception)) {
                // The current screen is left first, then the logon screen is shown on top.
                activity.onBackPressed();
                activity.showLogon();
                return;
            } else if (SLDLogonException.class.isInstance(exception)) {
                Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
                dismissActivity();
                return;
            }
            // -1 marks the absence of a response; handleHttpError maps it to the connection-failed
            // message.
            int statusCode = -1;
            if(exception.networkResponse != null) {
                statusCode = exception.networkResponse.statusCode;
            } else if (InternalServerError.class.isInstance(exception)) {
                statusCode = 500;
            }

            // 401 is the only status answered with a toast and dismissal; every other status,
            // including -1, ends in a dialog.
            if(statusCode == 401) {
                handleServerErrorCode(activity, exception);
            } else {
                handleHttpError(statusCode, businessObject, exception);
                return;
            }
        }
    }

    /**
     * Tells the activity that the session is ready; the null check lets a handler built without an
     * activity skip this.
     */
    protected void  dismissActivity() {
        if (activity != null) {
            activity.onSessionReady();
        }
    }

    /**
     * The checks run in a fixed order and the first matching type wins; each branch ends in a
     * dialog except the session kick-off, which shows a toast.
     */
    public void handleThrowable(BusinessObject businessObject, Throwable error) {
        String title;
        String message;

        if(VolleyError.class.isInstance(error)) {
            handleVolleyError(businessObject, (VolleyError)error);
        } else if(DataWriteException.class.isInstance(error)) {
            DataWriteResult result = ((DataWriteException)error).getResult();
            title = result.ErrorTitle;
            message = result.ErrorMessage;
            showError(title, message);
        } else if (MethodForbiddenOnDemoException.class.isInstance(error)) {
            title = ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED);
            message = ResourceUtils.getString(R.string.DEMO_SERVER_LIMITATION);
            showError(title, message);
        } else if (SessionKickOffException.class.isInstance(error)) {
            Toast.makeText(activity,
                           ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED),
                           Toast.LENGTH_SHORT)
                 .show();
            dismissActivity();
        } else if (ConnectException.class.isInstance(error) || UnknownHostException.class.isInstance(error)) {
            message = error.getLocalizedMessage();
            title = ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED);
            showError(title, message);
        } else {
            // Fallback for all other throwables: the platform alert title with the generic
            // internal-server-error text.
            title = ResourceUtils.getString(android.R.string.dialog_alert_title);
            message = ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR);
            showError(title, message);
        }
    }

    /**
     * Empty texts are replaced, so showError("", null) shows ERROR_PROCESSING_FAILED as the title
     * over INTERNAL_SERVER_ERROR as the message.
     */
    public void showError(String title, String message) {
        if (TextUtils.isEmpty(title)) {
            title = ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED);
        }
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR);
        }
        if (clickListener == null) {
            clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // DO NOTHING
                }
            };
        }
        showDialog(activity, AlertDialogFragment.create(title, message, clickListener));
    }

    public void showDialog(BaseMainActivity activity, DialogFragment dialogFragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // A fragment already under the tag "dialog" is removed in the same transaction, so a new
        // error replaces the one on screen rather than stacking.
        Fragment prev = fm.findFragmentByTag("dialog");
        FragmentTransaction ft = fm.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }
        // Back presses and outside taps cannot close it; only the dialog button, which fires
        // clickListener, dismisses it.
        dialogFragment.setCancelable(false);
        // An exception from show is logged and not thrown, and no dialog appears.
        try {
            dialogFragment.show(ft, "dialog");
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
    }

    /**
     * Maps a status to texts and leaves blanks for showError to fill; e.g. 404 yields the default
     * title over ERROR_PROCESSING_FAILED, and 401 leaves both texts to defaults.
     */
    protected void handleHttpError(int statusCode, BusinessObject businessObject, VolleyError exception) {
        String title = "";
        String message = "";

        switch (statusCode) {
        case HttpURLConnection.HTTP_INTERNAL_ERROR:
            message = ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR);
            break;
        case HttpURLConnection.HTTP_FORBIDDEN:
            // The body is decoded as UTF-8 and error.message.value is shown; a malformed body or a
            // decoding or cast failure falls back to ERROR_PROCESSING_FAILED.
            try {
                String json = new String(exception.networkResponse.data, "UTF-8");

                try {
                    message = extractErrorMessage(json);
                } catch (JSONException e) {
                    message = ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED);
                }
            } catch (Exception e) {
                message = ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED);
            }

            title = ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED);
            break;
        case HttpURLConnection.HTTP_NOT_FOUND:
            message = ResourceUtils.getString(R.string.ERROR_PROCESSING_FAILED);
            break;
        case -1:
            message = ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED);
            break;
        case HttpURLConnection.HTTP_UNAUTHORIZED:
            break;
        default:
            // For other statuses the title comes from the request's DataWriteResult when it has a
            // non-empty ErrorTitle, and the message is the exception's own text.
            if (businessObject instanceof DataWriteResult) {
                DataWriteResult result = (DataWriteResult)businessObject;
                if(!StringUtils.isNullOrEmpty(result.ErrorTitle)) {
                    title = result.ErrorTitle;
                }
            }
            message = exception.getMessage();
            break;
        }

        showError(title, message);
    }

    /**
     * Reads the error code from the 401 body and picks the toast text: "-900003" gives
     * LOGON_FROM_OTHER, "-900002" INVALID_LISENCE_TYPE, "-900001" INVALID_INSTALLNO, and any other
     * code, unparsable body or decoding failure gives INTERNAL_SERVER_ERROR.
     */
    protected void handleServerErrorCode(BaseMainActivity activity, VolleyError exception) {
        try {
            String json = new String(exception.networkResponse.data, "UTF-8");
            try {
                String code = extractErrorCode(json);
                Toast.makeText(activity, (code.equals("-900003") ? R.string.LOGON_FROM_OTHER
                                                            : code.equals("-900002") ? R.string.INVALID_LISENCE_TYPE: code.equals("-900001")? R.string.INVALID_INSTALLNO: R.string.INTERNAL_SERVER_ERROR), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                Toast.makeText(activity, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(activity, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
        }

        // Runs after every branch above, including the parse failures.
        dismissActivity();
    }
}
