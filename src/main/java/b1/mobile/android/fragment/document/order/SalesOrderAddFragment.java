/*
 * Builds the screen for entering a new sales order, or for editing or copying one passed in, on
 * top of the shared document edit screen. The factories pack their input into a bundle before the
 * fragment is shown, and createSalesDocument supplies a blank order when none is passed. After a
 * successful save it sends the local broadcast that SalesOrderListFragment listens for, so the
 * list reloads.
 */
package b1.mobile.android.fragment.document.order;

import android.content.Intent;
import android.os.Bundle;

import core.mobile.android.IDataChangeListener;
import core.mobile.android.AppContext;
import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import app.mobile.util.ResourceUtils;
import app.mobile.util.CountryCodes;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

import app.dratano.SalesDocumentHelper;

import model.BusinessObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@DynamicTitle(dynamic="getTitle")
public class SalesOrderAddFragment extends BaseDocumentEditFragment
{
    public SalesOrderAddFragment()
    {
        // Starts in add mode; the detail screen's edit path switches this with setIsEdit(true)
        // after calling newInstance.
        isEdit = false;
    }

    public static SalesOrderAddFragment newInstance()
    {
        Bundle albumEditData = setBundle();
        SalesOrderAddFragment fragment = new SalesOrderAddFragment();
        fragment.setMyData(albumEditData);

        return fragment;
    }

    public static SalesOrderAddFragment newInstance(IDataChangeListener dataChangeListener)
    {
        Bundle albumEditData = setBundle();
        // The listener travels inside the bundle, so it has to be Serializable.
        albumEditData.putSerializable("DOCUMENT_OPTION_CALLBACK", dataChangeListener);
        SalesOrderAddFragment fragment = new SalesOrderAddFragment();
        fragment.setMyData(albumEditData);

        return fragment;
    }

    public static SalesOrderAddFragment newInstance(BaseSalesDocument document)
    {
        Bundle albumEditData = setBundle(document);
        SalesOrderAddFragment fragment = new SalesOrderAddFragment();
        fragment.setMyData(albumEditData);

        return fragment;
    }

    @Override
    protected int getFragmentResId()
    {
        return R.layout.salesorderedit;
    }

    @Override
    protected boolean businessPlaceDisplayed()
    {
        return CountryCodes.isBrazil() || CountryCodes.isKorea();
    }

    @Override
    protected BaseSalesDocument createSalesDocument()
    {
        // Uses the same code string that SalesOrderListPagerFragment passes to its approval status
        // tab.
        return (SalesOrder)SalesDocumentHelper.createDocument("17");
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject)
    {
        super.onDataAccessSuccess(businessObject);

        // SalesOrderListFragment registers for this action and calls resetLoaded when it arrives.
        Intent intent = new Intent("salesorder-changes");
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
    }

    public String getTitle()
    {
        return ResourceUtils.getString(R.string.SALES_ORDER);
    }
}
