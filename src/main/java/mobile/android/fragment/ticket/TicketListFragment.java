/*
 * Shows the technician's schedulings as a list of day sections, with a filter header and a
 * calendar panel that opens from the menu. Loading is a chain: getData fetches ServiceBasicData,
 * whose success loads CachedTicketList, whose TicketList callback then fetches ticketList or moves
 * the calendar. Every finished ticketList load ends in applyFilter, which picks calendar or list
 * schedulings, filters them through the header and rebuilds the item collection in populateList.
 * Local broadcasts and manual refresh clear the data and set pendingFullReload, so the next
 * TicketList callback refetches the range around selectedDate.
 */
package mobile.android.fragment.ticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import core.mobile.android.AppContext;
import core.mobile.android.VersionController;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.settings.OfflineEditedListFragment;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.fragment.ticket.map.TicketListMapFragment;
import b1.mobile.android.widget.FilterCallback;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.dao.GreenDaoNoDataException;
import b1.mobile.mbo.common.YearMonth;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.service.CachedTicketList;
import b1.mobile.mbo.service.DateCounter;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.TicketList;
import b1.mobile.mbo.service.TicketListForCalendar;
import b1.mobile.mbo.udf.UDFMetaDataList;
import app.mobile.util.AlertDialogs;
import app.mobile.util.CalendarSyncTask;
import app.mobile.util.DateUtils;
import app.mobile.util.IntentUtils;
import app.mobile.util.NetworkUtils;
import app.mobile.util.RefreshFlags;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import annotation.DynamicTitle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import model.BusinessObject;
import app.service.SchedulingFilter;
import app.service.SchedulingHelper;
import udf.UDFMetaDataProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The filter header gets this fragment through initialize(this), so as FilterCallback its
 * applyFilter re-runs filtering and redraws the list.
 */
@DynamicTitle(static_res = R.string.ACTIVITIES)
public class TicketListFragment extends DataAccessListFragment2 implements FilterCallback
{
    /**
     * Flat list of day headers and ticket rows; the adapter wraps it, so ListView positions index
     * it directly.
     */
    private TicketIndexedListItemCollection<TicketDecorator> itemCollection = null;
    private GenericListAdapter adapter = null;
    /**
     * Counts TicketList callbacks; the edited-tickets dialog can only appear while this is still
     * 0.
     */
    private int previewShownCount = 0;

    private TicketListFilterHeader filterHeader = new TicketListFilterHeader();
    /**
     * Starts as the current instant, not normalized; the calendar later replaces it with a
     * normalized day. Null checks elsewhere fall back to ticketList's range.
     */
    private Date selectedDate = new Date();
    private CalendarController calendarHeader = new CalendarController();
    private TicketCalendarHelper calendarPanel = new TicketCalendarHelper();
    /**
     * Schedulings for the selected date taken from the calendar cache; when non-empty they replace
     * ticketList's in applyFilter.
     */
    private ArrayList<Scheduling> calendarSchedulings = new ArrayList<Scheduling>();

