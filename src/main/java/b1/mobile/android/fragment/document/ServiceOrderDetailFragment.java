/*
 * Shows a sales order that belongs to a service call. It reuses the sales order detail screen with
 * a service layout, a single indicator instead of tabs, and plain title-value rows for partner and
 * contact. The service call comes from the arguments and is kept so that edit and duplicate can
 * pass it to ServiceOrderAddFragment once fetchDocument has reloaded the order. Cancel needs the
 * network, and after a successful cancel the shown order is marked closed and cancelled; every
 * write result then broadcasts "service order list changed" so that list screens reset.
 */
package b1.mobile.android.fragment.document;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import annotation.DynamicTitle;
import app.DataAccessListener;
import core.mobile.android.AppContext;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.document.order.SalesOrderDetailFragment;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.AlertDialogs;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;

@DynamicTitle(dynamic = "getTitle")
public class ServiceOrderDetailFragment extends SalesOrderDetailFragment{
	
	/**
	 * Set in createSalesDocument from the arguments; it is null when the arguments hold no such
	 * key.
	 */
	private ServiceCall serviceCall;
	@Override
	protected void addBPDetail(GroupListItemCollection.GroupItemList items, String cardCode,
			String cardName) {
		// The card code is the title and the card name the value, in a single row.
		items.add(ListItemFactory.createTitleValueListItem(cardCode, cardName));
	}

	@Override
	protected void addContactDetail(GroupListItemCollection.GroupItemList items, Contact value,
			String title, String valueStr) {
		// The contact object itself is not used; only the title and value text become a row.
		items.add(ListItemFactory.createTitleValueListItem( title,valueStr));
	}

	@Override
	protected BaseSalesDocument createSalesDocument()
	{
		// The "serviceCall" key must match the key ServiceOrderListFragment.openSalesOrderDetail puts
		// in the arguments.
		serviceCall = (ServiceCall) getArguments().getSerializable("serviceCall");
		return new SalesOrder();
	}

	@Override
	protected int getFragmentResId() {
		return R.raw.servicecallsodetail;
	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString(R.string.SALES_ORDER);
	}
	
	@Override
	protected void cancelDocument()
	{
		// When offline the base cancel never runs, and only the network error dialog appears.
		if( NetworkUtils.isOnline())
			super.cancelDocument();
		else			
			AlertDialogs.showNetworkErrorDialog(getParentActivity());		
	}
	
	@Override
	public boolean isFromServiceUdf(){
		return true;
	}	
	
	@Override
	protected boolean isLocalUdfOpen(String valueOf) {	
		// Preferences are stored per user, in a file named from the user name followed by "udfs".
		// The key is the sales orders label plus the given value, and a missing key counts as
		// open.
		SharedPreferences sp = AppContext.getApplication()
				.getSharedPreferences(LoginSession.current.getUserName() + "udfs", Context.MODE_PRIVATE);
		return sp.getBoolean(ResourceUtils.getString(R.string.SALES_ORDERS)+valueOf, true);
	}

	@Override
	protected void duplicateDocument()
	{							
		fetchDocument(new DataAccessListener()
		{
			@Override
			public void onDataAccessSuccess(BusinessObject bo)
			{
				// The freshly fetched order goes to the add screen with the kept service call and
				// the duplicate source tag, so a new order is started from this one.
				ServiceOrderAddFragment fragment = ServiceOrderAddFragment.newInstance((SalesOrder)bo, serviceCall, "DOCUMENT_ADD_SOURCE_DUPLICATE");
				openFragment(fragment);
			}

			@Override
			public void onDataAccessFailed(BusinessObject bo, Throwable e) {
			}

			@Override
			public void onPreDataAccess() {
				
			}

			@Override
			public void onPostDataAccess() {
				
			}

			@Override
			public void onPreDataAccess(BusinessObject bo) {
				
			}

			@Override
			public void onPostDataAccess(BusinessObject bo) {
				
			}
		});		
	}

	@Override
	protected
	void editDocument()
	{
		fetchDocument(new DataAccessListener()
		{
			@Override
			public void onDataAccessSuccess(BusinessObject bo)
			{
				// Uses the same add screen as duplicate, but with no source tag and with edit mode
				// on, so the fetched order is changed rather than copied.
				BaseDocumentEditFragment fragment = ServiceOrderAddFragment.newInstance((SalesOrder)bo, serviceCall, null);
				fragment.setIsEdit(true);
				openFragment(fragment);
			}

			@Override
			public void onDataAccessFailed(BusinessObject bo, Throwable e) {
				
			}

			@Override
			public void onPreDataAccess() {
				
			}

			@Override
			public void onPostDataAccess() {
				
			}

			@Override
			public void onPreDataAccess(BusinessObject bo) {
				
			}

			@Override
			public void onPostDataAccess(BusinessObject bo) {
				
			}
		});		
	}
	
	@Override
	public void onDataAccessSuccess(final BusinessObject bo) {

		// Write results, as from a cancel, are handled here; any other object, such as the loaded
		// order, goes to the base handling.
		if(bo instanceof DataWriteResult)
		{			
			if(cancelRequested)
			{
				// The pending cancel flag is cleared first, so a later write result is not
				// reported as a cancel.
				cancelRequested = false;
				// The shown document is set to closed and cancelled locally, without a refetch,
				// and the menu is rebuilt to match that status.
				document.setDocumentStatus("bost_Close");
				document.setCancelled("tYES");
				AlertDialogFragment.DialogOptions opt = new AlertDialogFragment.DialogOptions();
				opt.message = ResourceUtils.getString(R.string.CANCEL_DOC_CANCELED);
				opt.showNegative = false;
				AlertDialogFragment fragment = AlertDialogFragment.fromOptions(opt);
				AlertDialogs.showFragment((BaseMainActivity)this.getActivity(), fragment);

				invalidateOptionsMenu();

			}
			// Sent for every write result, cancel or not; ServiceOrderListFragment's
			// listChangedReceiver listens for this action and calls resetLoaded.
			Intent intent = new Intent("service order list changed");
			LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
		}
		else {
			super.onDataAccessSuccess(bo);
		}
	}
	
	@Override
	protected int getLayoutResId(){
		return R.layout.inspect_service_order_detail;
	}

	@Override
	protected void setupTabs(View rootView) {
		// Shows only the indicator layout in place of the base tab setup; rootView is not used.
		sectionController.showLayout(R.layout.homepage_indicator);
	}
}
