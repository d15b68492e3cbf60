/*
 * Shows the service KPI dashboard in the inherited WebView by building targetUrl from the b1a path
 * and a dashboard path, and adds a calendar sync menu item. In onActivityCreated the dashboard
 * path, the broadcast receiver and targetUrl are set up before the base class starts loading. Each
 * "ServiceBasicData-change" broadcast rebuilds targetUrl and loads it again. The receiver is
 * unregistered in onDestroy, and the parent activity reference lives from onAttach to onDetach.
 */
package b1.mobile.android.fragment.b1a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import core.mobile.android.VersionController;
import b1.mobile.android.activity.BaseMainActivity;
import core.mobile.android.AppContext;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.service.ServiceBasicData;
import app.mobile.util.CalendarSyncTask;
import app.mobile.util.NetworkUtils;
import app.mobile.util.AlertDialogs;
import b1.service.mobile.android.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.KPI_13)
public class ServiceKPIFragment extends B1aWebViewFragment {


    private BaseMainActivity parentActivity;

    /**
     * Gets parent activity instance.
     * @return  parent activity.
     */
    protected BaseMainActivity getParentActivity() {
        return parentActivity;
    }

    /**
     * Default path, kept when isServiceBpAndAddonEnabled is false; otherwise the XAPPId comes from
     * ServiceBasicData.advancedDashBoard.
     */
    String dashboardPath = "sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=-4";
    private BroadcastReceiver dashboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dashboardPath = "sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=" +
                    ServiceBasicData.getInstance().advancedDashBoard;
            targetUrl = String.format("%s/%s", Connect.getInstance().b1a_Path,
                    dashboardPath);
            // Reloads only through the connection check, so nothing happens if that check was
            // disabled while offline.
            checkConnectionAndLoad();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(VersionController.isServiceBpAndAddonEnabled()){
            dashboardPath = "sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=" +
                    ServiceBasicData.getInstance().advancedDashBoard;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ServiceBasicData-change");
            // Unregistering first keeps a repeated onActivityCreated from registering the same
            // receiver twice.
            LocalBroadcastManager.getInstance(AppContext.getApplication())
                    .unregisterReceiver(dashboardReceiver);
            LocalBroadcastManager.getInstance(AppContext.getApplication())
                    .registerReceiver(dashboardReceiver, intentFilter);
        }
        targetUrl = String.format("%s/%s", Connect.getInstance().b1a_Path,
                dashboardPath);

        // Offline, the connection check is skipped, which also means the base class never loads
        // the page.
        if(!NetworkUtils.isOnline())
            connectionCheckEnabled = false;

        // Called last because the base implementation starts loading targetUrl.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseMainActivity; any other context makes this cast throw.
        parentActivity = (BaseMainActivity)context;
    }

    /**
     * Creates calendar sync option menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        MenuItem m = menu.add(1, 1, 1, R
                .string.COMMON_ADD);
        m.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        m.setIcon(R.drawable.icon_sync_calendar);
        // The sync item is enabled only if ServiceBasicData had loaded when the menu was created.
        // Clicking starts a CalendarSyncTask and returns false, so the click is not reported as
        // consumed.
        m.setEnabled(ServiceBasicData.getInstance().isDataLoaded());
        m.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                CalendarSyncTask syncTask = new CalendarSyncTask(getParentActivity());
                syncTask.start();
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before super inflates layoutId. This layout has to contain R.id.webView.
        layoutId = R.layout.service_kpi_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(AppContext.getApplication())
                .unregisterReceiver(dashboardReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentActivity = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            BaseMainActivity baseActivity = (BaseMainActivity)getActivity();
            // getActivity can be null while detached. The offline dialog appears only when the
            // page becomes visible and an activity is present.
            if ((baseActivity != null) && !NetworkUtils.isOnline()) {
                AlertDialogs.showConnectionFailedDialog(baseActivity);
            }
        }
    }
}
