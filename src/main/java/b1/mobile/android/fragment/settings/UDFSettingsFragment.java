/*
 * Lets the user pick which user-defined fields of one module are shown, and stores the choice per
 * user. The module's metadata lists are fetched one after another. Each result is merged into the
 * BOUDFSetting, and the keys added since the previous result are appended as another group of
 * switches. A screen opened with a parent setting links itself as the parent's child, and the
 * top-level screen's Done item saves the whole chain into UdfPreferences as JSON keyed by user
 * code.
 */
package b1.mobile.android.fragment.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.UdfSettingsLoader;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.UDFSwitchListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.GroupItemList;
import b1.mobile.mbo.BOUDFSetting;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.udf.UDFMetaDataList;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.Logger;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.UdfPreferences;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import annotation.DynamicTitle;

import udf.UDFMetaDataProvider;

import model.BusinessObject;

@DynamicTitle(dynamic = "getTitle")
public class UDFSettingsFragment extends BaseDetailFragment {

	protected View contentView;
	/**
	 * Becomes false when opened with a parent setting; only top-level screens add the Done item.
	 */
	protected boolean topLevel = true;

	protected BOUDFSetting setting = new BOUDFSetting();
	/**
	 * Copy of the setting's keys in map order, refreshed after each metadata load; a switch id is
	 * an index into it.
	 */
	protected List<String> settingKeys = new ArrayList<String>();
	protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
	protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
	/**
	 * firstIndex counts the keys already turned into rows, so each buildSettingItems call starts
	 * there and adds only new keys. pageCount counts those calls.
	 */
	int firstIndex = 0;
	int pageCount = 0;

	protected TextView bottomTextView;
	protected MenuItem doneMenuItem;
	protected List<UDFMetaDataList> metaDataLists;
	/**
	 * Index in metaDataLists of the list currently being fetched.
	 */
	private int currentIndex;

