/*
 * Shows one service history record as a grouped list: a header group, a remarks and resolution
 * group, then one group per scheduling. newInstance puts only the service call ID into the
 * arguments. onCreate builds an empty ServiceHistory that carries that ID, and getData asks it to
 * load itself through the base class's data access listener. When that same object reports
 * success, onDataAccessSuccess rebuilds every group. The group collection and its adapter are
 * created once with the fragment and reused on each rebuild.
 */
package b1.mobile.android.fragment.ticket.history;

import android.os.Bundle;
import android.widget.BaseAdapter;

import app.DataAccessListener;
import core.mobile.android.AppContext;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.BundledFragmentDetailStore;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import model.BusinessObject;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.SERVICE_HISTORY_DETAIL)
public class ServiceHistoryDetailFragment extends BaseDetailFragment {

    /**
     * Holds only the service call ID until the load succeeds; after that its fields feed every
     * group built below.
     */
    private ServiceHistory serviceHistory;

    GroupListItemCollection<GroupListItem> groupItems = new GroupListItemCollection<>();
    GenericListAdapter adapter = new GenericListAdapter(groupItems);

    public ServiceHistoryDetailFragment(){
        // Tells the collection to draw a divider after the last group.
        groupItems.setNeedLastDivider(true);
    }

    private void buildData() {
        groupItems.addGroup(createHeaderGroup());
        groupItems.addGroup(createRemarksGroup());

        // Each scheduling gets its own group, in list order, after the header and remarks groups.
        for(ServiceHistoryScheduling scheduling:serviceHistory.schedulings){
            groupItems.addGroup(createSchedulingGroup(scheduling));
        }
    }

    public static ServiceHistoryDetailFragment newInstance(ServiceHistory serviceHistory) {
        Bundle args = new Bundle();

        // Only the ID goes into the arguments bundle, so the fragment can be recreated from it;
        // the full record is fetched again by getData.
        args.putLong("ServiceCallID", serviceHistory.serviceCallID);
        ServiceHistoryDetailFragment instance = new ServiceHistoryDetailFragment();
        instance.setArguments(args);
        return instance;
    }

    private void rebuildData(){
        // Clearing first means a repeated success, such as after a reload, does not duplicate
        // groups; no divider is drawn before the first group.
        this.groupItems.clear();
        this.groupItems.setNeedFirstDivider(false);
        buildData();
        // Re-attaches the same adapter so the list shows the rebuilt groups.
        setListAdapter(adapter);
    }

    public GroupListItemCollection.GroupItemList createHeaderGroup() {
        GroupListItemCollection.GroupItemList group = new GroupListItemCollection.GroupItemList();
        group.add(new ServiceHistoryDetailHeader(serviceHistory));
        return group;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return serviceHistory;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return this.adapter;
    }

    @Override
    protected void getData() {
        DataAccessListener listener = getDataAccessListener();
        // The result comes back through the listener and ends in onDataAccessSuccess below.
        serviceHistory.get(listener);
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        // Looks up the fragment detail by this fragment's resource id.
        return BundledFragmentDetailStore.getInstance().getDetailForResource(getFragmentResId());
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return this.groupItems;
    }

    public GroupListItemCollection.GroupItemList createRemarksGroup() {
        GroupListItemCollection.GroupItemList group = new GroupListItemCollection.GroupItemList();
        // Both rows pair a localized title with the value taken straight from the loaded record.
        group.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtils.getString(R.string.REMARKS), serviceHistory.remark));
        group.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtils.getString(R.string.RESOLUTION), serviceHistory.resolution));
        return group;
    }

    public GroupListItemCollection.GroupItemList createSchedulingGroup(ServiceHistoryScheduling scheduling) {
        GroupListItemCollection.GroupItemList group = new GroupListItemCollection.GroupItemList();
        group.add(new ServiceHistorySchedulingDecorator(scheduling));
        return group;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle params = this.getArguments();
        this.serviceHistory = new ServiceHistory();
        // Only the ID is set here; a missing key yields 0 from getLong, and the other fields stay
        // empty until getData loads them.
        this.serviceHistory.serviceCallID = params.getLong("ServiceCallID");
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        // Reference comparison: only success for this fragment's own ServiceHistory triggers a
        // rebuild, and other objects reported to the same listener are ignored.
        if(businessObject == serviceHistory){
            rebuildData();
        }
    }
}
