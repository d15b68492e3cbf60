/*
 * Plugs sales-order parts into the shared document pager: the list fragment from the AppContext
 * factory, an approval status tab and an extra sort option.
 */
package b1.mobile.android.fragment.document.order;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.document.BaseDocumentListFragment;
import b1.mobile.android.fragment.document.BaseDocumentListPagerFragment;
import b1.mobile.android.fragment.document.approval.ApprovalStatusListFragment;
import app.mobile.util.ResourceUtils;
import app.mobile.util.ItemCollection;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class SalesOrderListPagerFragment extends BaseDocumentListPagerFragment
{
	@Override
	protected BaseDocumentListFragment createDocumentListFragment()
	{
		return AppContext.getDocumentFragment().createOrderListFragment();
	}

	@Override
    protected void addApprovalStatusListFragment()
    {
        // Passes the same code string that SalesOrderAddFragment uses when creating a document;
        // pagerFragment is also set directly on the tab.
        ApprovalStatusListFragment approvalPendingListFragment = new ApprovalStatusListFragment(this, "17");
        approvalPendingListFragment.pagerFragment = this;
        // The tab is labeled with the third entry of FILTER_TITLE.
        addTab(	FILTER_TITLE[2],
                approvalPendingListFragment,
                null,
                0);
    }

    @Override
    protected ItemCollection getSortItemCollection()
    {
        ItemCollection itemCollection = super.getSortItemCollection();
        // Adds sorting by the DocDueDate field under the delivery date label, after the inherited
        // options.
        itemCollection.add(ResourceUtils.getString(R.string.DELIVERY_DATE), "DocDueDate");

        return itemCollection;
    }

    public String getTitle()
    {
        return ResourceUtils.getString(R.string.SALES_ORDERS);
    }
}
