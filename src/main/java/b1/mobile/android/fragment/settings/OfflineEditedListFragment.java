/*
 * Lists the schedulings whose service calls were edited offline and lets the user check rows, then
 * upload or discard them. getData asks CachedTicketList to load with this fragment as listener,
 * and a TicketList result rebuilds the rows through buildDataSource with every row pre-checked. An
 * upload snapshots the checked rows into backsToUpload, resets the counters and, after one second,
 * saves each back. Every write result comes back through onDataAccessSuccess or
 * onDataAccessFailed, which count progress and trigger a delayed reload once the processed count
 * reaches the snapshot size. stopUpload cancels requests and sets stopPending, which the next
 * TicketList load consumes to put the Upload label back.
 */
package b1.mobile.android.fragment.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.mobile.android.ServiceApplication;
import core.mobile.android.AppContext;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.common.BaseBOMultiSelectionListFragment;
import mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.CheckableListWidget;
import b1.mobile.dao.DataAccessFactory;
import b1.mobile.dao.DataAddObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.CachedTicketList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.SchedulingList;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceSyncBack;
import b1.mobile.mbo.service.TicketList;
import app.mobile.util.ResourceUtils;
import app.mobile.util.AppSettings;
import app.mobile.util.NetworkUtils;
import app.mobile.util.AlertDialogs;
import app.mobile.util.CollectionUtils;
import b1.service.mobile.android.R;

import com.android.volley.AuthFailureError;

import java.util.ArrayList;
import java.util.HashMap;

import app.service.SchedulingHelper;
import annotation.DynamicTitle;
import model.BusinessObject;
import network.NetworkManager;

/**
 * Multi-selection list fragment that also receives detail clicks from its rows; rows are keyed by
 * each business object's key value.
 */
@DynamicTitle(static_res = R.string.TICKETS_EDITED_OFFLINE)
public class OfflineEditedListFragment extends BaseBOMultiSelectionListFragment implements SchedulingSelectListItem.DetailClickListener
{
    /**
     * Data source handed to multipleChoiceHelper; it is emptied and refilled from CachedTicketList
     * on every rebuild.
     */
    protected SchedulingList schedulingList = new SchedulingList();

    private View checkAllView;
    /**
     * Counts every write result of the current run, success or failure; reaching
     * backsToUpload.size() ends the run.
     */
    private int processedCount = 0;
    /**
     * Counts only successful writes; it equals the snapshot size only when the whole run
     * succeeded.
     */
    private int successCount = 0;
    private ProgressBar syncProgress;
    private Button discardButton;
    /**
     * Set by stopUpload and consumed by the next TicketList load, which switches the menu back to
     * Upload.
     */
    private boolean stopPending = false;
    private MenuItem uploadMenuItem;

    /**
     * While true, detail clicks are ignored; buildDataSource resets it.
     */
    private boolean uploading = false;
    /**
     * One entry per checked row, built by collectCheckedBacks; only the keys are read, and its
     * size is both the progress maximum and the completion target. The discard flow reuses it.
     */
    private HashMap<ServiceSyncBack, Boolean> backsToUpload = new HashMap<ServiceSyncBack, Boolean>();
    /**
     * Custom action bar view looked up in onCreateOptionsMenu and re-shown after each delayed
     * refresh.
     */
    View actionBarButton;

    public OfflineEditedListFragment()
    {
        // The key from getKey is the same value that loadEditedSchedulings joins into the
        // selection string, so preselection matches rows by it.
        super(null, null, null, null, new CheckableListWidget(null, "docEntry")
        {

            @Override
            protected String getKey(BaseBusinessObject data)
            {
                return data.getKeyValue();
            }

            @Override
            protected SchedulingSelectListItem createDecorator(BaseBusinessObject data)
            {
                return new SchedulingSelectListItem((Scheduling)data);
            }
        });
    }

