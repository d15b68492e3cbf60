/*
 * Company chooser for OIDC sign-in that hands the picked UserCompany to the listener given at
 * construction, passing itself as the source, and labels its confirm button "next".
 */
package b1.mobile.android.fragment.login.logonFragment;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseFragment;
import b1.mobile.mbo.login.UserCompany;

import b1.service.mobile.android.R;

public class OIDCChooseCompanyFragment extends LoginChooseFragment<UserCompany> {
    IDataChangeListener listener;
    public OIDCChooseCompanyFragment(IDataChangeListener listener) {
        super(listener, null);
        this.listener = listener;
    }

    @Override
    protected void confirmSelection() {
        // Clears the pending flag and shows loading before notifying the listener, which then
        // continues the sign-in.
        selectionPending = false;
        showLoading();
        listener.onDataChanged(choiceHelper.getSelectedObject(), this);
    }

    @Override
    protected void init() {
        super.init();
        okButton.setText(R.string.COMMON_NEXT);
    }
}
