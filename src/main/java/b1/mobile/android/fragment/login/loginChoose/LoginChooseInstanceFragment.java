/*
 * Lists database instances in two steps. On the first start, a MobileServiceAgent fetches the SLD
 * path for the server URL and user name, and its success callback then asks SldClient for the
 * instances at Connect's sld_Path and passes them to setItems. Confirming stores the instance name
 * in LoginSession and shows a LoginChooseDBFragment for that instance with the same data listener.
 * The initial selection is keyed by the instance name already in LoginSession.
 */
package b1.mobile.android.fragment.login.loginChoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.LogonActivity;
import app.mobile.http.agent.MobileServiceAgent;
import app.mobile.http.agent.SldClient;
import b1.mobile.mbo.fake.authenticate.InstanceEntity;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import callback.HttpCallListener;

import b1.service.mobile.android.R;

public class LoginChooseInstanceFragment extends LoginChooseFragment<InstanceEntity> {
	private  String serverUrl;
	private  String userName;

	/**
	 * Receives the agent's SLD path request: the pre and post hooks toggle the loading view, and
	 * either outcome clears the confirm guard and restores back press.
	 */
	protected HttpCallListener requestCallback = new HttpCallListener() {
		@Override
		public void callSuccess(String result) {
			selectionPending = false;
			enableBackPress();

			// This second request runs only after the first succeeds, and reads the path from
			// Connect.
			new SldClient().fetchDatabaseInstances(Connect.getInstance().sld_Path, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) { 
				    setItems(InstanceEntity.generateInstanceList(response));
					// A response after detach still fills the list but skips the loading view.
					if (getActivity() != null) {
						hideLoading();
					}
				}
			}, new Response.ErrorListener() {  
			    @Override  
			    public void onErrorResponse(VolleyError error) {
			        if (getActivity() != null) {
			            hideLoading();
			            ((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, error);
			        }
			    }
			});
		}

		@Override
		public void callFailed(Throwable e) {
			selectionPending = false;
			enableBackPress();
			// Failures after detach are not reported.
			if (getActivity() == null) {
				return;
			}
			hideLoading();

			((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, e);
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

	/**
	 * Stays null until the first onStart; keeping it afterwards stops a restart from requesting
	 * again.
	 */
	MobileServiceAgent agent = null;

	public LoginChooseInstanceFragment(String severUrl, String userName, IDataChangeListener dataListener) {
		super(dataListener, LoginSession.getDbInstance());
		this.serverUrl = severUrl;
		this.userName = userName;
	}

	@Override
	protected void confirmSelection() {
        InstanceEntity instance = getItem(choiceHelper.getSelectedIndex());
        LoginSession.setDbInstance(instance.instanceName);

		((LogonActivity) getActivity()).showFragment(new LoginChooseDBFragment(instance, dataListener));
		// Cleared right after the next fragment is shown, while back press stays disabled until
		// this fragment is visible again.
		selectionPending = false;
	}

	@Override
	protected void init() {
		super.init();
		titleView.setText(getResources().getText(R.string.CHOOSE_INSTANCE));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
	    super.onStart();
			if (agent == null) {
			    agent = new MobileServiceAgent(requestCallback);
			    agent.fetchSldPath(serverUrl, userName);
			}
	}
}
