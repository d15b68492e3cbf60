/*
 * Lists the sales orders linked to one service call, found through the document entries of the
 * call's inventory expense lines. Those entries are split into pages of 20. loadOrders puts the
 * current page's entries on the order list and fetches it, and loadMore moves to later pages while
 * any remain. Refresh refetches the service call, whose arrival reloads the orders; broadcasts for
 * an added order or a changed list reload or reset the screen.
 */
package b1.mobile.android.fragment.document;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.document.order.SalesOrderListFragment;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.DocumentSeriesList;
import b1.mobile.mbo.salesdocument.SeriesListCache;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.AddServiceOrder;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceCallInventory;
import b1.mobile.mbo.service.ServiceOrderList;
import app.mobile.util.CollectionUtils;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;
import app.service.SchedulingHelper;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderListFragment extends SalesOrderListFragment
{
	/**
	 * Taken from the scheduling in the arguments, and replaced by the call that an add-order
	 * broadcast carries.
	 */
	protected ServiceCall serviceCall;
	protected Scheduling  scheduling;
	/**
	 * Pages of up to 20 document entries each, built by buildDocEntryPages on each loadOrders that
	 * has a service call.
	 */
	private   ArrayList<ArrayList<Long>> docEntryPages;
	/**
	 * True only from loadMore starting a page until the next buildDataSource, so that page's rows
	 * are appended instead of replacing the list.
	 */
	private boolean loadingMore = false;
	
	private void buildDocEntryPages(ServiceCall serviceCall)
	{
		// With no call the existing pages are left as they are.
		if(serviceCall == null)	return;
		if(docEntryPages != null)
			docEntryPages.clear();
		// Rebuilt on every load from the call's current expense lines, and repeated entries are
		// not removed. For example, 45 expense lines give pages of 20, 20 and 5 entries.
		ArrayList<Long> serviceCallLProductDocEntryArray = new ArrayList<Long>();
		List<ServiceCallInventory> expenses = serviceCall.serviceCallInventoryExpenses;
		if(expenses != null)
		{
			for (ServiceCallInventory serviceCallInventory : expenses)
			{
				serviceCallLProductDocEntryArray.add(serviceCallInventory.docEntry);
			}
		}
		
		// Split the document entries into pages of 20
		docEntryPages = CollectionUtils.partition(serviceCallLProductDocEntryArray, 20);
	}
	@Override
	protected boolean isSupportSearch(){
		return false;
	}
	@Override
	protected void buildDataSource() {
		// A normal load replaces all rows; a load-more keeps the rows already shown.
		if(!loadingMore)
		{
			itemCollection.clear();
		}
		loadingMore = false;
		for(BaseSalesDocument doc: salesDocumentList)
		{
			itemCollection.addItem(createListItem(doc));
		}
	}

	@Override
	public void openNewDocument() {
		if( NetworkUtils.isOnline())
		{
			openFragment(ServiceOrderAddFragment.newInstance(serviceCall, "DOCUMENT_ADD_SOURCE_CREATE"));
		}
		else			
			Toast.makeText(getActivity(), ResourceUtils.getString(R.string.ALERT_INTERNET_REQUIRED), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void addSortMenu(Menu menu) {}


	@Override
	public boolean isAddButtonEnabled(){
		// Adding is allowed only while the scheduling is open, the device is online and
		// SchedulingHelper does not report the service call as already listed.
		return SchedulingHelper.isOpen(scheduling) && NetworkUtils.isOnline()
				&& !SchedulingHelper.isServiceCallListed(scheduling);
	}

	@Override
	protected BaseSalesDocumentList createDocumentList() {
		return new ServiceOrderList();
	}

	@Override
	protected void getData() {
		// Currencies load once. When they arrive, handleDataLoaded rebuilds the rows.
		if(!CurrencyList.getInstance().isLoaded()) {
			CurrencyList.getInstance().loadData(this);
		}
		// The company's settings (branches, price modes) load once, for the orders' screens.
		if(!CompanyService.getInstance().isDataLoaded()) {
			CompanyService.getInstance().loadData(this);
		}
		// The document series (their defaults preselect a new order's series) load once too.
		if(!SeriesListCache.getInstance().isDataLoaded()) {
			SeriesListCache.getInstance().loadData(this);
		}
		loadOrders();
	}
	
	@Override
	protected void loadMore() {
		// Example: with three pages (indices 0 to 2), pageIndex 1 loads another page because 1 <
		// 2; at pageIndex 2, or with only one page, hasMore is turned off.
		if(docEntryPages.size() > 1 &&
				salesDocumentList.pageIndex < (docEntryPages.size() -1)){
			loadingMore = true;
			super.loadMore();
		}else{
			setHasMore(false);
		}
	}
	
	@Override
	public void handleDataLoaded(BusinessObject bo)
	{
		// A loaded series list opens the add screen, currencies or this screen's own order list
		// rebuild the rows, and a fetched service call reloads its orders. Company data is not
		// handled here.
		if(bo instanceof DocumentSeriesList)
			openNewDocument();
		else if(bo instanceof CurrencyList || bo == salesDocumentList)
		{
			buildDataSource();
		}
		else if(bo instanceof ServiceCall)
		{
			loadOrders();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		
		if (bundle != null)
		{
			scheduling = (Scheduling) bundle.getSerializable("scheduling");
			serviceCall = scheduling.serviceCall;
		}
	}
	
	@Override
	public void onDataAccessFailed(BusinessObject result, Throwable error) {
		// A failed page leaves no load-more pending, so the next load starts the rows afresh.
		loadingMore = false;
		super.onDataAccessFailed(result, error);
	}

	@Override
	protected void refresh() {
		// Refresh refetches the service call, not the orders. handleDataLoaded then calls loadOrders,
		// from the first page, with paging on again.
		salesDocumentList.pageIndex = 0;
		setHasMore(isPaging());
		serviceCall.get(getDataAccessListener());
	}
	
	@Override
	protected void openSalesOrderDetail(SalesOrder doc){
		Bundle arg = new Bundle();
		// The "serviceCall" key must match the one ServiceOrderDetailFragment reads in
		// createSalesDocument.
		arg.putLong("DOCUMENT_KEY", doc.docEntry) ;
		arg.putSerializable("serviceCall", serviceCall);
		openFragment(new ServiceOrderDetailFragment(), arg);
	}
	
	@Override
	protected void registerChangeReceiver() {

		// "addOrderToServiceCall" carries an updated call, and "service order list changed" comes
		// from ServiceOrderDetailFragment after a write. Both are removed in
		// unregisterChangeReceiver.
		LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(addOrderReceiver, new IntentFilter("addOrderToServiceCall"));		
		LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(listChangedReceiver, new IntentFilter("service order list changed"));
	}
	
	@Override
	protected void unregisterChangeReceiver() {
		LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(addOrderReceiver);
		LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(listChangedReceiver);		
	}

	private BroadcastReceiver addOrderReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Takes the updated service call carried by the broadcast and loads its orders. The
			// tabs share that one call object, and a get of an object is ignored while another
			// runs, so fetching it again would reload one tab only.
			AddServiceOrder addServiceOrder = (AddServiceOrder)intent.getSerializableExtra(AddServiceOrder.class.getName());
			serviceCall = addServiceOrder.serviceCall;
			// Paging restarts at the first page, because the updated call's expense lines can
			// differ from the old ones.
			salesDocumentList.pageIndex = 0;
			setHasMore(isPaging());
			loadOrders();
		}
	};
	
	private BroadcastReceiver listChangedReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			resetLoaded();
		}
	};
	protected void loadOrders()
	{
		// Without a call, the entries already set on the order list are used unchanged.
		if(serviceCall != null){
			
			buildDocEntryPages(serviceCall);
			if(CollectionUtils.isNotEmpty(docEntryPages)){
				// pageIndex selects the page that is sent; for example, pageIndex 1 sends entries
				// 21 to 40.
				salesDocumentList.docEntries = docEntryPages.get(salesDocumentList.pageIndex);
			}
		}
		if(CollectionUtils.isNotEmpty(salesDocumentList.docEntries)){
			salesDocumentList.get(getDataAccessListener());
		}else {
			// With no entries nothing is fetched. The screen counts as loaded, hides the
			// indicator, clears the rows (unless loading more) and shows the empty view.
			isLoaded = true;
			showIndicator(false);
			buildDataSource();
			showEmptyView();
		}
	}
	
}
