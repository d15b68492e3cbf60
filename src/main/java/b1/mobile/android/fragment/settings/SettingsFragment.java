/*
 * Shows the settings screen: a bold header with company and user, one row per add-on fetched from
 * the server, a group of settings entries, and a logout row. getData requests the add-on list, and
 * onDataAccessSuccess rebuilds the whole grouped collection and a new adapter each time a list
 * arrives. The touch ID switch goes through onCheckedChanged and a TouchIdDialog, whose outcome
 * returns through onDataChanged before the choice is saved or discarded. Logout calls the service
 * logout. When OIDC is enabled it also ends the provider session through an intent whose result
 * comes back in onActivityResult, and only then is the local auth state reset in signOut.
 */
package b1.mobile.android.fragment.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import core.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.EULA;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.addon.AddOnWebViewFragment;
import b1.mobile.android.fragment.addon.ServiceAddOnWebViewFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TextClickableListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.GroupItemList;
import app.mobile.http.agent.MobileServiceAgent;
import b1.mobile.mbo.common.AddOn;
import b1.mobile.mbo.common.AddOnList;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.login.TouchMode;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AuthTokenProvider;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import b1.mobile.view.TouchIdDialog;
import b1.service.mobile.android.R;

import com.android.volley.Response;

import java.util.ArrayList;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.EndSessionRequest;

import annotation.DynamicTitle;
import constants.RequestCodes;
import model.BusinessObject;

