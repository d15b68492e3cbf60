/*
 * Lists the lines of a service contract that is passed whole in the arguments, with no fetch.
 * onCreate takes the lines and builds the title from the contract type, then builds the list
 * straight away. Each line that passes the text filter becomes its own detail group. The group
 * shows either the item group and dates, or the item, serial numbers and dates, depending on the
 * contract kind. The header is hidden, and the title comes from getTitle.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.BundledFragmentDetailStore;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.ServiceListItemFactory;
import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceContractLine;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.List;

import annotation.DynamicTitle;

import app.service.ServiceContractHelper;

import model.BusinessObject;

@DynamicTitle(dynamic = "getTitle")
public class ServiceContractLineDetailFragment extends BaseDetailFragment {
    /**
     * Taken from the contract's contracts field in onCreate.
     */
    List<ServiceContractLine> contractLines = null;
    GroupListItemCollection<GroupListItem> listItems = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter adapter = new GenericListAdapter(listItems);
    /**
     * An empty filter lets every line through; nothing in this class assigns another value.
     */
    String filter = "";
    ServiceContract contract;
    String title;

    private void buildData() {
        for (ServiceContractLine line : contractLines) {
            if (matchesFilter(line)) {
                // This group stays empty and is added after the line's details, so each matched
                // line adds two groups.
                GroupListItemCollection.GroupItemList serialItems = new GroupListItemCollection.GroupItemList<>();
                // The check depends only on the contract, so every line in one list uses the same
                // layout.
                if (contract != null && ServiceContractHelper.isItemGroupContract(contract)) {
                    addLineWithItemGroup(line);
                } else {
                    addLineDetails(line);
                }
                listItems.addGroup(serialItems);
            }
        }
    }

    /**
     * The item group row is marked as the group's title, and the three dates follow it.
     */
    private void addLineWithItemGroup(ServiceContractLine serialLine) {
        GroupListItemCollection.GroupItemList details = new GroupListItemCollection.GroupItemList<>();
        GroupListItem item = ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.ITEM_GROUP), serialLine.itemGroupName);
        item.setTitleGroupItemTitle();
        details.add(item);
        details.add(ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.START_DATE), serialLine.startDateDisplay));
        details.add(ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.END_DATE), serialLine.endDateDisplay));
        details.add(ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.TERMINATION_DATE), serialLine.terminationDateDisplay));
        listItems.addGroup(details);
    }

    /**
     * Seven rows: item code, item name, internal and manufacturer serial numbers, then the start,
     * end and termination dates.
     */
    private void addLineDetails(ServiceContractLine serialLine) {
        GroupListItemCollection.GroupItemList details = new GroupListItemCollection.GroupItemList<>();
        details.add(ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.ITEM_CODE), serialLine.itemCode));
        details.add(ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.ITEM_NAME), serialLine.itemName));
        details.add(ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.SERIAL_NUMBER), serialLine.internalSerialNum));
        details.add(ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.MFR_SERIAL_NUMBER), serialLine.manufacturerSerialNum));
        details.add(ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.START_DATE), serialLine.startDateDisplay));
        details.add(ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.END_DATE), serialLine.endDateDisplay));
        details.add(ServiceListItemFactory.getInstance().createTitleValueItem(ResourceUtils.getString(R.string.TERMINATION_DATE), serialLine.terminationDateDisplay));
        listItems.addGroup(details);
    }

    /**
     * Clears before building so rows are never duplicated, then sets the adapter so the list shows
     * them.
     */
    private void rebuildData() {
        listItems.clear();
        listItems.setNeedFirstDivider(false);
        buildData();
        setListAdapter(adapter);
    }

    @Override
    protected void createDetailCell(FragmentCell cCell, BusinessObject bo, GroupListItemCollection.GroupItemList parentGroupList) {
        super.createDetailCell(cCell, bo, parentGroupList);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.createView(inflater, container, savedInstanceState);

        // The base header is hidden; the screen title comes from getTitle, which the DynamicTitle
        // annotation names.
        header.setVisibility(View.GONE);
        return v;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        // There is no object to fetch, because the lines arrive complete in the arguments.
        return null;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        return BundledFragmentDetailStore.getInstance().getDetailForResource(R.raw.servicecontractline);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Case-sensitive substring match against the internal serial number, the item name or the item
     * code. For example, filter "A1" matches item code "XA12" but not "xa12".
     */
    public boolean matchesFilter(ServiceContractLine line) {
        return filter.equals("") ||
                line.internalSerialNum.contains(filter) ||
                line.itemName.contains(filter) ||
                line.itemCode.contains(filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        contract = (ServiceContract) bundle.getSerializable("contract");
        contractLines = contract.contracts;
        // If CONTRACT_TYPE resolves to "Contract Type" and contractTypeDisplay is "Warranty", the
        // title is "Contract Type - Warranty".
        title = String.format("%s - %s",
                ResourceUtils.getString(R.string.CONTRACT_TYPE),
                contract.contractTypeDisplay);
        // The list is built during onCreate because there is no asynchronous load to wait for.
        rebuildData();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItems.getItem(position));
    }
}
