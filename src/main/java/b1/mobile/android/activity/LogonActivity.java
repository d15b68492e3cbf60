/*
 * Activity that hosts the logon flow in the R.id.fragments container. onCreate finishes the other
 * activities, clears cookies, goes fullscreen and puts a LoadingFragment on the back stack.
 * Screens are then added, replaced, hidden or shown through helpers, each of which begins a fresh
 * transaction, stores it in the transaction field and commits it. Data access callbacks go to
 * BaseActivity's listener, except failures. Those show a non-cancelable alert whose text
 * getErrorMessage derives from the Volley error.
 */
package b1.mobile.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.DataAccessListener;
import core.mobile.android.AppConstants;
import core.mobile.android.AppContext;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.login.LoadingFragment;
import b1.mobile.android.fragment.login.LoginSettingFragment;
import b1.mobile.android.fragment.login.logonFragment.LogonFragment;
import b1.mobile.http.exception.InternalServerError;
import b1.mobile.http.exception.SLDLogonException;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;

import model.BusinessObject;
import b1.service.mobile.android.R;

/**
 * Activity used to manage logon session
 *
 */
public class LogonActivity extends BaseActivity {
    private LoginSettingFragment loginSettingFragment;
    private LogonFragment logonFragment;
    /**
     * The transaction begun by the most recent helper call. Each helper overwrites it and commits
     * it itself.
     */
    private FragmentTransaction transaction;

    /**
     * Success and the general pre/post callbacks are forwarded to BaseActivity's listener through
     * LogonActivity.super. The per-object pre/post callbacks do nothing.
     */
    private final DataAccessListener dataAccessListener = new DataAccessListener() {

        @Override
        public void onDataAccessSuccess(BusinessObject bo) {
            LogonActivity.super.getDataAccessListener().onDataAccessSuccess(bo);
        }

        @Override
        public void onDataAccessFailed(BusinessObject bo, Throwable error) {

            // Failures arrive here cast to VolleyError, so the error passed in must be of that
            // type.
            showLoginError(bo, (VolleyError) error);
        }

        private void showLoginError(BusinessObject bo, VolleyError e) {
            // Builds a non-cancelable alert with the login-failed title and the text from
            // getErrorMessage. Its click listener has an empty body.
            DialogFragment af = AlertDialogFragment.createFull(ResourceUtils.getString(R.string.LOGIN_FAILED_TITLE),
                    getErrorMessage(e),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, false);
            af.setCancelable(false);
            showDialog(af);
        }

        @Override
        public void onPreDataAccess() {
            LogonActivity.super.getDataAccessListener().onPreDataAccess();
        }

        @Override
        public void onPreDataAccess(BusinessObject bo) {

        }

        @Override
        public void onPostDataAccess() {
            LogonActivity.super.getDataAccessListener().onPostDataAccess();
        }

        @Override
        public void onPostDataAccess(BusinessObject bo) {

        }

    };

    @Override
    public DataAccessListener getDataAccessListener() {
        return dataAccessListener;
    }

    @Override
    protected View getProgressView() {
        return null;
    }

    @Override
    public void showDialog(DialogFragment dialog) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment previous = fragmentManager.findFragmentByTag("dialog");
        FragmentTransaction dialogTransaction = fragmentManager.beginTransaction();
        // An existing fragment tagged "dialog" is passed to remove() in the same transaction before the
        // new dialog takes that tag.
        if (previous != null) {
            dialogTransaction.remove(previous);
        }
        // show() adds the dialog under the "dialog" tag and commits the transaction. Any exception
        // it throws is logged, and the dialog is then not shown.
        try {
            dialog.show(dialogTransaction, "dialog");
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showLoadingFragment looks up R.id.fragments. setupSession
        // runs first, so the other activities are finished and cookies cleared before the loading
        // screen appears.
        setContentView(R.layout.logon_layout);
        setupSession();
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.showLoadingFragment(transaction);

    }

    @Override
    public void onSessionReady() {
    }

