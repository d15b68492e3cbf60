/*
 * Lists earlier service histories for the item of a service call, loads them page by page and
 * opens the detail screen for a tapped row. newInstance copies the call's item code, call ID and
 * serial numbers into the arguments, and onCreate copies them onto the ServiceHistoryList query
 * object. If the criteria that the serial-number uniqueness flags require are missing, the list is
 * marked loaded and onCreateView shows the empty view. Each load success appends one header row
 * per history and refreshes the action bar title, which shows the count once loaded; refresh
 * clears the list and loads again.
 */
package b1.mobile.android.fragment.ticket.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.DataAccessListener;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryList;
import app.mobile.util.DialogUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import model.BusinessObject;

import annotation.DynamicTitle;

import app.service.ServiceFeatureFlags;

@DynamicTitle(dynamic = "getTitle")
public class ServiceHistoryListFragment extends DataAccessListFragment2 {

    protected ServiceHistoryList serviceHistoryList = new ServiceHistoryList();
    protected SimpleListItemCollection<ServiceHistoryDetailHeader> itemCollection =
            new SimpleListItemCollection<ServiceHistoryDetailHeader>();
    protected GenericListAdapter adapter = new GenericListAdapter(itemCollection);

    /**
     * True when neither uniqueness flag is on, the call ID is negative, the item code is empty, or
     * a serial number needed by an enabled flag is empty. For example, with only internal serials
     * unique, item code "A1" and an empty internalSerialNum, the result is true.
     */
    private boolean isSearchCriteriaMissing() {

        return (!ServiceFeatureFlags.isSerialNumberUnique() && !ServiceFeatureFlags.isMfrSerialNumberUnique())
                || serviceHistoryList.serviceCallID < 0
                || StringUtils.isNullOrEmpty(serviceHistoryList.itemCode)
                || (ServiceFeatureFlags.isSerialNumberUnique() && StringUtils.isNullOrEmpty(serviceHistoryList.internalSerialNum))
                || (ServiceFeatureFlags.isMfrSerialNumberUnique() && StringUtils.isNullOrEmpty(serviceHistoryList.manufacturerSerialNum));
    }

    public static ServiceHistoryListFragment newInstance(Scheduling scheduling) {

        Bundle args = new Bundle();

        // All four values are read from the scheduling's service call and restored onto the query
        // object in onCreate.
        args.putString("ItemCode", scheduling.serviceCall.itemCode);
        args.putLong("ServiceCall",scheduling.serviceCall.serviceCallID);
        args.putString("InternalSerialNum",scheduling.serviceCall.internalSerialNum);
        args.putString("ManufacturerSerialNum",scheduling.serviceCall.manufacturerSerialNum);

        ServiceHistoryListFragment instance = new ServiceHistoryListFragment();

        instance.setArguments(args);
        return instance;
    }

    private void showUniqueErrorDialog(){

        // The user can dismiss the dialog.
        DialogUtil.createDialog(getParentActivity(),
                ResourceUtils.getString(R.string.MESSAGE),
                String.format(ResourceUtils.getString(R.string.UNIQUE_ERROR)),
                "").setDismissible(true).show();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_history_list, null);
        return view;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        DataAccessListener listener = this.getDataAccessListener();
        serviceHistoryList.get(listener);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return itemCollection;
    }

    public String getTitle(){
        String title;
        if(isLoaded){
            // The count is the current size of the loaded list, padded to two digits, so 7
            // histories give " (07)".
            title = ResourceUtils.getString(R.string.SERVICE_HISTORY_LIST)+String.format(" (%02d)", this.serviceHistoryList.size());
        }else{
            title = ResourceUtils.getString(R.string.SERVICE_HISTORY_LIST);
        }

        return title;
    }

    @Override
    protected boolean isPaging() {
        return true;
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected boolean isSupportSearch() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle params = this.getArguments();

        if (params != null) {
            // A missing key yields 0, which passes the negative-ID test in
            // isSearchCriteriaMissing.
            Long serviceCallID = params.getLong("ServiceCall");

            if (serviceCallID != null) {
                this.serviceHistoryList.serviceCallID = serviceCallID;
            }

            String itemCode = params.getString("ItemCode");
            if (itemCode != null) {
                this.serviceHistoryList.itemCode = itemCode;
            }

            String internalSerialNum = params.getString("InternalSerialNum");
            if (internalSerialNum != null) {
                this.serviceHistoryList.internalSerialNum = internalSerialNum;
            }

            String manufacturerSerialNum = params.getString("ManufacturerSerialNum");
            // Unlike the other strings, an empty manufacturer serial is not copied; only a
            // non-empty value replaces the field.
            if (!StringUtils.isNullOrEmpty(manufacturerSerialNum)) {
                this.serviceHistoryList.manufacturerSerialNum = manufacturerSerialNum;
            }

            // Marking the list loaded also makes getTitle show the count.
            if (isSearchCriteriaMissing()) {
                this.isLoaded = true;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Checked again here because the view is created after onCreate, and the empty view can
        // only be shown once it exists.
        if (isSearchCriteriaMissing()) {
            showEmptyView();
        }
        // This check does not depend on the search criteria: the uniqueness error dialog is shown
        // each time the view is created while the setting is none.
        if(ServiceBasicData.getInstance().isUniqueSerialNoNone()){
            showUniqueErrorDialog();
        }
        return view;
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        if(this.serviceHistoryList == businessObject){
            // Appends one row for each history now in the list; the rows wrap the same objects
            // that the detail screen later receives.
            for(ServiceHistory bo:(BaseBusinessObjectList<ServiceHistory>) serviceHistoryList) {
                this.itemCollection.addItem(new ServiceHistoryDetailHeader(bo));
            }
            ((MainActivity)getActivity()).updateActionBarTitle();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position indexes straight into itemCollection; the detail fragment takes only the
        // history's service call ID from the object.
        openFragment(ServiceHistoryDetailFragment.newInstance(this.itemCollection.getItem(position).getData()));
    }

    @Override
    protected void refresh() {
        // Clears the loaded histories before getData so the reload starts from an empty list.
        super.refresh();
        this.serviceHistoryList.clear();
        getData();
    }
}
