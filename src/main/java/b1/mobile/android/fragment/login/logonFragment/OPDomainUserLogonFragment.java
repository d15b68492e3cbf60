/*
 * Adds a step before the domain-user online logon: it shows the activity's progress indicator and
 * asks SldClient for a user code. On success the inherited onlineLogon runs and the response
 * string is ignored. On error it clears the logging-in flag, re-enables back navigation, hides
 * progress and passes the Volley error to the activity's data access listener.
 */
package b1.mobile.android.fragment.login.logonFragment;

import b1.mobile.android.activity.LogonActivity;
import app.mobile.http.agent.SldClient;
import b1.mobile.mbo.login.LoginInformation;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class OPDomainUserLogonFragment extends DomainUserLogonFragment {
    public OPDomainUserLogonFragment() {
        super();
    }

    public OPDomainUserLogonFragment(LoginInformation loginInformation) {
        super(loginInformation);
    }

    @Override
    protected void onlineLogon() {
        ((LogonActivity)getActivity()).showProgress();
        new SldClient().fetchSboUserCode(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The qualified super is required because a plain super inside this
                        // anonymous listener would refer to the listener's own superclass.
                        OPDomainUserLogonFragment.super.onlineLogon();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        islogining = false;
                        enableBackPress();
                        ((LogonActivity)getActivity()).hideProgress();
                        ((LogonActivity)getActivity()).getDataAccessListener().onDataAccessFailed(null, error);
                    }
                }
        );
    }
}
