/*
 * Pager of service order list tabs for one scheduling. Each tab is a ServiceOrderListFragment that
 * gets the scheduling and its own filter and permission flag, and an approval status tab follows
 * them. Sorting is off, and the tab strip gets a white background with its head divider shown.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import annotation.DynamicTitle;
import b1.mobile.android.fragment.document.order.SalesOrderListPagerFragment;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ItemCollection;
import b1.service.mobile.android.R;

@DynamicTitle(static_res = R.string.SALES_ORDERS)
public class ServiceOrderListViewPagerFragment extends SalesOrderListPagerFragment{

	private Scheduling scheduling;
	

	public ServiceOrderListViewPagerFragment() {
		// Sorted view is off for these tabs; getSortItemCollection returns null to match.
		isSortedViewEnabled = false;
	}
	
	@Override
	protected BaseDocumentListFragment createDocumentListFragment() {
		return new ServiceOrderListFragment();
	}
	
	@Override
	protected ItemCollection getSortItemCollection() {
		return null;
	}
	
	@Override
	public void initView(){
		super.initView();
		LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.tabcontainers);
		ll.setBackgroundResource(R.color.white_snow);
		View divider = rootView.findViewById(R.id.divider_head);
		divider.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseDocumentListFragment fragment;

		// Existing tabs are removed before the filter tabs are added again.
		clearTab();

		if (getArguments() != null)
		{
			scheduling = (Scheduling) getArguments().getSerializable("scheduling");
		}

		// The loop stops one short, so the last entry of FILTER_SYMBOL gets no list tab;
		// addApprovalStatusListFragment adds one more tab after the loop.
		for (int i = 0; i < FILTER_SYMBOL.length - 1; i++)
		{
			fragment = createDocumentListFragment();
			fragment.pagerFragment = this;

			Bundle mBundle = new Bundle();
			if(scheduling != null)
				mBundle.putSerializable("scheduling", scheduling);
			mBundle.putString("Filter", FILTER_SYMBOL[i]);
			mBundle.putBoolean("Filter_enabled", FILTER_PERMISSION[i]);
			fragment.setArguments(mBundle);

			addTab(FILTER_TITLE[i], fragment, null, 0);
		}
		
		addApprovalStatusListFragment();	
	}
}
