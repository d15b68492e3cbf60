/*
 * Lists sales orders and opens either an order's detail screen or a new-order screen from it. Two
 * local broadcast receivers keep the list current: a save in SalesOrderAddFragment sends the
 * change action, which makes this list reset its loaded state, and the offline action makes it
 * refresh. Both are registered in onCreate and removed in onDestroy, so they stay active for the
 * fragment's whole life, not only while it is visible.
 */
package b1.mobile.android.fragment.document.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.document.BaseDocumentListFragment;
import b1.mobile.android.fragment.document.DocumentListDecorator;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderList;
import app.mobile.util.ResourceUtils;
import app.mobile.util.NetworkUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class SalesOrderListFragment extends BaseDocumentListFragment<DocumentListDecorator>
{
	protected void registerChangeReceiver()
	{
		LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(resetReceiver, new IntentFilter("salesorder-changes"));
	}

	protected void unregisterChangeReceiver()
	{
		LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(resetReceiver);
	}

	/**
	 * Created along with the fragment, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver	resetReceiver	= new BroadcastReceiver()
												{
													@Override
													public void onReceive(Context context, Intent intent)
													{
														resetLoaded();
													}
												};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerChangeReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOCAL_BROADCAST_OFFLINE");
        LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy()
    {
        unregisterChangeReceiver();

        // Unregisters before super.onDestroy, mirroring the order of registration in onCreate.
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// The position indexes itemCollection directly, and the cast assumes the row's data is a
		// SalesOrder.
		SalesOrder so = (SalesOrder) itemCollection.getItem(position).getData();
		openSalesOrderDetail(so);
	}

	public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

	protected void openSalesOrderDetail(SalesOrder so)
	{
		Bundle bundle = new Bundle();
		// Only the order's docEntry is passed, under DOCUMENT_KEY.
		bundle.putLong("DOCUMENT_KEY", so.docEntry);
		// The detail fragment is obtained from the factory on AppContext rather than constructed
		// here.
		openFragment(AppContext.getDocumentFragment().createOrderDetailFragment(), bundle);
	}

    @Override
    public void openNewDocument()
    {
        // Creating an order needs a network connection; when offline a long toast is shown and
        // nothing opens.
        if(!NetworkUtils.isOnline())
        {
            Toast.makeText(getActivity(), ResourceUtils.getString(R.string.ALERT_INTERNET_REQUIRED), Toast.LENGTH_LONG).show();
            return;
        }

        SalesOrderAddFragment fragment = SalesOrderAddFragment.newInstance();
        // Marks the new screen as a fresh order, as opposed to the duplicate source type set by
        // the detail screen.
        fragment.documentAddSourceType = "DOCUMENT_ADD_SOURCE_CREATE";
        if(businessPartner != null)
        {
            // When the list is scoped to a business partner, that partner is added to the same
            // bundle newInstance attached, so the add screen receives it.
            fragment.getMyData().putSerializable("DOCUMENT_BP", businessPartner);
        }

        openFragment(fragment);
    }

	@Override
	protected BaseSalesDocumentList createDocumentList()
	{
		return new SalesOrderList();
	}

	@Override
	protected DocumentListDecorator createListItem(BaseSalesDocument baseSalesDocument)
	{
		return new DocumentListDecorator(baseSalesDocument, true);
	}

    public String getTitle()
    {
        return ResourceUtils.getString(R.string.SALES_ORDERS);
    }
}
