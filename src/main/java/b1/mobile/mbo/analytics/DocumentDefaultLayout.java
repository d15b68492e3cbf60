/*
 * Prints a sales document by chaining three loads, each started with this object as listener.
 * First get loads the default layout for the document's report code, card code and current user.
 * The success callback then loads the report named by layoutCode, as a ReportingService when the
 * reporting service is enabled or otherwise as a CrystalReport. Next it fills the document key,
 * object id and, for invoices, the extparam prompt, serializes them and loads the result, whose
 * PDF is saved under the document name and opened. The optional fragment shows the busy indicator
 * and receives the final result or the failure.
 */
package b1.mobile.mbo.analytics;

import app.DataAccessListener;
import core.mobile.android.VersionController;
import b1.mobile.android.fragment.DataAccessListFragment2;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.ResourceUtils;

import com.android.volley.VolleyError;

import model.BusinessObject;

import b1.service.mobile.android.R;

public class DocumentDefaultLayout extends BaseBusinessObject implements DataAccessListener
{
    @BaseApi.ApiProperty("Category")
    public String category;
    @BaseApi.ApiProperty("CardCode")
    public String cardCode;
    @BaseApi.ApiProperty("LayoutCode")
    public String layoutCode;
    @BaseApi.ApiProperty("ReportCode")
    public String reportCode;
    public BaseSalesDocument salesDocument;
    @BaseApi.ApiProperty("UserID")
    public Long userId;
    private DataAccessListFragment2 fragment;

    public static final String QUT1 = "QUT1";
    public static final String QUT2 = "QUT2";
    public static final String RDR1 = "RDR1";
    public static final String RDR2 = "RDR2";
    public static final String DLN1 = "DLN1";
    public static final String DLN2 = "DLN2";
    public static final String INV1 = "INV1";
    public static final String INV2 = "INV2";
    public static final String CATEGORY_CR = "rlcCrystal";

    /**
     * salesDocument must be non-null with a card code and doc type, since the report code is
     * derived here, before the first load.
     */
    public DocumentDefaultLayout(BaseSalesDocument salesDocument, DataAccessListFragment2 dataAccessFragment)
    {
        this.salesDocument = salesDocument;
        this.cardCode = salesDocument.getCardCode();
        this.userId = UserList.getInstance().getCurrentUserKey();
        this.reportCode = getReportCode();
        this.fragment = dataAccessFragment;
    }

    private String getPDFName()
    {
        String prefix;
        if (salesDocument instanceof SalesOrder)
        {
            prefix = ResourceUtils.getString(R.string.SALES_ORDER);
        }
        else if (salesDocument instanceof SalesQuotation)
        {
            prefix = ResourceUtils.getString(R.string.SALES_QUOTATION);
        }
        else if (salesDocument instanceof Delivery)
        {

            prefix = ResourceUtils.getString(R.string.DELIVERY_13);
        }
        else
        {
            prefix = ResourceUtils.getString(R.string.INVOICE);
        }
        return prefix;
    }

    /**
     * Chooses the layout code from the document class and service flag, e.g. a SalesOrder with doc
     * type "dDocument_Service" gives RDR1 and any other order gives RDR2. Any document that is not
     * an order, quotation or delivery takes the invoice codes.
     */
    private String getReportCode()
    {
        if (salesDocument instanceof SalesOrder)
        {
            return salesDocument.getDocType().equals("dDocument_Service") ? RDR1 : RDR2;
        }
        else if (salesDocument instanceof SalesQuotation)
        {
            return salesDocument.getDocType().equals("dDocument_Service") ? QUT1 : QUT2;
        }
        else
        {
            boolean isDelivery = salesDocument instanceof Delivery;
            boolean isService = salesDocument.getDocType().equals("dDocument_Service");
            if (isDelivery)
            {
                return isService ? DLN1 : DLN2;
            }
            else
            {
                return isService ? INV1 : INV2;
            }
        }
    }

