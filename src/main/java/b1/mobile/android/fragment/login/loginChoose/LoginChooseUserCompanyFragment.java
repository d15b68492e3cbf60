/*
 * Lists company databases for the instance id that LoginSession holds at construction, fetched as
 * JSON by SldClient on start whenever nothing is cached. Confirming writes the company database,
 * name and localization path to LoginSession, removes this fragment, and notifies the listener
 * with the Connect instance and this fragment. Failures go to the activity's data-access listener,
 * and the activity then shows the logon page.
 */
package b1.mobile.android.fragment.login.loginChoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.LogonActivity;
import core.mobile.android.AppContext;
import b1.mobile.mbo.fake.authenticate.DomainUserCompanyEntity;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;

import com.android.volley.VolleyError;

import callback.HttpCallListener;

import java.util.List;

import org.json.JSONException;

import app.mobile.http.agent.SldClient;

import b1.service.mobile.android.R;

public class LoginChooseUserCompanyFragment extends LoginChooseFragment<DomainUserCompanyEntity> {
	private IDataChangeListener changeListener;
	private String serverPath;
	private List<DomainUserCompanyEntity> companies;

	public LoginChooseUserCompanyFragment(IDataChangeListener dataListener) {
		super(dataListener, LoginSession.getCompanyDb());
		changeListener = dataListener;
		// Read once at construction, so later changes to the session instance do not affect this
		// fragment.
		serverPath = LoginSession.getDbInstanceId();
	}

	@Override
	protected void confirmSelection () {
		DomainUserCompanyEntity entity = getItem(choiceHelper.getSelectedIndex());
		LoginSession.setCompanyDb(entity.company);
		LoginSession.setCompanyName(entity.companyName);
		LoginSession.setLocalPath(entity.localization);
		
		((LogonActivity) getActivity()).removeFragment(this);
		// The listener is called after the fragment has been removed.
		changeListener.onDataChanged(Connect.getInstance(), this);
	}

	@Override
	protected void init() {
		super.init();
		titleView.setText(this.getResources().getText(R.string.COMPANY_DATABASE));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
	    super.onStart();

		// The fetch is skipped only when a non-empty list from an earlier success is already held.
		if (companies == null || companies.size() == 0) {
		    new SldClient().fetchCompanyDatabases(serverPath, requestCallback);
		}
	}

    protected HttpCallListener requestCallback = new HttpCallListener() {
        @Override
        public void callSuccess(String result) {
            selectionPending = false;
            enableBackPress();

            try {
                // On a parse error, callFailed reports the INTERNAL_SERVER_ERROR text and shows
                // the logon page. Execution then carries on to setItems with companies unchanged,
                // which on a first load is null and becomes an empty list.
                companies = DomainUserCompanyEntity.generateCompanyListByJson(result);
            } catch (JSONException e) {
                AppContext.getInstance();
                String errStr = AppContext.getApplication().getString(R.string.INTERNAL_SERVER_ERROR);
                requestCallback.callFailed(new VolleyError(errStr));
            }

            setItems(companies);

            if (getActivity() != null) {
                hideLoading();
            }
        }

        @Override
        public void callFailed(Throwable e) {
            selectionPending = false;
            enableBackPress();
            // Without an activity, only the guard and back press are reset.
            LogonActivity activity = (LogonActivity) getActivity();
            if (activity == null) {
                return;
            }
            hideLoading();

            activity.getDataAccessListener().onDataAccessFailed(null, e);
            // After a failure the user is returned to the logon page instead of staying on an
            // empty list.
            activity.showLogonPage();
        }

        @Override
        public void onPreExecute() {
            showLoading();
        }

        @Override
        public void onPostExecute() {
            hideLoading();
        }
    };

}
