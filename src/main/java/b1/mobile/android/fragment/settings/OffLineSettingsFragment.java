/*
 * Shows the offline settings list: the ticket download date range, a link to tickets edited
 * offline, the cache size, and a clear-cache action. buildDataSource rebuilds the whole grouped
 * list from stored preferences and the local database. It runs from onCreate and from onStart,
 * after the cache is cleared, and whenever a selection screen reports a change through
 * onDataChanged. Tapping the date range opens a selection list with this fragment as listener.
 * Tapping the enabled clear-cache row asks for confirmation, then wipes the local database,
 * records the time and broadcasts CLEAR_CACHE_TAG within the app.
 */
package b1.mobile.android.fragment.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.dao.session.DaoManager;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.fragment.common.ServiceBoSelectListFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.ServiceTitleValueExpandListItem;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.OperationListItem;
import b1.mobile.android.widget.commonlistwidget.TextClickableListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.service.CachedTicketList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.settings.OfflineSettings;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtil;
import app.mobile.util.PreferenceStore;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import annotation.DynamicTitle;

import selection.ServiceBoSelectHelper;

@DynamicTitle(static_res = R.string.OFFLINE_SETTINGS)
public class OffLineSettingsFragment extends DataAccessListFragment3 implements android.view.View.OnClickListener, IDataChangeListener{
    /**
     * The action of the local broadcast sent after the cache is cleared. Receivers must register
     * for this exact string.
     */
    public static final String CLEAR_CACHE_TAG = "clear_cache";
    private OperationListItem clearCacheListItem;
    private GroupListItemCollection<GroupListItem> mCollectionItems = new GroupListItemCollection<GroupListItem>();