    @Override
    public void get(DataAccessListener listener)
    {
        // The listener argument is not used; this object takes the callback so it can drive the
        // next step of the chain.
        super.get(this);
        if( fragment != null){
            fragment.showIndicator(true);
        }

    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable throwable)
    {
        if (fragment != null)
        {
            fragment.invalidateOptionsMenu();
            fragment.showIndicator(false);
            // Wraps the cause in a VolleyError carrying the localized report-failure text, so the
            // fragment handles it like a network error.
            fragment.onDataAccessFailed(bo, new VolleyError(ResourceUtils.getString(R.string.REPORT_FAILED_LOAD), throwable));
        }
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo)
    {
        BaseBusinessObject businessObject = null;
        // If this has been assign valid docCode, get the report
        if (bo instanceof DocumentDefaultLayout)
        {
            if (VersionController.isReportingServiceEnabled())
            {
                businessObject = new ReportingService();
                ((ReportingService) businessObject).docCode = ((DocumentDefaultLayout) bo).layoutCode;
            }
            else
            {
                businessObject = new CrystalReport();
                ((CrystalReport) businessObject).code = ((DocumentDefaultLayout) bo).layoutCode;
            }
            businessObject.get(this);
        }
        else
        {
            if (bo instanceof ReportingService)
            {
                CrystalReportParam paramObjectType = null;
                ReportingService report = (ReportingService) bo;
                // getParamList first prepares each parameter, so mName and the typed fields are
                // set before the prompts are filled from the sales document.
                for (CrystalReportParam crystalReportParam : report.getParamList())
                {
                    if (crystalReportParam.mName.toLowerCase().contains("dockey"))
                    {
                        crystalReportParam.mValueFrom = salesDocument.getDocEntry().toString();
                    }
                    else if (crystalReportParam.mName.toLowerCase().contains("objectid"))
                    {
                        crystalReportParam.mValueFrom = salesDocument.getDocumentType();
                    }
                    else if (crystalReportParam.mName.toLowerCase().contains("extparam") && salesDocument instanceof Invoice)
                    {
                        crystalReportParam.mValueFrom = "N";
                        paramObjectType = crystalReportParam;
                    }
                }
                // prepareLayoutParam keeps only the dockey and objectid prompts, so an invoice's
                // extparam prompt, set to "N", is added here separately.
                SerializedCrystalReportParamList serializedCrystalReportParamList = report.prepareLayoutParam();
                if (paramObjectType != null)
                {
                    serializedCrystalReportParamList.mCollection.add(paramObjectType.prepareSerializedParam());
                }
                businessObject = serializedCrystalReportParamList;
            }
            else if (bo instanceof CrystalReport)
            {
                CrystalReportParam paramObjectType = null;
                CrystalReport report = (CrystalReport) bo;
                for (CrystalReportParam crystalReportParam : report.getParamList())
                {
                    if (crystalReportParam.mName.toLowerCase().contains("dockey"))
                    {
                        crystalReportParam.mValueFrom = salesDocument.getDocEntry().toString();
                    }
                    else if (crystalReportParam.mName.toLowerCase().contains("objectid"))
                    {
                        crystalReportParam.mValueFrom = salesDocument.getDocumentType();
                    }
                    else if (crystalReportParam.mName.toLowerCase().contains("extparam") && salesDocument instanceof Invoice)
                    {
                        crystalReportParam.mValueFrom = "N";
                        paramObjectType = crystalReportParam;
                    }
                }
                SerializedCrystalReportParamList serializedCrystalReportParamList = (report.prepareLayoutParam());

                if (paramObjectType != null)
                {
                    serializedCrystalReportParamList.mCollection.add(paramObjectType.prepareSerializedParam());
                }
                businessObject = (serializedCrystalReportParamList);
            }
            else if (bo instanceof SerializedCrystalReportParamList)
            {
                if (fragment != null)
                {
                    fragment.invalidateOptionsMenu();
                    // The fragment gets the result before the PDF is opened. Without a fragment,
                    // this last step does nothing.
                    fragment.onDataAccessSuccess(bo);
                    fragment.showIndicator(false);
                    SerializedCrystalReportParamList serializedCrystalReportParamList = (SerializedCrystalReportParamList) bo;
                    if (serializedCrystalReportParamList.isReadyToOpen())
                    {
                        // The file name is the localized document kind, a space and the document
                        // number.
                        String file_name = String.format("%s %s",getPDFName() ,salesDocument.getDocNum());
                        serializedCrystalReportParamList.saveAndOpen(file_name);
                    }
                }
            }

            // Only the layout and report steps set businessObject, so the chain stops once the
            // serialized list has arrived.
            if (businessObject != null)
            {
                businessObject.get(this);
            }
        }
    }

    @Override
    public void onPostDataAccess()
    {
    }

    @Override
    public void onPostDataAccess(BusinessObject bo)
    {
    }

    @Override
    public void onPreDataAccess()
    {
    }

    @Override
    public void onPreDataAccess(BusinessObject bo)
    {
    }
}
