/*
 * Lets the user edit an offline download start date and end date backed by an OfflineSettings
 * object, and saves them when Done is tapped. buildDataSource creates a fresh OfflineSettings and
 * one group holding a notice row and two editable date rows bound to its startTime and endTime
 * fields. A date edit only refreshes the list. Nothing is stored until the Done menu item calls
 * save and then informs the optional listener passed to the constructor.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.TopNotificationItem;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.settings.OfflineSettings;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.Date;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.DATE_RANGE)
public class OfflineDateRangeFragment extends DataAccessListFragment3 {

	/**
	 * Optional. The no-argument constructor leaves it null, and then Done only closes the screen
	 * and saves.
	 */
	private IDataChangeListener changeListener;
	private GroupListItemCollection<GroupListItem> itemCollection = new GroupListItemCollection<GroupListItem>();

	protected GenericListAdapter listAdapter = new GenericListAdapter(itemCollection);
	private OfflineSettings settings;

	public OfflineDateRangeFragment() {
	}

	public OfflineDateRangeFragment(IDataChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
	}

	protected void buildDataSource() {
		itemCollection.clear();
		itemCollection.setNeedFirstDivider(false);

		GroupListItemCollection.GroupItemList<GroupListItem> row = new GroupListItemCollection.GroupItemList<GroupListItem>();

		// A new settings object is created on every build, so edits not yet saved are lost if the
		// list is rebuilt. Done saves whichever instance the last build created.
		settings = new OfflineSettings(getActivity());

		GroupListItem topNotification = new TopNotificationItem(ResourceUtils.getString(R.string.DATE_RANGE_WITHIN_));
		row.add(topNotification);

		// The start row binds startTime and also gets endTime as its paired field. The end row
		// mirrors this.
		row.add(FieldListItemFactory.createNumericEditableMboFieldListItem(ResourceUtils.getString(R.string.START_DATE), settings,
				"startTime",
				"endTime", 100, startDateListener));

		row.add(FieldListItemFactory.createNumericEditableMboFieldListItem(ResourceUtils.getString(R.string.END_DATE), settings,
				"endTime",
				"startTime", 100, endDateListener));

		itemCollection.addGroup(row);
	}

	/**
	 * Both listeners only redraw the list, and only when the value is a Date; any other payload is
	 * ignored.
	 */
	protected IDataChangeListener startDateListener = new IDataChangeListener() {
		@Override
		public void onDataChanged(Object data, Object controller) {
			if (data instanceof Date) {
				listAdapter.notifyDataSetChanged();
			}
		}
	};

	protected IDataChangeListener endDateListener = new IDataChangeListener() {
		@Override
		public void onDataChanged(Object data, Object controller) {
			if (data instanceof Date) {
				listAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildDataSource();
		setListAdapter(getCustomizedListAdapter());
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		GroupListItem listItem = itemCollection.getItem(position);
		navigateTo(listItem);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Group 1, id 1, order 1, always shown in the action bar.
		MenuItem menuItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// popBackStack is queued asynchronously, so save and the listener still run before
				// the screen leaves. The listener gets an empty string, with the menu click
				// listener rather than the fragment as controller. Returning false leaves the
				// click unconsumed for other handlers.
				getActivity().getSupportFragmentManager().popBackStack();
				settings.save();
				if (changeListener != null) {
					changeListener.onDataChanged("",this);
				}
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		if(swipeRefreshLayout !=null) {
			swipeRefreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));
		}

		return rootView;
	}
}
