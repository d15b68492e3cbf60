/*
 * Shows the resolution text of the service call attached to a scheduling in a scrolling text view.
 * The scheduling arrives in the arguments; no fetch is made, and getData only marks the fragment
 * loaded and renders the text. A local broadcast receiver, registered in onCreate and unregistered
 * in onDestroy, copies an updated resolution in and renders again. While the scheduling is open,
 * the menu offers Edit, which opens TicketResolutionEditFragment for the service call.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import core.mobile.android.ServiceApplication;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.BundledFragmentDetailStore;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

import app.service.SchedulingHelper;

import model.BusinessObject;

@DynamicTitle(static_res = R.string.RESOLUTION)
public class TicketResolutionDetailFragment extends BaseDetailFragment {
    private Scheduling scheduling;
    /**
     * Taken from the scheduling in onCreate; its resolution is the text shown.
     */
    private ServiceCall serviceCall;

    private TextView resolutionView;

    /**
     * These are handed to the base class but only ever cleared here; the text lives in
     * resolutionView.
     */
    GroupListItemCollection<GroupListItem> listItems = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter adapter = new GenericListAdapter(listItems);

    /**
     * Reads the ServiceCall extra, copies only its resolution into this fragment's service call,
     * and renders again.
     */
    private BroadcastReceiver serviceCallChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            ServiceCall newCall = (ServiceCall) bundle.getSerializable("ServiceCall");
            serviceCall.resolution = newCall.resolution;
            rebuildData();
        }
    };

    public static TicketResolutionDetailFragment newInstance(Scheduling scheduling) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Scheduling", scheduling);
        TicketResolutionDetailFragment fragment = new TicketResolutionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void rebuildData() {
        listItems.clear();
        listItems.setNeedFirstDivider(false);
        String resolutionStr = serviceCall.resolution;
        if (resolutionStr != null) {
            // "\r\n" is replaced before "\r", so "a\r\nb" becomes "a\nb"; in the other order it
            // would become "a\n\nb".
            resolutionStr = resolutionStr.replace("\r\n", "\n").replace("\r", "\n");
        }
        resolutionView.setText(resolutionStr);
        useEmptyView = false;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The inherited header field is pointed at this layout's customized_header view.
        View v = inflater.inflate(R.layout.resolution_detail, null);
        header = (TextView) v.findViewById(R.id.customized_header);
        resolutionView = (TextView) v.findViewById(R.id.resolution);
        // Lets long resolution text scroll inside the text view.
        resolutionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        initialBackground();
        return v;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return serviceCall;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
    	// The data came with the scheduling, so loading is finished as soon as the text is
    	// rendered.
    	isLoaded = true;
        rebuildData();
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        // Reads the resource id through getFragmentResId so the id is defined in one place.
        return BundledFragmentDetailStore.getInstance().getDetailForResource(getFragmentResId());
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.servicecallresolutiondetail;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        scheduling = (Scheduling) bundle.getSerializable("Scheduling");
        serviceCall = scheduling.serviceCall;
        // Registration here must be matched by unregisterReceiver in onDestroy, or the receiver
        // outlives the fragment.
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).registerReceiver(
                serviceCallChangedReceiver,
                new IntentFilter("service call changed"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are removed before the base class adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        // Edit is offered only while the scheduling is open.
        if (SchedulingHelper.isOpen(scheduling)) {
            final MenuItem item = menu
                    .add(1, 1, 1, R.string.COMMON_EDIT);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // The item uses a custom action view, so its click is handled by this view's listener.
            TextView iBtn = new TextView(getActivity());
            iBtn.setText(ResourceUtils.getString(R.string.COMMON_EDIT));
            iBtn.setTextColor(getResources().getColor(R.color.white_snow));
            iBtn.setPadding(5, 5, 40, 5);
            item.setActionView(iBtn);
            iBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFragment(TicketResolutionEditFragment.newInstance(serviceCall));
                }
            });
        }
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, which pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).unregisterReceiver(serviceCallChangedReceiver);
        super.onDestroy();
    }
}