    /**
     * Rebuilds the list from the cache: it loads schedulings first so setDataSource sees them,
     * wires this fragment as each row's detail listener, checks all rows and shows discard only if
     * the cache still holds tickets.
     */
    private void buildDataSource()
    {
        uploading = false;
        loadEditedSchedulings();
        invalidateOptionsMenu();

        // Clearing before setDataSource drops checks keyed to rows that are no longer cached.
        multipleChoiceHelper.getCheckedItems().clear();
        multipleChoiceHelper.setDataSource(schedulingList);

        if (getListItemCollection().count() > 0)
        {
            for (int i = 0; i < getListItemCollection().count(); i++)
            {
                SchedulingSelectListItem listItem = (SchedulingSelectListItem)getListItemCollection().getItem(i);
                listItem.setOnClickListener(this);
            }
        }

        // Every reload starts with all rows checked and the check-all indicator set to match.
        checkAllMBO(true);
        setCheckAllLevel(checkAllView, true);
        if (CachedTicketList.getInstance().hasTickets())
        {
            discardButton.setVisibility(View.VISIBLE);
            discardButton.setEnabled(true);
        }
        onPostDataAccess();
    }

    /**
     * Toggles, rather than forces off, every other row whose service call has the same key.
     * Example: rows 0 and 2 share a call, so clicking row 0 toggles row 2 as well, and rows of one
     * call flip together.
     */
    private void uncheckSameServiceCall(ServiceCall serviceCall, int position)
    {
        if (getListItemCollection().count() > 0)
        {
            for (int i = 0; i < getListItemCollection().count(); i++)
            {
                if (i == position)
                    continue;

                if (((SchedulingSelectListItem)getListItemCollection().getItem(i)).getData().serviceCall.getKeyValue().equals(serviceCall.getKeyValue()))
                {
                    multipleChoiceHelper.toggleItem(i);
                }
            }
        }
    }