@DynamicTitle(static_res = R.string.SETTINGS_13)
public class SettingsFragment extends DataAccessListFragment2
		implements IDataChangeListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Fetched by getData; the loaded list reaches onDataAccessSuccess as an AddOnList.
	 */
	private AddOnList addOns = new AddOnList();
	private ArrayList<AddOnWebViewFragment> addOnWebViewFragments = new ArrayList<AddOnWebViewFragment>();

	/**
	 * Set in initContentView, which createView calls, and read by endSession and signOut, so it is
	 * in place before the logout row can be shown.
	 */
	private AuthTokenProvider mAuthStateManager;

	/**
	 * Created in createBottomGroup only when a fingerprint manager exists; the touch ID switch is
	 * bound to its "touchable" field.
	 */
	private TouchMode touchMode;
	private TouchIdDialog touchDialog;

	/**
	 * Replaced by a new adapter on every successful load, so it stays null until the first load
	 * completes.
	 */
	protected GenericListAdapter mListAdapter;
	protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();

	/**
	 * Reads the end-session endpoint from the stored auth configuration. If there is none, there
	 * is nothing to call at the provider, so the local sign-out runs at once. Otherwise the
	 * end-session intent is started under END_SESSION, and signOut runs later from
	 * onActivityResult, and only on RESULT_OK.
	 */
	private void endSession() {
		AuthState currentState = mAuthStateManager.getAuthState();
		AuthorizationServiceConfiguration configuration = currentState.getAuthorizationServiceConfiguration();

		if (configuration.endSessionEndpoint == null) {
			signOut();
			return;
		}

		EndSessionRequest.Builder endSessionBuilder = new EndSessionRequest.Builder(configuration).setIdTokenHint(currentState.getIdToken())
				.setPostLogoutRedirectUri(Uri.parse(AppContext.getLoginManager().getLogoutRedirectUri()));

		EndSessionRequest request = endSessionBuilder.build();
		startActivityForResult(AuthTokenProvider.createAuthorizationService(getContext()).getEndSessionRequestIntent(request),
				RequestCodes.END_SESSION);

	}

	/**
	 * Saves a fresh AuthState on the same configuration, so the tokens are dropped. Copying the
	 * last registration response keeps the client registration for the next login. The host
	 * activity must be a MainActivity or the cast throws ClassCastException.
	 */
	private void signOut() {
		AuthState currentState = mAuthStateManager.getAuthState();

		AuthState clearedState = new AuthState(currentState.getAuthorizationServiceConfiguration());
		if (currentState.getLastRegistrationResponse() != null) {
			clearedState.update(currentState.getLastRegistrationResponse());
		}
		mAuthStateManager.saveState(clearedState);

		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.onSessionReady();
	}

	/**
	 * Appends the settings group and then the logout group, so it must run after the header and
	 * add-on groups to keep these two at the bottom. Offline settings is left out when OIDC is
	 * enabled.
	 */
	public void createBottomGroup() {
			GroupItemList<GroupListItem> settingsGroup = new GroupItemList<GroupListItem>();
			if (!VersionController.isOidcEnabled()) {
				settingsGroup.add(ListItemFactory.createTextListItem(ResourceUtils.getString(R.string.OFFLINE_SETTINGS),
						new OffLineSettingsFragment()));
			}
			settingsGroup.add(ListItemFactory.createTextListItem(ResourceUtils.getString(R.string.UDF_CONFIGURATION_),
					new UDFConfigFragment()));
			settingsGroup.add(ListItemFactory.createTextListItem(ResourceUtils.getString(R.string.ONLINE_HELP_13),
					new OnLineHelpFragment()));
			settingsGroup.add(ListItemFactory.createTextListItem(ResourceUtils.getString(R.string.EULA),
					new EULA()));
			if (NetworkUtils.getFingerprintManager(getContext()) != null) {
				touchMode = new TouchMode();
				// The switch writes touchMode's "touchable" field and has this fragment as its
				// listener, so toggles arrive in onCheckedChanged.
				settingsGroup.add(
						ListItemFactory.createSwitchListItemWithListener(ResourceUtils.getString(R.string.TOUCH_ID),
								touchMode, "touchable", this));
			}
			listItemCollection.addGroup(settingsGroup);

		GroupItemList<GroupListItem> logoutGroup = new GroupItemList<GroupListItem>();
		logoutGroup.add(new TextClickableListItem(ResourceUtils.getString(R.string.LOGOUT), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity() is null while the fragment is detached, so the confirmation dialog
				// is shown only when attached; the host must be a BaseActivity.
				if (getActivity() != null) {
					AlertDialogs.showCancelableDialog((BaseActivity) SettingsFragment.this.getActivity(),
							ResourceUtils.getString(R.string.WARNING), ResourceUtils.getString(R.string.LOG_OUT_MESSAGE),
							new DialogInterface.OnClickListener() {
						@Override
								public void onClick(DialogInterface dialog, int which) {
									// On confirm the indicator is shown and the server logout is
									// sent. With OIDC, the provider session ends only after the
									// server replies. Without OIDC, the activity is notified right
									// away, without waiting for the reply.
									showIndicator(true);
									MobileServiceAgent service = new MobileServiceAgent();
								service.logout(new Response.Listener() {
									@Override
									public void onResponse(Object response) {
										if (VersionController.isOidcEnabled()) {
											endSession();
										}
									}
								});
								if (!VersionController.isOidcEnabled()) {
									MainActivity mainActivity = (MainActivity) getActivity();
									mainActivity.onSessionReady();
								}

							}
						});
				}
			}
		}));
		listItemCollection.addGroup(logoutGroup);

	}

	/**
	 * Builds the bold first row, with the company display name as title and the user name as
	 * value.
	 */
	public void createHeadGroup() {
		GroupItemList<GroupListItem> headerGroup = new GroupItemList<GroupListItem>();
		String title = VersionController.isOidcEnabled()?LoginSession.getCompanyDisplayName():LoginSession.getCompanyDisplayName();

		TitleValueListItem userItem = ListItemFactory.createTitleValueListItem(title,
				LoginSession.getUserName());

		userItem.setBold(true);
		headerGroup.add(userItem);
		listItemCollection.addGroup(headerGroup);
	}

	/**
	 * Fills the base layout's rootView container with the main menu layout at full width and
	 * height. initContentView then gets the auth token provider that logout needs.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_base_layout, null);
		View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_menu, null);
		LinearLayout rootView = (LinearLayout) root.findViewById(R.id.rootView);
		menuView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		rootView.addView(menuView);
		initContentView(root);
		return root;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return mListAdapter;
	}

	@Override
	protected void getData() {
		// The outcome goes to the data-access listener; success is handled in onDataAccessSuccess.
		addOns.get(getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	public void initContentView(View rootView) {
		mAuthStateManager = AuthTokenProvider.getInstance(AppContext.getApplication());
	}

	/**
	 * Completes endSession. A cancelled or failed end-session flow leaves the local auth state as
	 * it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RequestCodes.END_SESSION) {
			if (resultCode == Activity.RESULT_OK) {
				signOut();
			}
		}
	}

	/**
	 * Checking opens a TouchIdDialog with this fragment as listener, and its outcome comes back in
	 * onDataChanged. Unchecking sets touchable to the empty string and saves at once, so the
	 * session flag set below becomes false.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			touchDialog = new TouchIdDialog(getContext(), this);
			touchDialog.setTouchEnabled(false);
			touchDialog.show();
		} else {
			touchMode.touchable = "";
			touchMode.save();
			mListAdapter.notifyDataSetChanged();
		}

		LoginSession.current.setTouchIdEnabled(touchMode.touchable.equals("true"));

	}

	@Override
	public void onDataAccessSuccess(BusinessObject businessObject) {
		super.onDataAccessSuccess(businessObject);
		if (businessObject instanceof AddOnList) {
			addOnWebViewFragments.clear();
			listItemCollection.clear();
			listItemCollection.setNeedFirstDivider(false);
			listItemCollection.setNeedLastDivider(true);
			createHeadGroup();
			GroupItemList<GroupListItem> addOnGroup = new GroupItemList<GroupListItem>();
			for (AddOn addOn : (AddOnList) businessObject) {
				addOnGroup.add(ListItemFactory.createTextListItem(addOn.description,
						ServiceAddOnWebViewFragment.newInstance(addOn)));
			}
			listItemCollection.addGroup(addOnGroup);
			createBottomGroup();
		}
		mListAdapter = new GenericListAdapter(listItemCollection);
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDataChanged(Object data, Object sender) {
		if (sender instanceof TouchIdDialog) {
			// Non-null data keeps the switch change. Null means the dialog was cancelled, so
			// the pending change is dropped.
			if (data != null) {
				touchMode.save();
			} else {
				touchDialog.dismiss();
				touchMode.discard();
			}
			// Both branches end by syncing the session flag with the touchable value that was
			// saved or restored.
			LoginSession.current.setTouchIdEnabled(touchMode.touchable.equals("true"));
		}

		// Runs for any sender: redraws the rows and rebuilds the options menu.
		mListAdapter.notifyDataSetChanged();
		invalidateOptionsMenu();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The clicked position is resolved against listItemCollection, and navigateTo opens the
		// target that item carries.
		GroupListItem dataObject = listItemCollection.getItem(position);
		navigateTo(dataObject);
	}

}