	public UDFSettingsFragment() {
		listItemCollection.setNeedLastDivider(true);
		listItemCollection.setNeedFirstDivider(false);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be given arguments: the module name, plus an optional parent setting
		// under the keys read here.
		contentView = super.createView(inflater, container, savedInstanceState);
		useEmptyView = true;
		setHasOptionsMenu(true);
		Bundle arguments = getArguments();
		setting.setModule(arguments.getString("BOUDFSettingModule"));
		BOUDFSetting parentSetting = (BOUDFSetting) arguments.getSerializable("BOUDFSettingParent");
		if (parentSetting != null) {
			parentSetting.childSetting = setting;
			topLevel = false;
		}

		bottomTextView = (TextView) contentView.findViewById(R.id.bottomConatiner).findViewById(R.id.bottomTextView);
		// Starts as show-all; updateBottomButtonText later switches the label between show-all and
		// hide-all.
		showBottomButton(ResourceUtils.getString(R.string.COMMON_SHOW_ALL), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UDFSettingsFragment.this.toggleCheckAll();
			}
		});
		swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.fiori_background));
		listItemCollection.setNeedFirstDivider(false);
		return contentView;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		// Fetches only the first list here, and onDataAccessSuccess chains the rest in order. A
		// null or empty result starts no fetch at all.
		metaDataLists = UDFMetaDataProvider.getMetaDataLists(setting.getModule());
		if (metaDataLists != null && metaDataLists.size() > 0) {
			currentIndex = 0;
			fetchMetaData(metaDataLists.get(currentIndex));
		}
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	public View getView() {
		return contentView;
	}

	/**
	 * Empty settings add no rows and leave firstLoad true, which the last load then uses to hide
	 * the bottom controls.
	 */
	public void showSettings(BOUDFSetting setting) {
		if (setting.getSettings().size() != 0) {
			buildSettingItems();
			updateBottomButtonText(setting.hasCheckedAll());
			setListAdapter(listAdapter);
			firstLoad = false;
		}
	}

	/**
	 * Appends one group for keys from firstIndex onward, which relies on old keys keeping their
	 * positions in the map order. For example, if the first load yields keys A, B, C, rows 0 to 2
	 * are built and firstIndex becomes 3. If the next load adds D and E, only those two form a
	 * second group.
	 */
	public void buildSettingItems() {
		GroupItemList groupItemList = new GroupItemList();
		LinkedHashMap<String, Boolean> mSettings = setting.getSettings();
		Map description = setting.getDescription();
		ArrayList<String> mandatorySettings = setting.getMandatorySettings();

		final String[] keys = settingKeys.toArray(new String[0]);
		for (int i = firstIndex; i < settingKeys.size(); i++) {
			String key = keys[i];
			boolean isChecked = mSettings.get(key).booleanValue();
			String title = (String) description.get(key);
			UDFSwitchListItem listItem = new UDFSwitchListItem(UserFieldsMD.getTitleDisplay(title, key),
					isChecked);
			// Mandatory keys get a disabled switch and no listener, so they cannot be changed
			// here.
			if (mandatorySettings.contains(key)) {
				listItem.setEnabled(false);
			} else {
				// The click handler treats the switch view's id as an index into settingKeys, so
				// it must match i.
				listItem.setSwitchId(i);
				listItem.setSwitchClickedListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ((v instanceof Switch)) {
							Switch switchView = (Switch) v;
							int Id = switchView.getId();
							UDFSwitchListItem listItem = (UDFSwitchListItem) listItemCollection.getItem(Id * 2);
							listItem.setChecked(switchView.isChecked());
							String key = settingKeys.get(Id);
							setting.setChecked(key, switchView.isChecked());
							updateBottomButtonText(setting.hasCheckedAll());
						}
					}
				});
			}
			listItem.setTitleGroupItemTitle();
			groupItemList.add(listItem);
			firstIndex += 1;
		}

		if (groupItemList.size() > 0)
			listItemCollection.addGroup(groupItemList);
		pageCount += 1;

	}

	protected void disableBottomControls() {
		// Both controls are null-checked: the Done item exists only on top-level screens once the
		// menu is built.
		if (bottomTextView != null)
			bottomTextView.setEnabled(false);
		if (doneMenuItem != null)
			doneMenuItem.setEnabled(false);
	}

	protected void enableBottomControls() {
		if (bottomTextView != null)
			bottomTextView.setEnabled(true);
		if (doneMenuItem != null)
			doneMenuItem.setEnabled(true);
	}

	protected void updateBottomButtonText(boolean hasAllChecked) {
		// Needs bottomTextView, which createView sets.
		if (hasAllChecked)
			bottomTextView.setText(ResourceUtils.getString(R.string.COMMON_HIDE_ALL));
		else
			bottomTextView.setText(ResourceUtils.getString(R.string.COMMON_SHOW_ALL));
	}

	/**
	 * Only two modules have stored JSON, matched against the localized strings for sales orders
	 * and ticket details. Any other module, empty storage or unparsable text yields a new empty
	 * object.
	 */
	protected JSONObject getModuleSettingsJson(String module) {
		String jsonStr = "";
		if (module.equals(ResourceUtils.getString(R.string.SALES_ORDERS))) {
			jsonStr = UdfPreferences.getInstance().getServiceOrderJson();
		} else if (module.equals(ResourceUtils.getString(R.string.TICKET_DETAILS))) {
			jsonStr = UdfPreferences.getInstance().getTicketDetailJson();
		}
		if (!StringUtils.isNullOrEmpty(jsonStr)) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				return json;
			} catch (Exception e) {
				Logger.error(e, e.getMessage());
			}
		}
		return new JSONObject();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (bottomTextView != null)
			bottomTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (topLevel) {
			// Added only on the top-level screen, which is the root of the childSetting chain.
			doneMenuItem = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.COMMON_DONE);
			doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			doneMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Saving from the root also saves every child screen linked through
					// childSetting. The literal 1 passed to makeText is the value of
					// Toast.LENGTH_LONG.
					saveSettings(setting);
					Activity activity = UDFSettingsFragment.this.getParentActivity();
					if (activity != null) {
						Toast.makeText(activity, ResourceUtils.getString(R.string.OPERATION_SUCCESSFUL),
								1).show();
					}
					UDFSettingsFragment.this.backPressed();
					return false;
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		rootView.findViewById(android.R.id.list).setBackgroundColor(ResourceUtils.getColor(R.color.fiori_background));
		return rootView;
	}

	@Override
	public void onDataAccessFailed(BusinessObject businessObject, Throwable e) {
		super.onDataAccessFailed(businessObject, e);
		// Failure disables the bottom button and Done, and onPreDataAccess re-enables them on the
		// next load.
		disableBottomControls();
	}

	@Override
	public void onDataAccessSuccess(BusinessObject businessObject) {
		super.onDataAccessSuccess(businessObject);
		// Merges each metadata list into the existing setting when it already has a settings map,
		// and otherwise creates a new one. setting may be a different object afterwards, so the
		// parent link is set again.
		if ((businessObject instanceof UDFMetaDataList)) {
			if (setting != null && setting.getSettings() != null) {
				setting = UdfSettingsLoader.getInstance().updateUdfSetting(setting.getModule(),
						(UDFMetaDataList) businessObject, setting);
			} else {
				setting = UdfSettingsLoader.getInstance().createUdfSetting(setting.getModule(),
						(UDFMetaDataList) businessObject);
			}

			BOUDFSetting parentSetting = (BOUDFSetting) getArguments().getSerializable("BOUDFSettingParent");
			if (parentSetting != null) {
				parentSetting.childSetting = setting;
			}

			// Refreshed before showSettings, because buildSettingItems and the switch handlers
			// index into it.
			settingKeys = new ArrayList<String>(setting.getSettings().keySet());

			// With two lists, the first success raises currentIndex to 1, shows rows and fetches
			// the second list. The second success takes the else branch, which hides the indicator
			// and shows the remaining rows.
			if (currentIndex < metaDataLists.size() - 1) {
				currentIndex = currentIndex + 1;
				showSettings(setting);
				fetchMetaData(metaDataLists.get(currentIndex));
			} else {
				hideIndicator();
				showSettings(setting);
				// firstLoad still true here means no load produced any settings, so the bottom
				// controls are disabled and hidden.
				if (currentIndex == metaDataLists.size() - 1 && firstLoad) {
					disableBottomControls();
					hideBottonButton();
				}
			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		navigateTo(listItemCollection.getItem(position));
	}

	@Override
	public void onPreDataAccess() {
		super.onPreDataAccess();
		showNonBlockingIndicator();
		enableBottomControls();
	}

	/**
	 * Cleared by showSettings once any settings have been shown.
	 */
	private boolean firstLoad = true;
	protected View getIndicator() {
		return mIndicator;
	}

	/**
	 * Sets the list's isGetFromSQLite flag when offline, and passes this fragment as listener so
	 * results reach onDataAccessSuccess or onDataAccessFailed.
	 */
	protected void fetchMetaData(UDFMetaDataList metaDataList) {
		showNonBlockingIndicator();
		if (!NetworkUtils.isOnline()) {
			metaDataList.setIsGetFromSQLite(true);
		}
		metaDataList.get(this);
	}

	protected void hideIndicator() {
		if (getIndicator() != null)
			getIndicator().setVisibility(View.GONE);
	}

	/**
	 * Splits keys by checked state and stores [shown, hidden, mandatory]. For example, settings
	 * {A=true, B=false} with mandatory [A] give [["A"],["B"],["A"]]. The method then recurses down
	 * childSetting until it reaches a setting with none.
	 */
	public void saveSettings(BOUDFSetting rootSetting) {
		BOUDFSetting setting = rootSetting;

		Map<String,Boolean> mSettings = setting.getSettings();

		Set<String> mSettingsSet = mSettings.keySet();
		String[] keys = mSettingsSet.toArray(new String[0]);
		boolean isChecked;
		List<String> trueKeys = new ArrayList<String>();
		List<String> falseKeys = new ArrayList<String>();
		for (String key : keys) {
			isChecked = mSettings.get(key).booleanValue();
			if (isChecked)
				trueKeys.add(key);
			else
				falseKeys.add(key);
		}

		JSONArray shownKeys = new JSONArray();
		for (int i = 0; i < trueKeys.size(); i++) {
			shownKeys.put(trueKeys.get(i));
		}
		JSONArray hiddenKeys = new JSONArray();
		for (int i = 0; i < falseKeys.size(); i++) {
			hiddenKeys.put(falseKeys.get(i));
		}
		JSONArray mandatoryKeys = new JSONArray();
		ArrayList<String> mMandatorySettings = setting.getMandatorySettings();
		for (int i = 0; i < mMandatorySettings.size(); i++) {
			mandatoryKeys.put(mMandatorySettings.get(i));
		}
		// stored layout: [shown keys, hidden keys, mandatory keys]
		JSONArray jsonArray = new JSONArray();
		try {
			jsonArray.put(0, shownKeys);
			jsonArray.put(1, hiddenKeys);
			jsonArray.put(2, mandatoryKeys);
		} catch (JSONException e) {
			Logger.error(e, e.getMessage());
		}
		saveModuleSettings(setting.getModule(), jsonArray);
		if (setting.childSetting != null) {
			saveSettings(setting.childSetting);
		}
	}

	/**
	 * Merges into the module's existing object under the current user code, so other users'
	 * entries are kept. It returns true whenever put succeeds, even for a module matching neither
	 * string, where nothing is stored.
	 */
	protected boolean saveModuleSettings(String module, JSONArray detailArray) {
		String userKey = LoginSession.current.getUserCode();
		JSONObject json = getModuleSettingsJson(module);
		try {
			json.put(userKey, detailArray);
			if (module.equals(ResourceUtils.getString(R.string.SALES_ORDERS))) {
				UdfPreferences.getInstance().setServiceOrderJson(json.toString());
			} else if (module.equals(ResourceUtils.getString(R.string.TICKET_DETAILS))) {
				UdfPreferences.getInstance().setTicketDetailJson(json.toString());
			}
			return true;
		} catch (Exception e) {
			Logger.error(e, e.getMessage());
		}
		return false;
	}

	/**
	 * Flips every non-mandatory switch row to the opposite of the current all-checked state, both
	 * in the setting and on the rows. Resetting the adapter then redraws them.
	 */
	protected void toggleCheckAll() {
		boolean hasAllChecked = setting.hasCheckedAll();
		setting.setCheckedAll(!hasAllChecked);
		updateBottomButtonText(!hasAllChecked);
		ArrayList<String> mMandatorySettings = setting.getMandatorySettings();
		for (int i = 0; i < listItemCollection.count(); i++) {
			GroupListItem listItem = listItemCollection.getItem(i);
			if ((listItem instanceof UDFSwitchListItem)) {
				int Id = ((UDFSwitchListItem) listItem).getSwitchId();
				String key = settingKeys.get(Id);
				if (!mMandatorySettings.contains(key)) {
					listItem.setChecked(!hasAllChecked);
				}
			}
		}
		setListAdapter(listAdapter);
	}

	protected void showNonBlockingIndicator() {
		if (getIndicator() != null) {
			// Not clickable, so the indicator does not take taps while data loads.
			getIndicator().setClickable(false);
			getIndicator().setVisibility(View.VISIBLE);
		}
	}

}
