/*
 * Shows one sales order on the shared document detail screen and replaces its attachment row with
 * a link to the attachment list for this order. Its duplicate and edit actions both fetch the full
 * document first, then open SalesOrderAddFragment built from the fetched order. Duplicating marks
 * the new screen as a copy and leaves it in add mode, while editing switches it to edit mode. Only
 * a successful fetch opens a screen; the other callbacks are empty, so a failed fetch leaves the
 * user on this screen with nothing shown.
 */
package b1.mobile.android.fragment.document.order;

import android.os.Bundle;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.attachment.AttachmentListFragment;
import b1.mobile.android.fragment.document.BaseDocumentDetailFragment;
import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import app.mobile.util.ResourceUtils;
import app.mobile.util.CountryCodes;

import app.DataAccessListener;

import model.BusinessObject;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class SalesOrderDetailFragment extends BaseDocumentDetailFragment
{
	@Override
	protected boolean businessPlaceDisplayed()
	{
		return CountryCodes.isBrazil() || CountryCodes.isKorea();
	}

	@Override
	protected void createDetailCell(FragmentCell fragmentCell, BusinessObject data, GroupListItemCollection.GroupItemList groupItemList)
	{
		// Only the cell titled ATTACHMENT gets special handling; every other cell is built by the
		// base class.
		if(fragmentCell.getTitle().equals("ATTACHMENT"))
		{
			Bundle bundle = new Bundle();
			// The order's entry number and the module name identify this order to the attachment
			// list.
			bundle.putString("entry", document.getDocEntry().toString());
			bundle.putString("module", "Orders");
			// An order without an attachment passes an empty string rather than null, so the
			// att_entry key is always present.
			String absoluteEntry = document.getAttachment() != null ? document.getAttachment().AbsoluteEntry.toString() : "";
			bundle.putString("att_entry", absoluteEntry);
			bundle.putString("broadcast", "docuemnt-changes");
			// The row label is resolved by using the cell title as a string resource name.
			groupItemList.add(ListItemFactory.createTextListItemForFragment(ResourceUtils.getStringByName(fragmentCell.getTitle()), AttachmentListFragment.class, bundle));
		} else {
			super.createDetailCell(fragmentCell, data, groupItemList);
		}
	}

	@Override
	protected FragmentDetail getFragmentDetail()
	{
		// Looks up the cell layout description registered for the same layout id that
		// getFragmentResId returns.
		return AppContext.getFragment().getDetailForResource(getFragmentResId());
	}

	@Override
	protected int getFragmentResId()
	{
		return R.layout.salesorderdetail;
	}

	@Override
	protected BaseSalesDocument createSalesDocument()
	{
		return new SalesOrder();
	}

    @Override
    protected void duplicateDocument()
    {
        fetchDocument(new DataAccessListener()
        {
            @Override
            public void onPreDataAccess()
            {
            }

            @Override
            public void onPreDataAccess(BusinessObject businessObject)
            {
            }

            @Override
            public void onDataAccessSuccess(BusinessObject businessObject)
            {
                // The cast relies on fetchDocument delivering a SalesOrder.
                BaseDocumentEditFragment addFragment = SalesOrderAddFragment.newInstance((SalesOrder) businessObject);
                // isEdit stays false from the constructor, and this source type marks the add
                // screen as a copy of the fetched order.
                addFragment.documentAddSourceType = "DOCUMENT_ADD_SOURCE_DUPLICATE";

                openFragment(addFragment);
            }

            @Override
            public void onDataAccessFailed(BusinessObject businessObject, Throwable throwable)
            {
            }

            @Override
            public void onPostDataAccess(BusinessObject businessObject)
            {
            }

            @Override
            public void onPostDataAccess()
            {
            }
        });
    }

    @Override
    protected void editDocument()
    {
        fetchDocument(new DataAccessListener()
        {
            @Override
            public void onPreDataAccess()
            {
            }

            @Override
            public void onPreDataAccess(BusinessObject businessObject)
            {
            }

            @Override
            public void onDataAccessSuccess(BusinessObject businessObject)
            {
                BaseDocumentEditFragment addFragment = SalesOrderAddFragment.newInstance((SalesOrder) businessObject);
                // Set after newInstance, overriding the false that the constructor set.
                addFragment.setIsEdit(true);

                openFragment(addFragment);
            }

            @Override
            public void onDataAccessFailed(BusinessObject businessObject, Throwable throwable)
            {
            }

            @Override
            public void onPostDataAccess(BusinessObject businessObject)
            {
            }

            @Override
            public void onPostDataAccess()
            {
            }
        });
    }

    public String getTitle()
    {
        return ResourceUtils.getString(R.string.SALES_ORDER);
    }
}
