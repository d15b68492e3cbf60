/*
 * Lists one row per module from the ModuleList singleton, and each row opens UDFSettingsFragment
 * for that module as a top-level setting. The rows are built locally in onCreate before the
 * adapter is attached, so getData has nothing to fetch.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.GroupItemList;
import b1.mobile.mbo.fake.ModuleList;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.UDF_CONFIGURATION_)
public class UDFConfigFragment extends DataAccessListFragment3 {

	private GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
	protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

	/**
	 * A null parent makes the opened settings screen top level, which gives it the Done item and
	 * makes it the root of the save chain. The module name selects which metadata and which stored
	 * JSON it uses. Clearing first keeps repeated calls from duplicating rows.
	 */
	protected void buildDataSource() {
		listItemCollection.clear();
		listItemCollection.setNeedFirstDivider(false);
		GroupItemList<GroupListItem> groupItemList = new GroupItemList<GroupListItem>();
		for (b1.mobile.mbo.fake.Module module : ModuleList.getInstance()) {
			Bundle arguments = new Bundle();
			arguments.putSerializable("BOUDFSettingParent", null);
			arguments.putString("BOUDFSettingModule", module.name);
			groupItemList.add(ListItemFactory
					.createTextListItemForFragment(module.name, UDFSettingsFragment.class, arguments));
		}
		listItemCollection.addGroup(groupItemList);

	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	/**
	 * No remote load; all rows come from buildDataSource.
	 */
	@Override
	protected void getData() {

	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Building before setListAdapter lets the adapter see the full row list on first display.
		buildDataSource();
		setListAdapter(getCustomizedListAdapter());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Sets three backgrounds in layers: gray_light on the root, fiori_background on the list,
		// and list_background on the swipe layout when the base class provides one.
		rootView.setBackgroundColor(getResources().getColor(R.color.gray_light));
		rootView.findViewById(android.R.id.list).setBackgroundColor(ResourceUtils.getColor(R.color.fiori_background));
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));
		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		navigateTo(listItemCollection.getItem(position));
	}

}