    /**
     * Adds on top of what the container holds instead of replacing it. The back-stack entry is
     * named by the fragment's class name, so popBackStackByName can return to it.
     */
    public final void addFragmentToBackStack(Fragment newF) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragments, newF);
        if (Build.VERSION.SDK_INT > AppConstants.ACTIVITY_REQUEST_CODE) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.addToBackStack(newF.getClass().getName());
        transaction.commit();
    }

    /**
     * No back-stack entry is added. commitAllowingStateLoss lets this run after the state is
     * saved, but then the add may be lost when the activity is restored.
     */
    public final void addFragment(Fragment newF) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragments, newF);
        if (Build.VERSION.SDK_INT > AppConstants.ACTIVITY_REQUEST_CODE) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.commitAllowingStateLoss();
    }

    public final void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to every fragment the manager holds, since it is delivered to the
        // activity.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); ++i) {
            Fragment fragment = fragments.get(i);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With two or more entries, popBackStack() is called. With none, the app is terminated. With exactly
        // one, default back handling applies.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 2) {
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            this.onSessionReady();
            AppContext.getInstance().getApplication().onTerminate();
        } else {
            super.onBackPressed();
        }
    }

    public final void popBackStackByName(String name) {
        // POP_BACK_STACK_INCLUSIVE pops the named entry as well as everything above it. After
        // addFragmentToBackStack(x), passing x's class name removes x and any later entries.
        getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setupSession() {
        // Every other tracked activity is finished before the cookies are cleared, so the logon
        // starts without an earlier session.
        this.finishOtherActivities();

        AppContext.getApplication().clearCookies();
    }

    /**
     * Checks run in order and the first match wins. A NoConnectionError gives
     * INVALID_CERTIFICATION for an SSL handshake or peer-verification cause, otherwise
     * ERROR_CONNECTION_FAILED. A TimeoutError gives ERROR_CONNECTION_FAILED. An SLDLogonException
     * uses its own message. Any other error with a cause uses the cause's localized message. Last
     * comes the HTTP status: from networkResponse, else 500 for InternalServerError, else -999999,
     * which falls to the final branch and uses e.getMessage().
     */
    public String getErrorMessage(VolleyError e) {
        String message = null;
        int statusCode = 0;
        if (NoConnectionError.class.isInstance(e)) {
            if ((e.getCause() != null && e.getCause() instanceof SSLHandshakeException)
                    || (e.getCause() != null && e.getCause() instanceof SSLPeerUnverifiedException))
                message = ResourceUtils.getString(R.string.INVALID_CERTIFICATION);
            else
                message = ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED);
        } else if (TimeoutError.class.isInstance(e)) {
            message = ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED);
        } else if (SLDLogonException.class.isInstance(e)) {
            message = e.getMessage();
        } else if (e.getCause() != null) {
            message = e.getCause().getLocalizedMessage();
        } else {
            NetworkResponse networkResponse = e.networkResponse;
            if (networkResponse != null) {
                statusCode = networkResponse.statusCode;
            } else if (InternalServerError.class.isInstance(e)) {
                statusCode = 500;
            } else {
                statusCode = -999999;
            }

            // Example: a 404 gives an empty message, which the check after this chain replaces
            // with LOGIN_FAILED_TITLE.
            if (statusCode == -1) {
                message = ResourceUtils.getString(R.string.ERROR_CONNECTION_FAILED);
            } else if (statusCode == 401) {
                try {
                    String json = new String(e.networkResponse.data, "UTF-8");
                    try {
                        // In a 401 body, error code "-900002" selects INVALID_LISENCE_TYPE,
                        // "-900001" selects INVALID_INSTALLNO, and any other code selects
                        // INTERNAL_SERVER_ERROR. A JSONException, or any other exception while
                        // decoding or comparing, also gives INTERNAL_SERVER_ERROR.
                        String errorCode = parseErrorCode(json);
                        int codeString = R.string.INTERNAL_SERVER_ERROR;
                        if (errorCode.equals("-900002")) {
                            codeString = R.string.INVALID_LISENCE_TYPE;
                        } else if (errorCode.equals("-900001")) {
                            codeString = R.string.INVALID_INSTALLNO;
                        }
                        message = ResourceUtils.getString(codeString);
                    } catch (JSONException e1) {
                        message = ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR);
                    }
                } catch (Exception e1) {
                    message = ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR);
                }
            } else if (statusCode == 500) {
                // A 500 shows the connection-failed text, with the error's own message on a new
                // line when it has one.
                StringBuilder errorBuilder = new StringBuilder(
                        this.getString(R.string.ERROR_CONNECTION_FAILED));
                if (!TextUtils.isEmpty(e.getMessage())) {
                    errorBuilder.append("\n");
                    errorBuilder.append(e.getMessage());
                }
                message = errorBuilder.toString();
            } else if (statusCode == 403) {
                message = this.getString(R.string.ERROR_CONNECTION_FAILED);
            } else if (statusCode == 404) {
                message = "";
            } else {
                message = e.getMessage();
            }
        }

        // A null or empty message from any branch is replaced by LOGIN_FAILED_TITLE.
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtils.getString(R.string.LOGIN_FAILED_TITLE);
        }

        return message;
    }

    public void removeFragment(Fragment fragment) {
        // Hides rather than removes, and records the change on the back stack so that back shows
        // the fragment again. A back-stack entry is pushed even when the fragment is null or not
        // added.
        transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null && fragment.isAdded()) {
            transaction.hide(fragment);
        }
        transaction.addToBackStack("Make single hide operation");
        transaction.commit();
    }

    public void showFragmentExisting(Fragment fragment) {
        // The reverse of removeFragment: shows an added fragment and pushes its own back-stack
        // entry, which is pushed even when nothing is shown.
        transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null && fragment.isAdded()) {
            transaction.show(fragment);
        }
        transaction.addToBackStack("Make single show operation");
        transaction.commit();
    }

    public void hideFragments() {
        // Hides both the logon and the settings fragments, when present, in one back-stack entry,
        // so a single back press shows both again.
        transaction = getSupportFragmentManager().beginTransaction();
        if (logonFragment != null) {
            transaction.hide(logonFragment);
        }

        if (loginSettingFragment != null) {
            transaction.hide(loginSettingFragment);
        }
        transaction.addToBackStack("Make hide operation");
        transaction.commit();
    }

    public void showLoadingFragment(FragmentTransaction transaction) {
        View mainView = findViewById(R.id.fragments).getRootView();
        // The parameter is replaced by a fresh transaction. The LoadingFragment is added on top
        // with an unnamed back-stack entry.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragments, new LoadingFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void showFragment(Fragment f) {
        // Null is ignored. Dialog fragments go through showDialog, and all others replace the
        // container contents.
        if (f == null)
            return;

        if (DialogFragment.class.isInstance(f)) // dialog fragment use show directly
            showDialog((DialogFragment) f);
        else
            replaceWithFragment(f);
    }

    public void showLogonFragment(LogonFragment fragment) {
        // A different previous logon fragment is passed to remove() first. The field always ends up
        // pointing at the new fragment.
        if (this.logonFragment != null && logonFragment == fragment) {
            this.showFragmentExisting(logonFragment);
        } else if (logonFragment != null) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(logonFragment);
            transaction.commit();
        }
        logonFragment = fragment;
        addFragment(logonFragment);
    }

    public void finishOtherActivities() {
        // Walks the application's activity list and finishes each activity except instances of
        // LogonActivity.
        for (Activity a : AppContext.getApplication().activities) {
            if (a instanceof LogonActivity)// Keep LogonActivity run.
                continue;
            a.finish();
        }

    }

    /**
     * Back to the logon screen: the screens shown over it are popped.
     */
    public void showLogonPage() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStackImmediate applies each pop at once, so findFragmentById sees the new top
        // before the next check. The loop stops when the back stack is empty or a LogonFragment is
        // in R.id.fragments, and each pass lowers the count, so it ends.
        while (fragmentManager.getBackStackEntryCount() > 0
                && !(fragmentManager.findFragmentById(R.id.fragments) instanceof LogonFragment)) {
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * The online logon starts: the keyboard is put away.
     */
    public void onOnlineLogonStart() {
        hideSoftKeyboard();
    }

    /**
     * The user has read why the online logon failed: the logon screen is shown again.
     */
    public void onLogonErrorConfirmed() {
        showLogonPage();
    }

    public final void replaceWithFragment(Fragment newFragment) {
        // Replaces everything in R.id.fragments. The back-stack entry, named by the class name,
        // restores the previous contents on back.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragments, newFragment);

        if (Build.VERSION.SDK_INT > AppConstants.ACTIVITY_REQUEST_CODE) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.addToBackStack(newFragment.getClass().getName());
        transaction.commit();
    }

}