    /**
     * The adapter wraps the same collection that buildDataSource clears and refills, so
     * notifyDataSetChanged is enough to show a rebuilt list.
     */
    protected GenericListAdapter listAdapter = new GenericListAdapter(mCollectionItems);

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return mCollectionItems;
	}

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

	@Override
	protected void getData() {
	}

    /**
     * Returns the size of the session database file in megabytes, rounded to two places. For
     * example, 5,505,024 bytes divided by 1,048,576 gives 5.25. A missing file yields 0.0, and so
     * does any exception raised before size is first set.
     */
    private double getDBSize() {
        double size = 0.0;
        try {
            File file = getContext().getDatabasePath(LoginSession.current.getDatabaseName());
            if (file.exists() && file.isFile()) {
                size = (double) file.length() * 1.0 / (1024 * 1024);
                // Formatting with Locale.US guarantees a dot as the decimal separator, which
                // Double.parseDouble expects. The round trip rounds the value, so 3.14159 becomes
                // 3.14.
                size = Double.parseDouble(String.format(Locale.US, "%.2f", size));
            }
        } catch (Exception e) {

        }
        return size;
    }

    /**
     * Builds the "from ... to ..." text for the download row. A stored DOWNLOAD_SELECT between 0
     * and 5 (default 3) means the stored start and end strings are used. Any other value reads the
     * dates from OfflineSettings instead.
     */
    private String getFromToDesc(){
        PreferenceStore preferenceStore = new PreferenceStore(getContext());
        int select = preferenceStore.getInt("DOWNLOAD_SELECT", 3);
        String fromDate = null;
        String toDate = null;
        if (select >= 0 && select <= 5) {
            fromDate = preferenceStore.getString("DOWNLOAD_STARTDATE");
            toDate = preferenceStore.getString("DOWNLOAD_ENDDATE");
        } else {
            // read with the defaults the date range screen shows (today, a month ahead)
            OfflineSettings offlineSettings = new OfflineSettings(getContext());
            fromDate = offlineSettings.getStartTime();
            toDate = offlineSettings.getEndTime();
        }

        // The default is computed and stored only when both dates are empty, so later calls read
        // the stored values. For example, on day D the range becomes D to D plus 14 days in
        // DATE_FORMAT.
        if (TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)) {
            // default range: today to 14 days ahead

            SimpleDateFormat dateFormat = DateUtils.DATE_FORMAT;

            fromDate = dateFormat.format(DateUtils.getCalendar().getTime());
            toDate = dateFormat.format(DateUtils.add(DateUtils.getCalendar().getTime(),Calendar.DATE, 14));

            //save in preference
            preferenceStore.putInt("DOWNLOAD_SELECT", 3);
            preferenceStore.putString("DOWNLOAD_STARTDATE", fromDate);
            preferenceStore.putString("DOWNLOAD_ENDDATE", toDate);
        }
        return ResourceUtils.getString(R.string.REPORT_FROM) + " " + fromDate + " " + ResourceUtils.getString(R.string.REPORT_TO) + " " + toDate;
    }

	/**
	 * Rebuilds both groups from scratch. Clearing first keeps repeated calls, such as onCreate
	 * followed by onStart, from duplicating rows.
	 */
	protected void buildDataSource() {
        mCollectionItems.clear();
        mCollectionItems.setNeedFirstDivider(false);
        mCollectionItems.setNeedLastDivider(true);
        GroupListItemCollection.GroupItemList<GroupListItem> groupItemTop = new GroupListItemCollection.GroupItemList<GroupListItem>();

        ServiceTitleValueExpandListItem fromToField = new ServiceTitleValueExpandListItem(ResourceUtils.getString(R.string.DOWNLOAD_DATA),getFromToDesc());
        // Tapping the expand control on this row opens the download-range selection list.
        fromToField.setListener(onEapandButtonClick);
        groupItemTop.add(fromToField);

        groupItemTop.add(ListItemFactory.createTextListItemForFragment(ResourceUtils.getString(R.string.TICKETS_EDITED_OFFLINE), OfflineEditedListFragment.class, null));

        // Counts the scheduling rows assigned to the current technician. For example, three rows
        // for T1 and one for T2 give 3 when T1 is signed in. A null list counts as 0.
        long technicianDownloadTicketCount = 0;
        List schedulings = DaoManager.getSession().getDao(new Scheduling()).loadAll();
        if (schedulings != null) {
            for (Object item : schedulings) {
                Scheduling scheduling = (Scheduling) item;
                if (!TextUtils.isEmpty(scheduling.technician) && scheduling.technician.equals(ServiceBasicData.getInstance().technicianID)) {
                    technicianDownloadTicketCount += 1;
                }
            }
        }
        // The value reads like "3 Tickets/ 5.25 M", meaning the ticket count and then the database
        // size in megabytes.
        OperationListItem cacheSizeField =
                FieldListItemFactory.createOperationListItem(ResourceUtils.getString(R.string.CACHE_SIZE), String.format("%s Tickets/ %s M", technicianDownloadTicketCount, getDBSize()));
        // The last clear time appears only after onClick has stored one under last_clear_cache,
        // and the value line reads that key again.
        String lastCleartime = new PreferenceStore(getActivity(), true).getString("last_clear_cache").trim();
        if (lastCleartime!=null&&!lastCleartime.equals("")){
            cacheSizeField.setShowValueText(true);
            cacheSizeField.setValueColor(AppContext.getInstance().getColorConfig().getPrimaryColor());
            cacheSizeField.setValue(String.format(ResourceUtils.getString(R.string.LAST_CLEAR_TIME), new PreferenceStore(getActivity(), true).getString("last_clear_cache")));
        }
        groupItemTop.add(cacheSizeField);
        mCollectionItems.addGroup(groupItemTop);

        GroupListItemCollection.GroupItemList<GroupListItem> groupItemTopBottom = new GroupListItemCollection.GroupItemList<GroupListItem>();
        // With no tickets downloaded for this technician, the row gets a null click listener.
        // Clearing is then only offered when the technician has something cached.
        GroupListItem clearCacheListItem = (technicianDownloadTicketCount>0)
                ? new TextClickableListItem(ResourceUtils.getString(R.string.CLEAR_CACHE),this)
                :new TextClickableListItem(ResourceUtils.getString(R.string.CLEAR_CACHE),null);
        groupItemTopBottom.add(clearCacheListItem);
        mCollectionItems.setNeedLastDivider(false);
        mCollectionItems.addGroup(groupItemTopBottom);

        getCustomizedListAdapter().notifyDataSetChanged();
	}

	public View.OnClickListener onEapandButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String title = ResourceUtils.getString(R.string.DOWNLOAD_DATA);
			// This fragment is passed as the listener, so a chosen range comes back through
			// onDataChanged and rebuilds the list.
			ServiceBoSelectListFragment fragment = ServiceBoSelectListFragment.newInstance(title, "value",
					ServiceBoSelectHelper.getDefaultSelection(), OffLineSettingsFragment.this, R.string.DOWNLOAD);
			openFragment(fragment);
		}
	};

	@Override
	public void onListItemClick(ListView listView, View view, int position,
                                long id) {
		super.onListItemClick(listView, view, position, id);
		// The position is looked up in the grouped collection, and the row is then handed to the
		// base navigateTo.
		GroupListItem listItem = mCollectionItems.getItem(position);
		navigateTo(listItem);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rows are built before the adapter is attached. onStart builds them again, so returning
		// from another screen shows current counts.
		buildDataSource();
        setListAdapter(getCustomizedListAdapter());
	}

    @Override
    public void onStart() {
        super.onStart();
        buildDataSource();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		ListView list = (ListView) rootView.findViewById(android.R.id.list);
		list.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));

		rootView.setBackgroundColor(getResources().getColor(R.color.gray_light));

		if(swipeRefreshLayout !=null) {
			swipeRefreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));
		}

		return rootView;
	}

    /**
     * Handles taps on the clear-cache row, the only item registered with this listener. A separate
     * warning is chosen when CachedTicketList still holds tickets.
     */
    @Override
    public void onClick(View v) {
        boolean hasDirtyTicket = CachedTicketList.getInstance().hasTickets();
        String alertMessage = ResourceUtils.getString(!hasDirtyTicket ? R.string.CLEAR_CACHE_MESSAGE_SERVICE : R.string.CLEAR_CACHE_EXIST_DIRTY);
        DialogUtil.createDialog(getContext(), alertMessage).setPositiveButton(ResourceUtils.getString(R.string.COMMON_YES), new IOSDialog.OnDialogAction() {
            @Override
            public void onAction() {
                //clear local db
                DaoManager.getSession().clearAll();
                //set last time to pref
                new PreferenceStore(getActivity(), true).putString("last_clear_cache", DateUtils.DATE_TIME_FORMAT.format(new Date()));
                // The list is rebuilt after the wipe, so the count, size and last clear time
                // reflect it before other screens hear the broadcast.
                buildDataSource();
                Intent intent = new Intent(CLEAR_CACHE_TAG);
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
            }
        }).setNegativeButton(ResourceUtils.getString(R.string.COMMON_NO), IOSDialog.NO_OP_ACTION).show();
    }

    @Override
    public void onDataChanged(Object data, Object controller) {
        // Called by the download selection list when a range is picked. Rebuilding re-reads the
        // stored range for the first row.
        buildDataSource();
    }
}
