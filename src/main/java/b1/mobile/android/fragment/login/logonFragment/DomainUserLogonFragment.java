/*
 * Abstract logon screen for domain users. isValidatedToLogon checks the user name, password and
 * saved server settings. logonOnClick then asks MobileServiceAgent for the SLD path of the
 * session's server and port, and onHttpSuccess follows with SldClient.logonBySystemUser. If the
 * session already has a company, onlineLogon runs; otherwise a LoginChooseUserCompanyFragment is
 * pushed with this fragment as its listener, and onDataChanged starts onlineLogon when it receives
 * a Connect. Both constructors switch LoginSession to domain-user mode, and the company fields are
 * hidden once the view is created.
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseUserCompanyFragment;
import app.mobile.http.agent.MobileServiceAgent;
import app.mobile.http.agent.SldClient;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.ResourceUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import b1.service.mobile.android.R;

public abstract class DomainUserLogonFragment extends LogonFragment {

    /**
     * Copies the instance ID, instance name and isOD flag into LoginSession at construction time,
     * before any view exists.
     */
    public DomainUserLogonFragment(final LoginInformation loginInformation) {
        LoginSession.setDbInstanceId(loginInformation.DBInstanceID);
        LoginSession.setOfflineData(loginInformation.isOD());
        LoginSession.setDbInstance(loginInformation.DBInstance);
        LoginSession.setEnableDomainUser("true");
    }

    public DomainUserLogonFragment() {
        // Leaves whatever database instance values LoginSession already holds.
        LoginSession.setEnableDomainUser("true");
    }

    @Override
    protected void chooseCompany() {
        // Choosing a company through the company field is not offered here; any call only shows
        // the generic internal server error toast.
        Toast.makeText(getActivity(), ResourceUtils.getString(R.string.INTERNAL_SERVER_ERROR), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initUserHint() {
        // Builds a hint of the form DOMAIN\USER_ID; the Java literal "\\" is a single backslash.
        String domainAndUserCodeHint = ResourceUtils.getString(R.string.DOMAIN) + "\\" + ResourceUtils.getString(R.string.USER_ID);
        userNameEditText.setHint(domainAndUserCodeHint);
    }

    @Override
    protected boolean isValidatedToLogon() {
        int message;
        // The user name is trimmed, but the password is not, so surrounding spaces in it count.
        String userName = userNameEditText.getText().toString().trim();
        String password = tokenEditText.getText().toString();

        // The checks run in order and the first failure picks the message; the server address and
        // port are checked together.
        if (hasEmpty(userName)) {
            message = R.string.NONULL_USERCODE;
        } else if (hasEmpty(password)) {
            message = R.string.NONULL_PASSWORD;
        } else if (hasEmpty(LoginSession.getServerAddress(), LoginSession.getServerPort())) {
            message = R.string.NONULL_SETTINGS;
        } else {
            return true;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // Only the failure path resets the logging-in flag and back press, so the user can retry.
        islogining = false;
        enableBackPress();
        return false;
    }

    @Override
    protected void logonOnClick() {
        // A new agent is created for each attempt, bound to this fragment's HTTP listener.
        authenticationAgent = new MobileServiceAgent(getHttpListener());
        String serverName = LoginSession.getServerAddress();
        String port = LoginSession.getServerPort();
        authenticationAgent.fetchSldPath(serverName, port);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Hidden after the parent has built the view, since the company views exist only from then
        // on.
        setCompanyInvisible();
        return rootView;
    }

    @Override
    public void onDataChanged(Object data, Object sender) {
        // Connect data triggers the online logon. Any other data, including null, gets the
        // parent's handling.
        if (((data != null) && (data instanceof Connect))) {
            onlineLogon();
        } else {
            super.onDataChanged(data, sender);
        }
    }

    @Override
    protected void onHttpFailed(Throwable exception) {
        // The progress display is closed before the failure is handed to the activity's
        // data-access listener with null data.
        getHttpListener().onPostExecute();
        ((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, exception);
    }

    @Override
    protected void onHttpSuccess() {
        SldClient client = new SldClient();

        // Second logon step, which runs only after the SLD path fetch succeeds; both callbacks
        // reset the logging-in flag and back press.
        client.logonBySystemUser(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                getHttpListener().onPostExecute();
                islogining = false;
                enableBackPress();
                // An already selected company skips the company chooser.
                if (LoginSession.current.isCompanySelected(getContext())) {
                    onlineLogon();
                } else {
                    ((LogonActivity) getActivity()).addFragmentToBackStack(new LoginChooseUserCompanyFragment(DomainUserLogonFragment.this));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                islogining = false;
                enableBackPress();
                // The error path does not call onPostExecute itself but passes the error to
                // callFailed.
                getHttpListener().callFailed(error);
            }
        });
    }

    @Override
    protected void setButtonEnable(boolean isEnabled) {
        // Only the logon and settings buttons are toggled, because the company controls are
        // hidden.
        setLogonButton(isEnabled);
        setSettingButton(isEnabled);
    }

    /**
     * Each view is null-checked; INVISIBLE keeps its space in the layout, unlike GONE.
     */
    protected void setCompanyInvisible() {
        if (this.chooseDBEditText != null) {
            this.chooseDBEditText.setVisibility(View.INVISIBLE);
        }
        if (this.chooseDBTextView != null) {
            this.chooseDBTextView.setVisibility(View.INVISIBLE);
        }
        if (this.chooseDBSeperator != null) {
            this.chooseDBSeperator.setVisibility(View.INVISIBLE);
        }
        if (this.chooseDBIconTextView != null) {
            this.chooseDBIconTextView.setVisibility(View.INVISIBLE);
        }
        // The company field is also made non-editable, in addition to being hidden.
        setChooseDBTextEdit(false);
    }
}