    private ActionBar actionBar;
    private TextView actionButton;
    // for populating calendar panel and for displaying ticket list
    protected TicketList ticketList = new TicketList();
    /**
     * Set by refresh so the next TicketList callback refetches ticketList for selectedDate's range
     * instead of calling loadTickets.
     */
    private boolean pendingFullReload = false;
    /**
     * Last filter result, kept so the map shows only the tickets that passed the current filter.
     */
    private ArrayList<Scheduling> filteredSchedulings = new ArrayList<Scheduling>();

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent)
        {
            // Any action registered in onCreate leads to a full refresh.
            refresh();
        }
    };

    private View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.imgMap)
            {
                // The map icon is expected to carry its section's DateCounter as its tag.
                DateCounter dateCounter = (DateCounter) v.getTag();

                ArrayList<Scheduling> schedulings = SchedulingFilter.filterSchedulings(filteredSchedulings, dateCounter.getDate());
                TicketListMapFragment mapFragment = new TicketListMapFragment(schedulings, dateCounter.toLabel());

                openFragment(mapFragment);
            }

        }
    };

    public TicketListFragment()
    {
        // The collection receives the map listener so it can attach it to the views it builds.
        itemCollection = new TicketIndexedListItemCollection<TicketDecorator>(mapClickListener);
        // Two view types, ticket rows and day headers, matching the items populateList adds.
        itemCollection.addViewType(R.layout.ticket_list_item);
        itemCollection.addViewType(R.layout.ticket_group_header);

        adapter = new GenericListAdapter(itemCollection);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_ticketlist, null);
    }

    private void hideCalendarPanel()
    {
        if (calendarPanel != null && calendarPanel.isCalendarShowing())
        {
            calendarPanel.hideCalendar();
        }

        this.invalidateOptionsMenu();
        toggleActionButton();
    }

    private void toggleActionButton()
    {
        if (actionButton != null)
        {
            // Flips visibility rather than setting it, so the button stays in step with the
            // calendar only if each open and each close calls this once.
            int visibility = (actionButton.getVisibility() == View.INVISIBLE) ? View.VISIBLE : View.INVISIBLE;
            actionButton.setVisibility(visibility);
        }
    }

    private boolean isCalendarPanelClosed()
    {
        return (calendarPanel == null) ? true : !calendarPanel.isCalendarShowing();
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return adapter;
    }

    private void updateCalendarHeader()
    {
        // With no selected date the header shows the month of the loaded range's start; otherwise
        // it shows the month of the calendar's own selected date.
        if (selectedDate == null)
        {
            TicketCalendarHelper.setMonthYearText(getActivity(), ticketList.getStartDateTime());
        }
        else
        {
            TicketCalendarHelper.setMonthYearText(getActivity(), calendarHeader.selectedDate);
        }
    }

    // For populating list
    private DateCounter[] getDaySections()
    {
        DateCounter[] daySections;
        // Today gives sections from today to today+5 through createTimeSlots; any other date gives
        // a single section for that day.
        if (selectedDate != null)
        {
            if (SchedulingHelper.isToday(selectedDate))
            {
                Date endDate = DateUtils.add(selectedDate, Calendar.DATE, 5);
                daySections = SchedulingHelper.createTimeSlots(selectedDate, endDate);
            }
            else
            {
                daySections = new DateCounter[] { new DateCounter(selectedDate) };
            }
        }
        else
        {
            daySections = SchedulingHelper.createTimeSlots(ticketList.getStartDateTime(), ticketList.getEndDateTime());
        }
        return daySections;
    }

    private void populateList(ArrayList<Scheduling> schedulings)
    {
        // The collection is rebuilt from scratch on every call.
        itemCollection.clear();

        DateCounter[] daySections = getDaySections();
        int schedulingSize = schedulings.size();
        for (int i = 0; i < daySections.length; i++)
        {
            final DateCounter dateCounter = daySections[i];
            itemCollection.addSectionHeader(dateCounter);
            final List<Scheduling> appointSchedulings = new ArrayList<Scheduling>();
            // Each section scans every scheduling, so a scheduling that matches several dates is
            // added under each of them.
            for (int j = 0; j < schedulingSize; j++)
            {
                Scheduling e = schedulings.get(j);
                if (SchedulingFilter.isScheduledOn(e, dateCounter.getDate()))
                {
                    appointSchedulings.add(e);
                }
            }

            // Orders the day's tickets by startTime, earliest first.
            Collections.sort(appointSchedulings, new Comparator<Scheduling>() {
                @Override
                public int compare(Scheduling obj1, Scheduling obj2)
                {
                    return obj1.startTime.compareTo(obj2.startTime);
                }

            });

            int n = 0;
            for (final Scheduling scheduling : appointSchedulings)
            {
                n++;

                // Each added ticket bumps its section's counter, so after the loop the counter
                // reflects that section's ticket count.
                dateCounter.increment();
                // Flags the day's last ticket; with 3 tickets n runs 1, 2, 3 and only the third
                // gets true.
                final boolean srvcCallCompleted = n == appointSchedulings.size();

                itemCollection.addItem(createTicketDecorator(scheduling, dateCounter, srvcCallCompleted));
            }

        }

        // Clear the end flag of the last ticket in the list
        int lastIndex = itemCollection.count() - 1;
        // Skipped when the final day has no tickets, because the last item is then that day's
        // header.
        if (itemCollection.getItem(lastIndex) instanceof TicketDecorator)
        {
            itemCollection.getItem(lastIndex).setEndFlag(false);
        }

        // Marking the list shown ends the loading state once the rows exist.
        this.setListAdapter(adapter);
        this.setListShown(true);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Calendar today = DateUtils.getCalendar();
        Calendar toDay = (Calendar) today.clone();
        toDay.add(Calendar.DATE, 5);

        // Initial range is now to now+5 days with a null technician; the technician is set later
        // in loadTickets or loadTicketListForRange.
        ticketList.setParam(today.getTime(), toDay.getTime(), null, SchedulingFilter.getServiceCallIds());

        calendarHeader.setDayClickListener(new CalendarView.OnDayClickListener() {

            @Override
            public void onDayClick(Calendar calendar, View view)
            {
                if (calendarPanel.isCalendarShowing())
                {
                    hideCalendarPanel();
                }

                // The normalized day is what loadSchedulingsForDate checks against the calendar
                // cache range.
                selectedDate = DateUtils.normalizeDate(calendar.getTime());
                loadSchedulingsForDate();
            }
        });

        useEmptyView = false;

        // Refresh the ticket list on these local broadcasts
        IntentFilter filter = new IntentFilter();
        filter.addAction("service call changed");
        filter.addAction("clear_cache");
        filter.addAction("LOCAL_BROADCAST_LOGON");
        filter.addAction("LOCAL_NETWORK_CHANGE");
        // Registered in onCreate and unregistered in onDestroy, so broadcasts reach the fragment
        // for its whole lifetime, including while its view is gone.
        LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(refreshReceiver, filter);
    }

    private MenuItem addMenuItem(Menu menu, int iconId, boolean visible)
    {
        // Both items use the same group, id and order (1, 1, 1), so only their listeners tell them
        // apart.
        MenuItem menuItem = menu.add(1, 1, 1, "");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setIcon(iconId);
        menuItem.setVisible(visible);
        // Disabled until ServiceBasicData has loaded; the ServiceBasicData success branch
        // invalidates the menu so it is rebuilt enabled.
        menuItem.setEnabled(ServiceBasicData.getInstance().isDataLoaded());

        return menuItem;
    }

    private TicketDecorator createTicketDecorator(final Scheduling scheduling, DateCounter dateCounter, boolean isLast)
    {
        TicketDecorator decorator = new TicketDecorator(isLast, dateCounter, scheduling);
        decorator.setPhoneListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Dials the telephone of this row's service call.
                Intent intent = IntentUtils.dialIntent(scheduling.serviceCall.telephone);
                IntentUtils.startIntentSafely(intent, getActivity());
            }
        });
        return decorator;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // The sync icon hides while the calendar panel is open, while the calendar icon stays
        // visible so the panel can be closed.
        boolean showIcon = isCalendarPanelClosed();

        // calendar sync
        addMenuItem(menu, R.drawable.icon_calendar_sync, showIcon).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item)
            {
                if (calendarPanel.isCalendarShowing())
                {
                    hideCalendarPanel();
                }

                // The panel is closed first so the menu and action button are back in list mode
                // before the sync starts.
                new CalendarSyncTask(getParentActivity()).start();

                // Returning false leaves the click unconsumed for normal menu processing.
                return false;
            }
        });

        // calendar
        addMenuItem(menu, R.drawable.icon_calendar, true).setOnMenuItemClickListener(calendarMenuListener);
    }

    MenuItem.OnMenuItemClickListener calendarMenuListener = new MenuItem.OnMenuItemClickListener() {
        public boolean onMenuItemClick(MenuItem item)
        {
            calendarPanel.setActivity(getActivity());
            if (!calendarPanel.isCalendarShowing())
            {
                LinearLayout calendar = calendarPanel.showCalendar(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        hideCalendarPanel();
                    }

                });
                calendarPanel.bindCalendar(calendarHeader, calendar);
                updateCalendarHeader();
                // Excluded service call IDs are refreshed before setDate, in the same order
                // loadTickets uses.
                TicketListForCalendar.getInstance().exServiceCallIDs = SchedulingFilter.getServiceCallIds();

                // Opens on the selected date's month, otherwise on the month of the loaded range's
                // start.
                if (calendarHeader.selectedDate != null)
                {
                    calendarHeader.setDate(YearMonth.fromDate(calendarHeader.selectedDate));
                }
                else
                {
                    calendarHeader.setDate(YearMonth.fromDate(ticketList.getStartDateTime()));
                }

                invalidateOptionsMenu();
                toggleActionButton();
            }
            else
            {
                // On close the header reverts to the loaded range's start month, even when a
                // single date is selected.
                TicketCalendarHelper.setMonthYearText(getActivity(), ticketList.getStartDateTime());
                hideCalendarPanel();
            }

            return false;
        }
    };

    protected void getData()
    {
        // First step of the chain; success for ServiceBasicData continues in onDataAccessSuccess.
        if (!ServiceBasicData.getInstance().isDataLoaded())
        {
            // The user code must be set before get, which reports to onDataAccessSuccess or
            // onDataAccessFailed.
            ServiceBasicData.getInstance().userCode = LoginSession.current.getUserCode();
            ServiceBasicData.getInstance().get(this);
        }
        else
        {
            boolean isNotEnableMultipleSchedulings = ServiceBasicData.getInstance().isNotEnableMultipleSchedulings();
            if (isNotEnableMultipleSchedulings)
            {
                // Without multiple schedulings only the warning is shown and no tickets load.
                showMultipleSchedulingsWarning();
            }
            else
            {
                CachedTicketList.getInstance().load(this);
            }
        }

        // Runs as soon as loading starts, not when it finishes.
        RefreshFlags.reset();
    }

    public void onDataAccessFailed(BusinessObject businessObject, Throwable throwable)
    {
        // Missing local data for ServiceBasicData counts as success, so the chain continues with
        // whatever the singleton holds.
        if (throwable instanceof GreenDaoNoDataException && businessObject instanceof ServiceBasicData)
        {
            onDataAccessSuccess(ServiceBasicData.getInstance());
        }
        else
        {
            super.onDataAccessFailed(businessObject, throwable);
        }
    }

    public void onDataAccessSuccess(BusinessObject bo)
    {
        super.onDataAccessSuccess(bo);

        // The identity check comes first so the fragment's own list is not caught by the later
        // instanceof TicketList branch.
        if (ticketList == bo)
        {
            if (NetworkUtils.isOnline())
            {
                // Cached tickets are appended to the fetched list only while online.
                ticketList.addAll(CachedTicketList.getInstance().getTicketList());
            }

            if (selectedDate == null)
            {
                // update the calendar cache only when no single date is selected
                TicketListForCalendar.getInstance().updateCacheByTicketList(ticketList,
                        ticketList.getStartDateTime(), ticketList.getEndDateTime());
            }

            applyFilter();
        }
        else if (bo instanceof ServiceBasicData)
        {
            ServiceBasicData serviceBasicData = (ServiceBasicData) bo;
            boolean isNotEnableMultipleSchedulings = serviceBasicData.isNotEnableMultipleSchedulings();
            if (isNotEnableMultipleSchedulings)
            {
                showMultipleSchedulingsWarning();

                this.invalidateOptionsMenu();
            }
            else
            {
                CachedTicketList.getInstance().load(this);
                this.invalidateOptionsMenu();

                String technician = serviceBasicData.technicianID;

                // An empty or null technician ID still lets loading go on, but the user is warned.
                if (technician == null || technician.equals(""))
                {
                    AlertDialogs.showMessage((BaseMainActivity) getActivity(), R.string.NOT_TECHNICIAN);
                }
            }
            // Other listeners for this action learn that the basic data changed.
            if (VersionController.isServiceBpAndAddonEnabled())
            {
                Intent intent = new Intent("ServiceBasicData-change");
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
            }

            // UDF metadata is requested whatever the multiple-schedulings outcome.
            loadUdfMetaData();
        }
        else if (bo instanceof TicketList)
        {
            // Called on every TicketList callback, but previewShownCount lets the dialog appear at
            // most once.
            maybeShowEditedTicketsDialog();

            // After a refresh the range around selectedDate is refetched and the flag cleared;
            // otherwise loadTickets decides what to load.
            if (pendingFullReload)
            {
                loadTicketListForRange();
                pendingFullReload = false;
            }
            else
            {
                loadTickets();
            }
        }

    }

    private void maybeShowEditedTicketsDialog()
    {
        // The count rises on every call, so after the first call the dialog never returns, even if
        // edited tickets remain.
        if ((previewShownCount == 0) && CachedTicketList.getInstance().hasTickets())
        {
            AlertDialogs.showMessageWithListener(getParentActivity(), R.string.EDITED_TICKET_PREVIEW,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            OfflineEditedListFragment editedListFragment = new OfflineEditedListFragment();
                            openFragment(editedListFragment);
                        }
                    }
            );
        }

        previewShownCount++;
    }

    private void loadUdfMetaData()
    {
        if (NetworkUtils.isOnline())
        {
            String udfUrl = ResourceUtils.getString(R.string.SALES_ORDERS);
            for (UDFMetaDataList list : UDFMetaDataProvider.getMetaDataLists(udfUrl))
            {
                // Requested with null rather than this fragment, so results do not pass through
                // onDataAccessSuccess.
                list.get(null);
            }

            udfUrl = ResourceUtils.getString(R.string.TICKET_DETAILS);
            for (UDFMetaDataList list : UDFMetaDataProvider.getMetaDataLists(udfUrl))
            {
                list.get(null);
            }
        }
    }

    private void loadTickets()
    {
        // With a calendar date selected, only the calendar header moves to that month; ticketList
        // is not fetched here.
        if (calendarHeader.selectedDate != null)
        {
            TicketListForCalendar.getInstance().exServiceCallIDs = SchedulingFilter.getServiceCallIds();
            calendarHeader.setDate(YearMonth.fromDate(calendarHeader.selectedDate));
        }
        else
        {
            ticketList.exServiceCallIDs = SchedulingFilter.getServiceCallIds();
            // The technician comes from the loaded basic data just before the fetch.
            ticketList.technician = ServiceBasicData.getInstance().technicianID;
            ticketList.get(this);
        }
    }

    private void loadSchedulingsForDate()
    {
        TicketList cache = TicketListForCalendar.getInstance();

        // Dates outside the cached range are ignored: calendarSchedulings keep their old contents
        // and the list is not redrawn.
        if (DateUtils.isBetween(cache.getStartDateTime(), cache.getEndDateTime(), selectedDate))
        {
            // A copy is passed so selectedDate is not shared with the cache lookup.
            Date loadDate = (Date) selectedDate.clone();
            // Today covers 6 days, today plus the 5 that getDaySections shows; any other date
            // covers that day alone.
            int duration = SchedulingHelper.isToday(selectedDate) ? 6 : 1;
            calendarSchedulings.clear();
            calendarSchedulings.addAll(TicketListForCalendar.getInstance().getSchedulingListBelongDateAndDuration(loadDate, duration));
            applyFilter();
        }
    }

    private void loadTicketListForRange()
    {
        // If today is Monday the fetch covers Monday to Saturday (5 days added); any other date
        // covers that day to the next.
        int count = SchedulingHelper.isToday(selectedDate) ? 5 : 1;
        Date endDate = DateUtils.add(selectedDate, Calendar.DATE, count);
        ticketList.setParam(selectedDate, endDate, ServiceBasicData.getInstance().technicianID,
                SchedulingFilter.getServiceCallIds());
        ticketList.get(this);
    }

    /**
     * Filtering schedulings by filterHeader and populateList to ListView
     */
    @Override
    public void applyFilter()
    {
        ArrayList<Scheduling> schedulings;
        // Calendar schedulings are used only when a date is selected and they are non-empty; an
        // empty result falls back to ticketList.
        if (selectedDate != null && !calendarSchedulings.isEmpty())
        {
            schedulings = calendarSchedulings;
        }
        else
        {
            schedulings = TicketList.getSchedulings(ticketList);
        }
        filteredSchedulings = filterHeader.filterSchedulings(schedulings);
        populateList(filteredSchedulings);
    }

    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The position indexes itemCollection directly because the adapter wraps that collection.
        openFragment(TicketDetailFragment.newInstance(itemCollection.getItem(position).getData()));
    }

    public void onDestroy()
    {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    protected IGenericListItemCollection getListItemCollection()
    {
        return itemCollection;
    }

    protected boolean isSupportRefresh()
    {
        return true;
    }

    protected boolean isSupportSearch()
    {
        return false;
    }

    protected boolean isPaging()
    {
        return false;
    }

    @Override
    protected void refresh()
    {
        // The warning applies only once basic data is loaded; before that a refresh proceeds.
        boolean isNotEnableMultipleSchedulings = ServiceBasicData.getInstance().isDataLoaded() && ServiceBasicData.getInstance().isNotEnableMultipleSchedulings();
        if (isNotEnableMultipleSchedulings)
        {
            showMultipleSchedulingsWarning();
        }
        else
        {
            super.refresh();

            // Set before the load starts so the TicketList callback sees it.
            pendingFullReload = true;

            if (selectedDate == null)
            {
                TicketCalendarHelper.setMonthYearText(getActivity(), ticketList.getStartDateTime());
            }

            // Both sources are emptied so no stale schedulings survive the reload.
            calendarSchedulings.clear();
            ticketList.clear();
            // Restarts the chain at the cached list; its TicketList callback then performs the
            // range reload.
            CachedTicketList.getInstance().load(this);

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // setup action bar
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Shows only the custom view, replacing the default title and home display.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_bigclickrange);

        TextView customTitle = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
        customTitle.setText(AppContext.getInstance().getStringConfig().getAppName());
        actionButton = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_button);

        disableShowHideAnimation(); // avoid actionBar animation on hidden event
    }

    private void disableShowHideAnimation()
    {
        // disable the show/hide animation through reflection
        try
        {
            // getDeclaredMethod only searches the runtime class itself; if the method is absent or
            // the call fails, the exception is swallowed and the animation stays on.
            java.lang.reflect.Method method = actionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", new Class[] { boolean.class });
            method.invoke(actionBar, Boolean.FALSE);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The month header is hidden when ticketList has no start date.
        if (ticketList.getStartDateTime() != null)
        {
            TicketCalendarHelper.setMonthYearText(getActivity(), ticketList.getStartDateTime());
        }
        else
        {
            view.findViewById(R.id.calendarHeaderLayout).setVisibility(View.GONE);
        }

        View detailLayout = view.findViewById(R.id.filterDetailLayout);
        // Binds every filter view, then initialize(this) hands the header this fragment as its
        // FilterCallback.
        filterHeader.bindHeaderViews(detailLayout,
                (LinearLayout) view.findViewById(R.id.filterHeaderLayout),
                (LinearLayout) view.findViewById(R.id.filterDetailLayout))
                .bindStatusViews((TextView) view.findViewById(R.id.statusTitle),
                        (Button) view.findViewById(R.id.statusAll),
                        (Button) view.findViewById(R.id.statusOpen),
                        (Button) view.findViewById(R.id.statusClosed))
                .bindPriorityViews((TextView) view.findViewById(R.id.priorityTitle),
                        (Button) view.findViewById(R.id.prioAll),
                        (Button) view.findViewById(R.id.prioHigh),
                        (Button) view.findViewById(R.id.prioMedium),
                        (Button) view.findViewById(R.id.prioLow))
                .bindActionButtons((Button) view.findViewById(R.id.reset),
                        (Button) view.findViewById(R.id.confirm))
                .initialize(this);
    }

    @Override
    protected void setListDivider(ListView l)
    {
        l.setDivider(null);
    }

    public void showMultipleSchedulingsWarning()
    {
        // No load follows this warning.
        AlertDialogs.showMessage(getParentActivity(), ResourceUtils.getString(R.string.CHECK_MULTIPLE_SCHEDULINGS));
        AppContext.getInstance();
        // The loading indicator is hidden unless the application keeps indicators enabled, since
        // nothing will finish loading to hide it.
        if (!AppContext.getApplication().isIndicatorEnabled())
        {
            if (mIndicator != null)
            {
                mIndicator.setVisibility(View.GONE);
            }
        }
    }

}
