package b1.mobile.android.fragment.login.logonFragment;

import b1.mobile.mbo.login.LoginInformation;

/**
 * Logon screen for domain users of an on-demand installation. Unlike the on-premise screen it
 * needs no company user code before the online logon.
 */
public class ODDomainUserLogonFragment extends DomainUserLogonFragment {
    public ODDomainUserLogonFragment() {
        super();
    }

    public ODDomainUserLogonFragment(LoginInformation loginInformation) {
        super(loginInformation);
    }
}
