/*
 * Adds a sales order on behalf of a service call; edits go through the base class behaviour. The
 * newInstance overloads pack an optional source document, the service call and a source-type
 * string into a bundle, and initData reads them back. For a newly created order, initData prefills
 * the business partner from the call. Saving a new order wraps it with the call in an
 * AddServiceOrder. A successful write broadcasts that wrapper locally, shows a toast and pops the
 * back stack. A response carrying approval requests shows a blocking dialog instead.
 */
package b1.mobile.android.fragment.document;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import core.mobile.android.AppContext;
import app.mobile.util.AlertDialogs;
import app.mobile.util.CountryCodes;
import app.mobile.util.ResourceUtils;
import app.dratano.SalesDocumentHelper;
import b1.service.mobile.android.R;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentApprover;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.AddServiceOrder;
import b1.mobile.mbo.service.ServiceCall;
import model.BusinessObject;
import annotation.DynamicTitle;

import java.util.ArrayList;

/**
 * Fragment that adds a sales order for a service call.
 */
@DynamicTitle(static_res = R.string.SALES_ORDER)
public class ServiceOrderAddFragment extends ServiceDocumentEditFragment {

    /**
     * Bundle keys used by the newInstance overloads and read back in initData.
     */
    private static final String SERIVCECALL_KEY = "SERIVCECALL_KEY";
    private static final String DOCUMENTADDSOURCETYPE_KEY = "DOCUMENTADDSOURCETYPE_KEY";
    
    public ServiceOrderAddFragment() {
        super();
        // Every instance starts in add mode; saveSalesDocument and onDataAccessSuccess branch on
        // this flag.
        this.isEdit = false;
    }
    
    public static ServiceOrderAddFragment newInstance(Bundle data) {
        ServiceOrderAddFragment fragment = new ServiceOrderAddFragment();
        fragment.setMyData(data);
        // The same bundle is stored both as the fragment's data and as its arguments.
        fragment.setArguments(data);
        return fragment;
    }
    
    public static ServiceOrderAddFragment newInstance(BaseSalesDocument sourceSd,ServiceCall sc,String type){
        Bundle bundle = BaseDocumentEditFragment.setBundle(sourceSd);
        bundle.putSerializable(SERIVCECALL_KEY, sc);
        bundle.putString(DOCUMENTADDSOURCETYPE_KEY, type);
        return ServiceOrderAddFragment.newInstance(bundle);
    }
    
    public static ServiceOrderAddFragment newInstance(ServiceCall sc,String type){
        Bundle bundle = BaseDocumentEditFragment.setBundle();
        bundle.putSerializable(SERIVCECALL_KEY, sc);
        bundle.putString(DOCUMENTADDSOURCETYPE_KEY, type);
        return ServiceOrderAddFragment.newInstance(bundle);
    }
    
    /**
     * The business place field is shown only when the country setting is Brazil or Korea.
     */
    @Override
    protected boolean businessPlaceDisplayed(){
        return CountryCodes.isBrazil() || CountryCodes.isKorea();
    }
    
    @Override
    protected BaseSalesDocument createSalesDocument() {
        // The returned document must be a SalesOrder, or the cast throws ClassCastException.
        return (SalesOrder) SalesDocumentHelper.createDocument("17");
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.salesorderedit;
    }
    
    @Override
    public void initData(Bundle data) {
        super.initData(data);
        //refresh title
        if (data.getSerializable("DOCUMENT_KEY") == null) {
            this.modulename = ResourceUtils.getString(R.string.SALES_ORDERS);
        }
        String source = data.getString(DOCUMENTADDSOURCETYPE_KEY);
        // The source type overrides the inherited value only when the bundle carries one.
        if (source != null) {
            this.documentAddSourceType = source;
        }
        sc = (ServiceCall) data.getSerializable(SERIVCECALL_KEY);
        // The business partner is prefilled only when the call exists and has a partner, the
        // fragment is adding, and the source type equals the create literal. Because &&
        // short-circuits, documentAddSourceType is dereferenced only after the earlier tests pass,
        // and it must not be null at that point.
        if (sc != null && sc.BusinessPartner != null && !isEdit && documentAddSourceType.equals("DOCUMENT_ADD_SOURCE_CREATE")) {
            setDocumentWithBP(sc.BusinessPartner);
        }
    }
    
    
    
    @Override
    protected boolean isFromService() {
        return true;
    }    
    /**
     * One wrapper per fragment: saveSalesDocument fills it, and the same instance is sent in the
     * success broadcast.
     */
    private AddServiceOrder addServiceOrder = new AddServiceOrder();
    private ServiceCall sc;
    
    @Override
    public void onDataAccessSuccess(BusinessObject response) {
        // A write result for a new order is broadcast under "addOrderToServiceCall", keyed by the
        // AddServiceOrder class name, through LocalBroadcastManager, so only receivers in this app
        // get it. The base handler is skipped here.
        if (!isEdit && response instanceof DataWriteResult) {
            Intent intent = new Intent("addOrderToServiceCall");
            intent.putExtra(AddServiceOrder.class.getName(),addServiceOrder);  
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
            Toast.makeText(getActivity(), ResourceUtils.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            // When adding, a response with at least one approval request shows a non-cancelable
            // caution dialog and stops. Edits, empty lists and other responses go on to the base
            // handler.
            if (response instanceof DocumentApprover) {
                ArrayList<ApprovalRequest> approvalRequests = ((DocumentApprover) response).getApprovalRequests();
                if(approvalRequests != null && approvalRequests.size() > 0){
                    if (!isEdit) {
                        AlertDialogs.showNonCancelableDialog(getParentActivity(), ResourceUtils.getString(R.string.CAUTION), ResourceUtils.getString(R.string.CAN_NOT_ADD_SALESORDER_DRAFT));
                        return;
                    }
                }
            }
            super.onDataAccessSuccess(response);
        }
    }
    @Override
    protected void saveSalesDocument() {
        // A new order is saved as the wrapper, holding both the service call and the order.
        // salesDocument must be a SalesOrder, or the cast throws. Edits use the base save.
        if (!isEdit) {
            addServiceOrder.serviceCall = sc;
            addServiceOrder.salesOrder = (SalesOrder)salesDocument;
            addServiceOrder.salesOrder = (SalesOrder)salesDocument;
            getDataAccessObject().save(addServiceOrder, getDataAccessListener());
        } else {
            super.saveSalesDocument();
        }
    }
}
