/*
 * Fetches the company list from the SLD client when the fragment starts and writes the confirmed
 * choice into LoginSession. Confirming stores the company database, name and localization path,
 * plus the instance name unless returnToLogon is set, and notifies the data listener. It then
 * either returns to the logon page or pops the back stack to the instance chooser's entry.
 * Responses that arrive after the fragment has lost its activity skip the UI updates.
 */
package b1.mobile.android.fragment.login.loginChoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.LogonActivity;
import app.mobile.http.agent.SldClient;
import b1.mobile.mbo.fake.authenticate.DomainUserCompanyEntity;
import b1.mobile.mbo.fake.authenticate.InstanceEntity;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import b1.service.mobile.android.R;

/**
 * Lists the company databases of one chosen instance. The entry matching LoginSession.getCompanyDb()
 * is the initial selection.
 */
public class LoginChooseDBFragment extends LoginChooseFragment<DomainUserCompanyEntity> {

	private InstanceEntity instance;
	/**
	 * When true, onStart skips the fetch and confirmSelection leaves the stored instance name
	 * alone and shows the logon page.
	 */
	private boolean returnToLogon = false;

	public LoginChooseDBFragment(InstanceEntity instance, IDataChangeListener dataListener) {
		super(dataListener, LoginSession.getCompanyDb());
		this.instance = instance;
	}

	@Override
	protected void confirmSelection() {
		// The OK listener only calls this when the selected index is above -1.
		DomainUserCompanyEntity entity = getItem(choiceHelper.getSelectedIndex());
		if (!returnToLogon) {
			LoginSession.setDbInstance(instance.instanceName);
		}
		LoginSession.setCompanyDb(entity.company);
		LoginSession.setCompanyName(entity.companyName);
		LoginSession.setLocalPath(entity.localization);
		// The listener is notified with null arguments after all session fields are written.
		dataListener.onDataChanged(null, null);

		if (returnToLogon) {
		    ((LogonActivity) getActivity()).showLogonPage();
		}
		else {
		    ((LogonActivity) getActivity()).popBackStackByName(LoginChooseInstanceFragment.class.getName());
		}
	}

	@Override
	protected void init() {
		super.init();
		titleView.setText(getResources().getText(R.string.CHOOSE_COMPANY));
		okButton.setText(R.string.COMMON_OK);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
	    super.onStart();
	    if (returnToLogon) {
	        return;
	    }

		// Without an instance there is nothing to request, and the list stays empty.
		if (instance == null) {
			return;
		}

        showLoading();
		new SldClient().fetchCompanyDatabasesForInstance(Connect.getInstance().sld_Path, instance, new Response.Listener<String>() {
		    @Override
			public void onResponse(String response) {
			    // setItems turns a null list into an empty one before handing it to the choice
			    // helper.
			    setItems(DomainUserCompanyEntity.generateCompanyList(response));

			    if (getActivity() != null) {
				    hideLoading();
			    }
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			    // Errors that arrive after detach are dropped; otherwise they go to the activity's
			    // data-access listener.
			    if (getActivity() == null) {
			        return;
			    }
			    hideLoading();
			    ((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, error);
			}
		});
	}

}
