/*
 * Shows the customer side of a service call as a grouped read-only list whose layout comes from
 * the bundled servicecustomer description. onCreate takes the ServiceCall from the "serviceCall"
 * argument and builds the list right away, so getData has nothing to fetch and only marks the
 * fragment loaded. createDetailCell gives phone, e-mail and address cells their behaviour and
 * leaves all other cells to the base class. Tapping a row hands its item to navigateTo.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.BundledFragmentDetailStore;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.businesspartner.AddressMapFragment;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.ThemeWidgets;
import app.mobile.util.IntentUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;
import model.BusinessObject;

@DynamicTitle(static_res = R.string.CUSTOMER)
public class CustomerDetailFragment extends BaseDetailFragment {

  /**
   * Set once in onCreate from the arguments; every cell built here reads its values from it.
   */
  ServiceCall serviceCall = null;
  GroupListItemCollection<GroupListItem> listItems = new GroupListItemCollection<GroupListItem>();
  /**
   * The adapter wraps this same collection, so rebuilding only has to clear and refill listItems.
   */
  GenericListAdapter listAdapter = new GenericListAdapter(listItems);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    serviceCall = (ServiceCall) getArguments().getSerializable("serviceCall");
    rebuildData();
  }

  private void buildData() {
    createDetail(listItems, 0, serviceCall);
  }

  /**
   * Clears before building so a repeat call does not duplicate rows, then sets the adapter that
   * wraps listItems.
   */
  private void rebuildData() {
    listItems.clear();
    listItems.setNeedFirstDivider(false);
    listItems.setNeedLastDivider(true); // for fake bottom divider in the last cell
    buildData();
    setListAdapter(listAdapter);
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    GroupListItem item = listItems.getItem(position);
    navigateTo(item);
  }

  /**
   * Serializes the call into the arguments under the key that onCreate reads back.
   */
  public static CustomerDetailFragment newInstance(ServiceCall serviceCall) {
    CustomerDetailFragment fragment = new CustomerDetailFragment();
    Bundle args = new Bundle();
    args.putSerializable("serviceCall", serviceCall);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected BusinessObject getBusinessObject() {
    return serviceCall;
  }

  @Override
  protected void getData() {
    // All data arrives with the arguments, so there is nothing to load here.
    isLoaded = true;
  }

  @Override
  protected BaseAdapter getCustomizedListAdapter() {
    return listAdapter;
  }

  @Override
  protected IGenericListItemCollection getListItemCollection() {
    return listItems;
  }

  @Override
  protected FragmentDetail getFragmentDetail() {
    BundledFragmentDetailStore store = BundledFragmentDetailStore.getInstance();
    return store.getDetailForResource(R.raw.servicecustomer);
  }

  /**
   * Matches on the cell's raw title key. Phone cells take their number from the call's matching
   * field and use the same key to look up the label. The address cases add their own item and
   * return early, as does the fallback to the base class, so only phone and e-mail items reach the
   * shared add at the end.
   */
  @Override
  protected void createDetailCell(FragmentCell fragmentCell, BusinessObject businessObject, GroupListItemCollection.GroupItemList itemAdder) {
    GroupListItem listItem ;
    if (fragmentCell.getTitle().equals("MOBILE_PHONE")) {
      String title = ResourceUtils.getStringByName(fragmentCell.getTitle());
      String number = serviceCall.bpCellular;
      listItem = ThemeWidgets.createPhoneItem(title, number, getActivity());

    } else if (fragmentCell.getTitle().equals("TELEPHONE_1")) {
      String title = ResourceUtils.getStringByName(fragmentCell.getTitle());
      String number = serviceCall.bpPhone1;
      listItem = ThemeWidgets.createPhoneItem(title, number, getActivity());

    } else if (fragmentCell.getTitle().equals("TELEPHONE_2")) {
      String title = ResourceUtils.getStringByName(fragmentCell.getTitle());
      String number = serviceCall.bpPhone2;
      listItem = ThemeWidgets.createPhoneItem(title, number, getActivity());

    } else if (fragmentCell.getTitle().equals("BILL_TO")) {
      addAddressItem(serviceCall.bpBillToAddress, true, itemAdder);
      return;

    } else if (fragmentCell.getTitle().equals("SHIP_TO")) {
      addAddressItem(serviceCall.bpShipToAddress, false, itemAdder);
      return;

    } else if (fragmentCell.getTitle().equals("EMAIL")) {
      TitleValueListItem emailItem = AppContext.getCommonListWidget().createTitleValueItem(ResourceUtils.getString(R.string.EMAIL), serviceCall.bpEMail);
      listItem = emailItem;
      emailItem.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
      emailItem.setValueColor(AppContext.getInstance().getColorConfig().getValueColor());
      // A tap action is attached only when IntentUtils returns an intent for the address;
      // otherwise the row shows the value with no action.
      Intent intent = IntentUtils.emailIntent(serviceCall.bpEMail);
      if (intent != null) {
        listItem.setFragmentCreator(new FragmentTarget(intent));
      }

    } else {
      super.createDetailCell(fragmentCell, businessObject, itemAdder);
      return;
    }

    itemAdder.add(listItem);
  }

  /**
   * With an address, the row opens AddressMapFragment and passes the title, the address and
   * IS_BILL_TO in its bundle. With a null address, it becomes a plain row showing only the title,
   * with no target.
   */
  private void addAddressItem(String address, boolean isBillTo, GroupListItemCollection.GroupItemList itemAdder) {
    TitleValueListItem listItem;
    String title = ResourceUtils.getString(isBillTo ? R.string.BILL_TO : R.string.SHIP_TO);
    if (address != null) {
      Bundle addressArg = new Bundle();
      addressArg.putString("title", title);
      addressArg.putString("address", address);
      addressArg.putBoolean("IS_BILL_TO", isBillTo);
      listItem = ListItemFactory.createTitleValueListItemForFragment(title, address, AddressMapFragment.class, addressArg, AppContext.getInstance()
          .getColorConfig().getTitleColor(), 0);
    } else {
      listItem = ThemeWidgets.createTitleValueItem(title, address);
    }
    itemAdder.add(listItem);
  }

}
