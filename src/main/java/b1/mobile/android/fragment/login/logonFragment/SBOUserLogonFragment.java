/*
 * Handles the result of the HTTP step of a company-user logon. A failure resets the logging-in
 * state. When VersionController.isOdEnabled() is false and the error is an SLDLogonException, it
 * opens an instance chooser for the session's server address and port. Other failures go to the
 * activity's data access listener. A success with valid login information stores the DB instance,
 * then either logs on directly or opens a database picker.
 */
package b1.mobile.android.fragment.login.logonFragment;

import core.mobile.android.VersionController;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseInstanceFragment;
import b1.mobile.android.fragment.login.loginPicker.LoginChooseDBPickerFragment;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.mbo.login.LoginSession;

public class SBOUserLogonFragment extends LogonFragment {
    @Override
    protected void onHttpFailed(Throwable t) {
        islogining = false;
        enableBackPress();
        if (!VersionController.isOdEnabled() && SLDLogonException.class.isInstance(t)) {
            LoginChooseInstanceFragment instanceFragment = new LoginChooseInstanceFragment(LoginSession.getServerAddress(), LoginSession.getServerPort(), logonFragment);
            ((LogonActivity) getActivity()).showFragment(instanceFragment);
        } else {
            ((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, t);
        }
    }

    @Override
    protected void onHttpSuccess() {
        // Invalid login information ends the success path with no logon, navigation or error
        // report.
        if (loginInformation.isValid()) {
            LoginSession.setDbInstance(loginInformation.DBInstance);
            // Stops here when company choice is not allowed, but the DB instance set just above
            // stays in the session.
            if (!isValidatedToChooseCompany()) return;

            // A company already selected for this session lets logon() run at once; otherwise the
            // picker gets the login information and logonFragment.
            if (LoginSession.current.isCompanySelected(getContext())) {
                logon();
            } else {
                LoginChooseDBPickerFragment loginChooseDBPickerFragment = new LoginChooseDBPickerFragment(loginInformation, logonFragment);
                ((LogonActivity) getActivity()).showFragment(loginChooseDBPickerFragment);
            }
        }
    }
}
