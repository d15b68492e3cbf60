/*
 * Logon screen for demo servers. It fills the user code, password and company fields from
 * DemoServerGenerator's profile for the session's demo server name and locks them. When no profile
 * exists, it only shows a toast asking the user to choose a demo server first.
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.widget.Toast;

import core.mobile.android.AppContext;
import app.mobile.http.agent.DemoServerGenerator;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class DemoLogonFragment extends SBOUserLogonFragment {

    @Override
    protected void initContent() {
        // update app name
        appNameTextView.setText(AppContext.getInstance().getStringConfig().getAppName());

        String server = LoginSession.getDemoServerName();

        if (DemoServerGenerator.hasProfile(server)) {
            userNameEditText.setText(DemoServerGenerator.getUserCode(server));
            userNameEditText.setEnabled(false);
            tokenEditText.setText(DemoServerGenerator.getPassword(server));
            tokenEditText.setEnabled(false);
            // The company text is the string resource whose name equals the server name.
            chooseDBEditText.setText(ResourceUtils.getStringByName(server));
            setChooseDBTextEdit(false);
        } else {
            Toast.makeText(getActivity(), R.string.CHOOSE_DEMOSERVER_FIRST, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setChooseDBTextEdit(boolean isEnabled) {
        // The argument is ignored, so the company field stays disabled whatever the parent class
        // requests.
        super.setChooseDBTextEdit(false);
    }

}
