/*
 * Shows one service contract as a grouped detail list. onCreate creates a ServiceContract that
 * holds only the id from the arguments. getData fetches it, and a successful fetch fills its
 * display fields and rebuilds the list from the bundled servicecontract detail resource. The
 * CONTRACT_TYPE cell is built here; every other cell is built by the base class. Tapping a row
 * navigates to that row's item.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.BundledFragmentDetailStore;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.ServiceContract;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

import app.service.ServiceContractHelper;

import core.mobile.android.AppContext;

import model.BusinessObject;

@DynamicTitle(static_res = R.string.SERVICE_CONTRACT)
public class ServiceContractDetailFragment extends BaseDetailFragment {
    /**
     * Set in onCreate with only contractID filled; the other fields are populated once the fetch
     * succeeds.
     */
    ServiceContract contract = null;
    GroupListItemCollection<GroupListItem> listItems = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter adapter = new GenericListAdapter(listItems);

    /**
     * Divider settings are fixed once here; rebuildData changes only the first-divider flag.
     */
    public ServiceContractDetailFragment() {
        listItems.setFullScreen(false);
        listItems.setNeedLastDivider(true);
    }

    //Create Detail For Data
    private void buildData() {
        // Fills listItems from the contract through the inherited createDetail.
        createDetail(listItems, 0, contract);
    }

    /**
     * The id is stored under "contractId", and onCreate reads it back under the same key, so the
     * two must stay in step.
     */
    public static ServiceContractDetailFragment newInstance(String contractID) {
        ServiceContractDetailFragment f = new ServiceContractDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("contractId", contractID);
        f.setArguments(args);
        return f;
    }

    /**
     * Clearing first stops a second successful load from adding its rows after the old ones; the
     * adapter is set again so the list shows the new rows.
     */
    private void rebuildData() {
        listItems.clear();
        listItems.setNeedFirstDivider(false);
        buildData();
        setListAdapter(adapter);
    }

    @Override
    protected void createDetailCell(FragmentCell cCell, BusinessObject bo, GroupListItemCollection.GroupItemList parentGroupList) {
         // Cells other than CONTRACT_TYPE are built by the base implementation.
         if (cCell.getTitle().equals("CONTRACT_TYPE")) {
            TitleValueListItem item = null;
            // For a contract that is not a customer contract, the row opens
            // ContractTypeSearchViewFragment with the contract in its bundle; for a customer
            // contract the row is display only.
            if (!ServiceContractHelper.isCustomerContract(contract)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("contract", contract);
                bundle.putSerializable("contract", contract);
                item = AppContext.getCommonListWidget().createFragmentTitleValueItem(ResourceUtils.getString(R.string.CONTRACT_TYPE), contract.contractTypeDisplay, ContractTypeSearchViewFragment.class, bundle);
            } else {
                item = AppContext.getCommonListWidget().createTitleValueItem(ResourceUtils.getString(R.string.CONTRACT_TYPE), contract.contractTypeDisplay);
            }
            // The custom row goes straight into the parent group, so the base class never builds
            // this cell.
            parentGroupList.add(item);
        } else {
            super.createDetailCell(cCell, bo, parentGroupList);
        }
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return contract;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        // The result arrives in onDataAccessSuccess through the listener.
        contract.get(getDataAccessListener());
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        return BundledFragmentDetailStore.getInstance().getDetailForResource(R.raw.servicecontract);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        contract = new ServiceContract();
        String contractID = bundle.getString("contractId");
        // The id travels as a string in the arguments and is parsed to a long here before any
        // fetch.
        contract.contractID = StringUtils.parseLongOrMinusOne(contractID);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        // This is an identity check, so only the callback for this fragment's own contract
        // triggers a rebuild.
        if (bo == contract) {
            // Display fields must be filled before the rebuild, because the CONTRACT_TYPE row
            // reads contractTypeDisplay.
            ServiceContractHelper.fillDisplayFields(contract, this.getContext());
            rebuildData();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItems.getItem(position));
    }

}