    /**
     * Enables and shows the view, or disables and removes it from layout with GONE.
     */
    private void setActionButtonVisible(Boolean b)
    {
        actionBarButton.setEnabled(b);
        actionBarButton.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs after 1000 ms on a Handler: it re-enables discard, reloads through getData (whose
     * TicketList result rebuilds the list), shows the action button and broadcasts the change. It
     * is reached once per run when the last result arrives, and from stopUpload.
     */
    private void refreshAfterDelay()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                discardButton.setClickable(true);
                getData();
                setActionButtonVisible(true);
                ServiceCallBroadcasts.broadcastChange();
            }
        }, 1000);
    }

    /**
     * Copies the cached schedulings into schedulingList and joins their keys, e.g. keys 5, 7 and 9
     * give "5,7,9" for loadSelection. With no schedulings, no selection is loaded and the list
     * stays empty.
     */
    private void loadEditedSchedulings()
    {
        schedulingList.clear();
        StringBuilder sb = new StringBuilder();
        ArrayList<Scheduling> list = CachedTicketList.getInstance().getSchedulings();
        if (CollectionUtils.isNotEmpty(list))
        {
            for (int i = 0; i < list.size(); i++)
            {
                schedulingList.add(list.get(i));
                sb.append(list.get(i).getKeyValue());
                if (i < list.size() - 1)
                    sb.append(",");
            }
            multipleChoiceHelper.loadSelection(sb.toString());
        }
    }

    /**
     * Needs at least one checked row and a network connection.
     */
    private boolean canUpload()
    {
    	return hasCheckedItems() && NetworkUtils.isOnline();
    }

    /**
     * In demo mode a limitation notice is shown, and the flow still goes on to the upload check.
     */
    private void confirmUpload()
    {
        if (AppSettings.getInstance().isDemo())
        {
            AlertDialogs.showMessageWithListener(getParentActivity(), ResourceUtils.getString(R.string.DEMO_SERVER_LIMITATION), AlertDialogs.emptyClickListener);
        }
        if (canUpload())
        {
            AlertDialogs.showMessageWithListener(getParentActivity(), ResourceUtils.getString(R.string.TICKET_UPLOAD_CONFIRM), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // On confirm, discard is blocked, the menu item turns into Stop and the
                    // checked rows are snapshotted. The snapshot must come before
                    // startUploadProgress because the progress maximum is read from backsToUpload.
                    discardButton.setClickable(false);
                    discardButton.setVisibility(View.GONE);
                    uploading = true;
                    changeMenuItem(true);
                    collectCheckedBacks();
                    startUploadProgress();
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Each save is asynchronous; its result arrives later through the data
                            // access callbacks.
                            for (ServiceSyncBack ssb : backsToUpload.keySet())
                            {
                                save(ssb);
                            }
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Swaps both the label and the click handler on the action view. Stop asks for confirmation
     * first, and Upload restores the normal listener. uploadMenuItem must already exist from
     * onCreateOptionsMenu.
     */
    public void changeMenuItem(boolean isStop)
    {
        if (isStop)
        {
            ((TextView)uploadMenuItem.getActionView()).setText(R.string.STOP);
            uploadMenuItem.getActionView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    DialogFragment df = AlertDialogFragment.createFull(ResourceUtils.getString(R.string.MESSAGE), ResourceUtils.getString(R.string.TICKETS_UPLOAD_STOP_CONFIRM), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            if (whichButton == DialogInterface.BUTTON_POSITIVE)
                            {
                                stopUpload();
                            }
                        }
                    }, true);
                    // Not cancelable, so the user has to answer the stop prompt with a button.
                    df.setCancelable(false);
                    AlertDialogs.showFragment(((MainActivity)getActivity()), df);
                }
            });
        }
        else
        {
            ((TextView)uploadMenuItem.getActionView()).setText(R.string.UPLOAD);
            uploadMenuItem.getActionView().setOnClickListener(uploadClickListener);
        }
    }

    /**
     * Sets every row's check state, then notifies the adapter so the rows redraw.
     */
    protected void checkAllMBO(boolean checked)
    {
        for (int i = 0; i < getListItemCollection().count(); i++)
        {
            SchedulingSelectListItem listItem = (SchedulingSelectListItem)getListItemCollection().getItem(i);
            listItem.setChecked(checked);
        }
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the fragment layout and applies the configured background; the list frame is
        // optional in the layout.
        View view = inflater.inflate(R.layout.layout_offline_edit_list, null);
        view.setBackgroundColor(getResources().getColor(AppContext.getInstance().getColorConfig().getBackgroundColor()));

        View listFrame = view.findViewById(R.id.list_frame);
        if (listFrame != null)
        {
            listFrame.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));
        }
        return view;
    }

    @Override
    public void onDetailClick(View view, Bundle data)
    {
        // Opening details is blocked while an upload is running.
        if (uploading)
            return;
        openFragment(TicketDetailFragment.class, data);
    }

    /**
     * Reloads the list whenever a "service call changed" broadcast arrives; it is registered in
     * onCreateView.
     */
    private BroadcastReceiver serviceCallChangedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            getData();
        }
    };

    private View.OnClickListener uploadClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Offline taps get the connection-failed dialog instead of the confirmation.
            if (NetworkUtils.isOnline())
            {
                confirmUpload();
            }
            else
            {
                AlertDialogs.showConnectionFailedDialog((MainActivity)getActivity());
            }
        }
    };

    @Override
    protected void getData()
    {
        // The loaded TicketList comes back through onDataAccessSuccess, which rebuilds the list.
        CachedTicketList.getInstance().load(this);
    }

    /**
     * This method will check current data source, to see is it has show all status
     * 
     * @return true if data source is show all
     */
    protected boolean isShowAll()
    {
        // An empty list counts as not all checked, so the check-all indicator shows unchecked.
        if (getListItemCollection().count() == 0)
            return false;
        for (int i = 0; i < getListItemCollection().count(); i++)
        {
            SchedulingSelectListItem listItem = (SchedulingSelectListItem)getListItemCollection().getItem(i);
            if (!listItem.isChecked())
                return false;
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // If every row is checked, the tap unchecks all rows; otherwise it checks all. Discard is
        // enabled only when rows end up checked.
        if (v.getId() == R.id.select_all)
        {
            boolean checked = !isShowAll();
            checkAllMBO(checked);
            setCheckAllLevel(checkAllView, checked);
            discardButton.setEnabled(checked);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        // The inherited items are cleared so the single Upload item is the only entry. Its enabled
        // state comes from canUpload at build time, which is why selection changes call
        // invalidateOptionsMenu.
        super.onCreateOptionsMenu(menu, menuInflater);
        // Requires an AppCompat activity whose support action bar has a custom view containing
        // actionbar_button.
        actionBarButton = ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button);
        menu.clear();
        uploadMenuItem = menu.add(1, 1, 1, R.string.UPLOAD);
        uploadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        TextView tv = new TextView(getActivity());
        tv.setText(R.string.UPLOAD);
        tv.setTextColor(getResources().getColor(R.color.white_snow));
        tv.setPadding(5, 5, 40, 5);
        uploadMenuItem.setActionView(tv);
        uploadMenuItem.setEnabled(canUpload());
        // Clicks go to the action view, not to onOptionsItemSelected, so this listener is what
        // starts an upload.
        tv.setOnClickListener(uploadClickListener);
    }

    /**
     * @return the view on the List fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Wires the check-all control and the discard button, and registers the change receiver.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        checkAllView = view.findViewById(R.id.view_check_all);
        boolean isAllShowed = isShowAll();
        setCheckAllLevel(checkAllView, isAllShowed);
        view.findViewById(R.id.select_all).setOnClickListener(this);
        discardButton = (Button)view.findViewById(R.id.discard);
        discardButton.setOnClickListener(discardClickListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("service call changed");
        // Unregistering first keeps the receiver registered at most once when the view is created
        // again.
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).unregisterReceiver(serviceCallChangedReceiver);
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).registerReceiver(serviceCallChangedReceiver, filter);
        // Eliminate indicator
        mIndicator = null;

        return view;
    }

    /**
     * Discard marks each checked row's service call as synced through SchedulingHelper without
     * uploading, then rebuilds from the cache and broadcasts. It acts only while the button is
     * enabled.
     */
    private View.OnClickListener discardClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (discardButton.isEnabled())
            {
                AlertDialogs.showMessageWithListener(getParentActivity(), ResourceUtils.getString(R.string.TICKET_DISCARD_CONFIRM), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        collectCheckedBacks();
                        for (ServiceSyncBack ssb : backsToUpload.keySet())
                        {
                            SchedulingHelper.markServiceCallSynced(ssb.serviceCall);
                        }
                        buildDataSource();
                        ServiceCallBroadcasts.broadcastChange();
                    }
                });
            }
        }
    };

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable throwable)
    {
        // Auth failures return after the base handling and are not counted toward the run.
        super.onDataAccessFailed(bo, throwable);
        if (throwable instanceof AuthFailureError)
        {
            return;
        }
        // The key stays empty when the failed object is not a DataWriteResult; it is still passed
        // to markFailedToUpload.
        String docKey = "";
        processedCount++;
        if (bo instanceof DataWriteResult)
        {
            DataWriteResult result = (DataWriteResult)bo;
            docKey = result.key;
        }
        CachedTicketList.getInstance().markFailedToUpload(docKey);
        updateUploadProgress(processedCount);
        // Example: with 3 backs where 2 succeed and 1 fails, the third result makes processedCount
        // 3 and triggers the refresh, and no success message is shown.
        if (processedCount == backsToUpload.size())
        {
            refreshAfterDelay();
        }
        ServiceCallBroadcasts.broadcastChange();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo)
    {
        super.onDataAccessSuccess(bo);
        // A TicketList result means a reload finished; a DataWriteResult means one upload
        // succeeded.
        if (bo instanceof TicketList)
        {
            if (stopPending)
            {
                changeMenuItem(false);
                invalidateOptionsMenu();
                stopPending = false;
            }
            buildDataSource();
        }
        else if (bo instanceof DataWriteResult)
        {
            DataWriteResult result = (DataWriteResult)bo;
            // A successful upload is removed from the cache so the reload no longer lists it.
            CachedTicketList.getInstance().removeByKey(result.key);
            processedCount++;
            successCount++;
            updateUploadProgress(processedCount);
            // Since successCount never exceeds processedCount, this fires once, when the last
            // result of the run arrives.
            if (successCount == backsToUpload.size() || processedCount == backsToUpload.size())
            {
                refreshAfterDelay();
            }
            // The success message appears only if every back in the run succeeded.
            if (successCount == backsToUpload.size())
            {
                AlertDialogs.showMessage(getParentActivity(), R.string.TICKET_UPLOAD_SUCCESS);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).unregisterReceiver(serviceCallChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // Toggles the clicked row and the other rows of the same service call, then resyncs
        // check-all, discard and the menu.
        multipleChoiceHelper.toggleItem(position);
        uncheckSameServiceCall(((SchedulingSelectListItem)getListItemCollection().getItem(position)).getData().serviceCall, position);
        setCheckAllLevel(checkAllView, isShowAll());
        discardButton.setEnabled(hasCheckedItems());
        invalidateOptionsMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The progress indicator belongs to the activity layout, not this fragment, and starts
        // hidden.
        mIndicator = getActivity().findViewById(R.id.view_upload_progress);
        showIndicator(false);
        syncProgress = (ProgressBar)mIndicator.findViewById(R.id.sync_progress);
    }

    protected String formatProgress(int processedSize)
    {
        // Example: 2 results out of 5 backs gives "2/5".
        return String.format("%d/%d", processedSize, backsToUpload.size());
    }

    /**
     * This method is used to collect checked Service Call
     */
    protected void collectCheckedBacks()
    {
        // Builds a new ServiceSyncBack from the service call of each checked row, replacing any
        // earlier snapshot.
        backsToUpload.clear();
        if (getListItemCollection().count() > 0)
        {
            for (int i = 0; i < getListItemCollection().count(); i++)
            {
                SchedulingSelectListItem listItem = (SchedulingSelectListItem)getListItemCollection().getItem(i);
                if (listItem.isChecked())
                {
                    ServiceSyncBack serviceSyncBack = new ServiceSyncBack();
                    serviceSyncBack.init(listItem.getData().serviceCall);
                    backsToUpload.put(serviceSyncBack, false);
                }
            }
        }
    }

    /**
     * @param b save sync back
     */
    public void save(ServiceSyncBack b)
    {
        // When offline nothing is sent, and no callback follows for that back.
        if (NetworkUtils.isOnline())
        {
            DataAccessFactory.createProxy(DataAddObject.class).save(b, getDataAccessListener());
        }
    }

    /**
     * Stops at the first checked row; an empty list gives false.
     */
    protected boolean hasCheckedItems()
    {
        if (getListItemCollection().count() == 0)
        {
            return false;
        }

        boolean hasChecked = false;
        for (int i = 0; i < getListItemCollection().count(); i++)
        {
            SchedulingSelectListItem listItem = (SchedulingSelectListItem)getListItemCollection().getItem(i);
            if (listItem.isChecked())
            {
                hasChecked = true;
                break;
            }
        }

        return hasChecked;
    }

    public void setCheckAllLevel(View iv, boolean c)
    {
        Drawable selectAllResource = iv.getBackground();
        if (selectAllResource != null)
        {
            // Levels 7 and 9 are the same values SchedulingSelectListItem uses for its checked and
            // unchecked rows; a view with no background is left unchanged.
            selectAllResource.setLevel(c ? 7 : 9);
        }
    }

    protected void updateUploadProgress(int progressValue)
    {
        // Shows the localized TICKETS label with the count, e.g. "(2/5)", and moves the bar to the
        // same value.
        TextView syncStatus = (TextView)mIndicator.findViewById(R.id.sync_status);
        syncStatus.setText(String.format("%s (%s)", ResourceUtils.getString(R.string.TICKETS), formatProgress(progressValue)));
        syncProgress.setProgress(progressValue);
    }

    protected void startUploadProgress()
    {
        // Counters are per upload run
        processedCount = 0;
        // Must run after collectCheckedBacks, since the maximum is the snapshot size.
        successCount = 0;
        syncProgress.setMax(backsToUpload.size());
        updateUploadProgress(0);
    }

    public void stopUpload()
    {
        // Cancels every request in NetworkManager and disables Upload. The delayed reload's
        // TicketList result then sees stopPending and restores the Upload label.
        stopPending = true;
        NetworkManager.getInstance().cancelAll();
        uploadMenuItem.setEnabled(false);
        refreshAfterDelay();
    }
}
