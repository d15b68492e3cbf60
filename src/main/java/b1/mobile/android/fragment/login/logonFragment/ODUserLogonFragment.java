package b1.mobile.android.fragment.login.logonFragment;

import android.widget.Toast;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.loginPicker.LoginChooseDBPickerFragment;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class ODUserLogonFragment extends LogonFragment {

    @Override
	protected void initUserHint() {
        String userHint = ResourceUtils.getString(R.string.DOMAIN) + "\\" + ResourceUtils.getString(R.string.USER_ID);
        userNameEditText.setHint(userHint);
	};

    @Override
    protected boolean isValidatedToChooseCompany () {
        // The user code is checked first, because chooseCompany sends it to the server as the
        // impersonated user.
        if (hasEmpty(userNameEditText.getText().toString().trim())) {
            Toast.makeText(getActivity(), R.string.NONULL_USERCODE, Toast.LENGTH_SHORT).show();
            islogining = false;
            enableBackPress();
            return false;
        }
        return super.isValidatedToChooseCompany();
    }

    @Override
    protected void onHttpFailed(Throwable error) {
        islogining = false;
        enableBackPress();
        ((LogonActivity)getActivity()).getDataAccessListener().onDataAccessFailed(null, error);
    }

    @Override
	protected void onHttpSuccess() {
		islogining = false;
		enableBackPress();

		// With valid login information and no touch ID ready, the DB instance is stored and the
		// company picker opens with this fragment as its listener; otherwise logon starts at once.
		if (loginInformation.isValid() && !LoginSession.current.isTouchIdReady(getContext())) {
			LoginSession.setDbInstance(loginInformation.DBInstance);
            ((LogonActivity)getActivity()).showFragment(new LoginChooseDBPickerFragment(loginInformation, logonFragment));
		} else {
            logon();
		}
	}
}
