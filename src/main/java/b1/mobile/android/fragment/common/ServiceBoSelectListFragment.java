/*
 * Lets the user pick a ticket download date range from a single-choice list and then runs the
 * download through a DataSyncTicketKeys object, showing its progress in this fragment's views.
 * onCreateView restores the last chosen row from preferences, onListItemClick turns a row into
 * start and end dates and stores them, and downloadData checks the network before startDownload
 * reads those dates back and starts the fetch. A custom action-bar view toggles between a Download
 * label and a Stop label while the fetch runs, and the dataSyncTicketKeys.currentBoolean flag is
 * the shared state that tells the callbacks whether a download is still active. stopDownload
 * clears that flag, hides progress and sends a local broadcast.
 */
package b1.mobile.android.fragment.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.DataAccessListener;
import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.settings.OfflineDateRangeFragment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.download.DataSyncTicketKeys;
import b1.mobile.mbo.service.CachedTicketList;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.settings.OfflineSettings;
import app.mobile.util.ResourceUtils;
import app.mobile.util.PreferenceStore;
import app.mobile.util.NetworkUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.AlertDialogs;
import b1.service.mobile.android.R;

import java.util.Calendar;

import model.BusinessObject;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.DOWNLOAD_DATA)
public class ServiceBoSelectListFragment extends BaseBOSelectionListFragment
        implements IDataChangeListener {

    /**
     * Preference keys written by onListItemClick and read back by onCreateView and startDownload,
     * so the chosen row and its dates survive between sessions.
     */
    public static final String DOWNLOAD_SELECT = "DOWNLOAD_SELECT";
    public static final String DOWNLOAD_STARTDATE = "DOWNLOAD_STARTDATE";
    public static final String DOWNLOAD_ENDDATE = "DOWNLOAD_ENDDATE";
    /**
     * Created in onCreateOptionsMenu; changeMenuItem dereferences it, so it must not run before
     * the options menu exists.
     */
    protected MenuItem menuItem = null;
    private LinearLayout loadingProgress;
    private LinearLayout progressLayout;
    private TextView textView;
    private ProgressBar progressBar;
    PreferenceStore spfUtils;
    /**
     * True when the last list row (the custom range) is selected; startDownload uses it to take
     * dates from OfflineSettings instead of from the stored preference strings.
     */
    private boolean isDateRangeCheck;
    private static final String MENUTEXTRESID_KEY = "MENUTEXTRESID_KEY";
    /**
     * Read from the bundle in initData; if the key is absent, getInt yields 0.
     */
    private int menuTextResId;
    /**
     * Holds the download dates, technician, running flag, counters and the progress views, and is
     * shared by the list, menu and download callbacks.
     */
    private DataSyncTicketKeys dataSyncTicketKeys =
            new DataSyncTicketKeys();

    /**
     * getParentActivity can be null when the fragment is detached, so both helpers skip the call
     * in that case.
     */
    private void disableBackPress() {
        BaseActivity activity = getParentActivity();
        if (activity != null) {
            activity.disableBackPress();
        }
    }

    private void enableBackPress() {
        BaseActivity activity = getParentActivity();
        if (activity != null) {
            activity.enableBackPress();
        }
    }

    /**
     * Builds the base bundle with setBundle and adds the menu label id, which initData later reads
     * back under MENUTEXTRESID_KEY.
     */
    public static ServiceBoSelectListFragment newInstance(String group, String item, BaseBusinessObjectList
            list, IDataChangeListener listener, int menuTextResId) {

        Bundle bundle = setBundle(group, item, list, listener);
        bundle.putInt(MENUTEXTRESID_KEY, menuTextResId);
        ServiceBoSelectListFragment f = new ServiceBoSelectListFragment();
        f.setMyData(bundle);
        return f;
    }

    @Override
    protected void afterItemClick(BaseBusinessObject object) {

    }

    /**
     * With start true the label becomes STOP and a click asks for confirmation before stopping;
     * with false it becomes DOWNLOAD and a click calls downloadData. Each call replaces the click
     * listener set earlier.
     */
    public void changeMenuItem(boolean start) {
        if (start) {
            ((TextView)menuItem.getActionView()).setText(R.string.STOP);
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment dialog = AlertDialogFragment.createFull(ResourceUtils.getString(R
                                    .string.MESSAGE), ResourceUtils.getString(R.string
                                    .DOWNLOAD_STOP_CONFIRM),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        stopDownload();
                                    }
                                }
                            }, true);
                    // Not cancelable, so the dialog only closes through one of its buttons; only
                    // the positive button stops the download.
                    dialog.setCancelable(false);
                    AlertDialogs.showFragment(
                            (MainActivity)getActivity(), dialog
                    );
                }

            });
        } else {
            ((TextView)menuItem.getActionView()).setText(R.string.DOWNLOAD);
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadData();
                }
            });
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_download_listview, null);
        header = (TextView) view.findViewById(R.id.customized_header);
        progressBar = (ProgressBar) view.findViewById(R.id.sync_progress);
        loadingProgress = (LinearLayout) view.findViewById(R.id.loading_progress);
        textView = (TextView) view.findViewById(R.id.progress_percentage);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress);

        // The progress views are handed to dataSyncTicketKeys so it can update them itself while
        // the download runs.
        dataSyncTicketKeys.setProgressBar(progressBar);
        dataSyncTicketKeys.setTextView(textView);
        dataSyncTicketKeys.setmIndicator(loadingProgress);
        dataSyncTicketKeys.setProgressLayout(progressLayout);
        dataSyncTicketKeys.setContext(getActivity());
        // initialBackground is overridden empty in this class, so this call does nothing here.
        initialBackground();
        // swipeRefreshLayout may be missing from the layout, so it is null-checked before
        // styling.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));
        }
        return view;
    }

    /**
     * Offline shows the connection-failed dialog; on Wi-Fi the download starts at once; on any
     * other connection a mobile-data warning is shown and the download starts only from that
     * dialog's click listener.
     */
    public void downloadData() {
        if (NetworkUtils.isOnline()) {
            if (NetworkUtils.isWifiConnected()) {
                startDownload();
            } else {
                AlertDialogs.showMessageWithListener(getParentActivity(),
                        R.string.DOWNLOADING_WWAN_MESSAGE, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startDownload();
                            }
                        });
            }
        } else {
            AlertDialogs.showConnectionFailedDialog((MainActivity)getActivity());
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        menuTextResId = bundle.getInt(MENUTEXTRESID_KEY);
    }

    @Override
    protected void initialBackground() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before super adds its items, so an earlier build of this menu leaves
        // no stale item behind.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        // The item is added with the COMMON_SAVE title, but the action view set below replaces
        // what is shown, so the visible text is menuTextResId.
        menuItem = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.COMMON_SAVE);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        TextView tv = new TextView(getActivity());
        tv.setText(menuTextResId);
        tv.setTextColor(getResources().getColor(R.color.white_snow));
        tv.setPadding(5, 5, 40, 5);
        menuItem.setActionView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        spfUtils = new PreferenceStore(getContext());
        // With nothing stored, the default is row 3, whose end date is 13 days after the start.
        mCurrentSelectedPosition = spfUtils.getInt(DOWNLOAD_SELECT, 3);
        // Compares against list.size(), so list must already be set when the view is created.
        isDateRangeCheck = mCurrentSelectedPosition == list.size() - 1;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject object) {
        super.onDataAccessSuccess(object);
        // After the list data loads, the restored row is selected again through the single-choice
        // helper; -1 means no row is selected.
        if (mCurrentSelectedPosition != -1) {
            singleChoiceHelper.onListItemClicked(mCurrentSelectedPosition);
        }
    }

    @Override
    public void onDataChanged(Object value, Object sender) {
        if (listener != null) {
            // Only the notification matters; the value passed on is always an empty string and the
            // sender is this fragment.
            listener.onDataChanged("", this);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The last row is the custom range. It opens OfflineDateRangeFragment with this fragment
        // as its listener and sets no dates here.
        isDateRangeCheck = position == list.size() - 1;

        if (position == list.size() - 1) {
            openFragment(new OfflineDateRangeFragment(this));
        } else {
            // The start is now; the end is offset by row: 0 adds 0 days, 1 adds 2, 2 adds 6, 3
            // adds 13, 4 adds one month, 5 adds three months. For example, row 2 chosen on a
            // Monday gives an end on the following Sunday. Other rows leave the end date as it
            // was.
            dataSyncTicketKeys.setStartDateTime(DateUtils.getCalendar().getTime());
            if (position == 0) {
                dataSyncTicketKeys.setEndDateTime
                        (DateUtils.add(DateUtils.getCalendar().getTime(),
                                Calendar.DATE, 0));
            } else if (position == 1) {
                dataSyncTicketKeys.setEndDateTime
                        (DateUtils.add(DateUtils.getCalendar().getTime(),
                                Calendar.DATE, 2));
            } else if (position == 2) {
                dataSyncTicketKeys.setEndDateTime
                        (DateUtils.add(DateUtils.getCalendar().getTime(),
                                Calendar.DATE,
                                6));
            } else if (position == 3) {
                dataSyncTicketKeys.setEndDateTime
                        (DateUtils.add(DateUtils.getCalendar().getTime(),
                                Calendar.DATE,
                                13));
            } else if (position == 4) {
                dataSyncTicketKeys.setEndDateTime
                        (DateUtils.add(DateUtils.getCalendar().getTime(),
                                Calendar.MONTH, 1));
            } else if (position == 5) {
                dataSyncTicketKeys.setEndDateTime
                        (DateUtils.add(DateUtils.getCalendar().getTime(),
                                Calendar.MONTH, 3));
            }
        }
        // The startDate and endDate strings are stored here and read back by startDownload when
        // the custom range is not selected.
        spfUtils.putInt(DOWNLOAD_SELECT, position);
        spfUtils.putString(DOWNLOAD_STARTDATE, dataSyncTicketKeys.startDate);
        spfUtils.putString(DOWNLOAD_ENDDATE, dataSyncTicketKeys.endDate);
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Start download process from UI.
     */
    public void startDownload() {
        // Tickets already cached block a new download, and a non-cancelable
        // DOWNLOAD_EXIST_OFFLINE_EDITED message is shown instead.
        if (!CachedTicketList.getInstance().hasTickets()) {
            // With no row selected (-1), the method does nothing.
            if (mCurrentSelectedPosition != -1) {

                loadingProgress.setVisibility(View.VISIBLE);
                // Back navigation stays off during the download; the failure callback and the end
                // of the success callback turn it back on.
                disableBackPress();
                if (isDateRangeCheck) {
                    OfflineSettings settings = new OfflineSettings(getActivity());
                    dataSyncTicketKeys.startDate = settings.getStartTime();
                    dataSyncTicketKeys.endDate = settings.getEndTime();
                } else {
                    dataSyncTicketKeys.startDate = spfUtils.getString(DOWNLOAD_STARTDATE);
                    dataSyncTicketKeys.endDate = spfUtils.getString(DOWNLOAD_ENDDATE);
                }
                dataSyncTicketKeys.setTechnician
                        (ServiceBasicData.getInstance().getTechnicianID());
                // Marks the download as running before the fetch starts, so the menu switches to
                // Stop and the success callback does not ignore results.
                dataSyncTicketKeys.currentBoolean.set(true);
                changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
                // The listener sees both failure and success, and the success path uses the
                // counters to tell a finished download, a cancelled one and an empty one apart.
                dataSyncTicketKeys.get(new DataAccessListener() {

                    @Override
                    public void onDataAccessFailed(BusinessObject object, Throwable e) {
                        // A failure stops the download, forwards the error to the activity's own
                        // listener when the activity is still attached, and re-enables back
                        // navigation.
                        stopDownload();
                        BaseActivity activity = (BaseActivity) getActivity();
                        if (activity != null) {
                            activity.getDataAccessListener().onDataAccessFailed(object, e);
                        }
                        enableBackPress();
                    }

                    @Override
                    public void onPreDataAccess() {

                    }

                    @Override
                    public void onPostDataAccess() {

                    }

                    @Override
                    public void onPreDataAccess(BusinessObject object) {

                    }

                    @Override
                    public void onPostDataAccess(BusinessObject object) {

                    }

                    @Override
                    public void onDataAccessSuccess(BusinessObject object) {
                        // Results that arrive after stopDownload cleared the flag are ignored.
                        if (dataSyncTicketKeys.currentBoolean.get()) {
                            // Done when the finished count reaches a nonzero key count; for
                            // example, with keyCount 5 a currentCount of 5 shows the success
                            // dialog, while 3 waits for more callbacks.
                            if ((dataSyncTicketKeys.currentCount.get() ==
                                    dataSyncTicketKeys.keyCount)
                                    && dataSyncTicketKeys.keyCount != 0) {
                                dataSyncTicketKeys.currentBoolean.set(false);
                                progressLayout.setVisibility(View.GONE);
                                changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
                                DialogFragment dialog = AlertDialogFragment.createFull
                                        (ResourceUtils.getString
                                                        (R.string.MESSAGE),
                                                ResourceUtils.getString(R.string
                                                        .DOWNLOAD_SUCCESS),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                    }
                                                }, false);
                                dialog.setCancelable(false);
                                AlertDialogs.showFragment((MainActivity)getActivity(), dialog
                                );
                            } else if (dataSyncTicketKeys.keyCount != 0) {
                                if (dataSyncTicketKeys.keyCount == -1) {
                                    // A key count of -1 ends the download.
                                    stopDownload();
                                }
                            } else {
                                // A key count of 0 means nothing matched the range: the flag is
                                // cleared and DOWNLOAD_NONE is shown.
                                dataSyncTicketKeys.currentBoolean.set(false);
                                changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
                                DialogFragment dialog = AlertDialogFragment.createFull
                                        (ResourceUtils.getString
                                                        (R.string.MESSAGE),
                                                ResourceUtils.getString(R.string
                                                        .DOWNLOAD_NONE),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                    }
                                                }, false);
                                dialog.setCancelable(false);
                                AlertDialogs.showFragment((MainActivity)getActivity(), dialog
                                );
                            }
                        }
                        enableBackPress();
                    }
                });
            }
        } else {
            // Shown through MainActivity.showDialog, which assumes the host activity is a
            // MainActivity.
            DialogFragment dialog = AlertDialogFragment.createFull(ResourceUtils.getString(R
                            .string.MESSAGE), ResourceUtils.getString(R.string
                            .DOWNLOAD_EXIST_OFFLINE_EDITED),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, false);
            dialog.setCancelable(false);
            ((MainActivity) getActivity()).showDialog(
                    dialog
            );
        }
    }

    /**
     * Clearing the flag first makes any later success callback return early; the progress views
     * are hidden and the menu returns to the Download label.
     */
    public void stopDownload() {
        dataSyncTicketKeys.currentBoolean.set(false);
        progressLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.INVISIBLE);
        changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
        // A local broadcast with the action "service call changed" tells receivers registered with
        // LocalBroadcastManager that the download was stopped.
        Intent stopIntent = new Intent("service call changed");
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(stopIntent);
    }

}
