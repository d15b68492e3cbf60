/*
 * Holds the header of a sales document as the service returns it, with its approval requests and
 * lines as nested lists. Each field is bound to the API property named in its annotation, which
 * can differ from the field name, and no read service is supplied at this level.
 */
package b1.mobile.mbo.salesdocument;

import app.DataService;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.List;

/**
 * Amounts, dates, codes and flags are all kept as strings; only docEntry is numeric.
 */
public class DocumentInfo extends BaseBusinessObject {

    /**
     * The entry key is a Long here, while DocumentCanceller takes it as a String.
     */
    @BaseApi.ApiProperty("DocEntry")
    public Long docEntry;

    @BaseApi.ApiProperty("DocNum")
    public String docNum;

    @BaseApi.ApiProperty("DocType")
    public String docType;

    @BaseApi.ApiProperty("CardCode")
    public String cardCode;

    @BaseApi.ApiProperty("CardName")
    public String cardName;

    @BaseApi.ApiProperty("DocDate")
    public String docDate;

    @BaseApi.ApiProperty("DocDueDate")
    public String docDueDate;

    @BaseApi.ApiProperty("DocCurrency")
    public String docCurrency;

    @BaseApi.ApiProperty("DocTotal")
    public String docTotal;

    @BaseApi.ApiProperty("DocumentStatus")
    public String documentStatus;

    @BaseApi.ApiProperty("SalesPersonCode")
    public String salesPersonCode;

    @BaseApi.ApiProperty("SalesPersonName")
    public String salesPersonName;

    @BaseApi.ApiProperty("TaxDate")
    public String taxDate;

    @BaseApi.ApiProperty("PaymentMethod")
    public String paymentMethod;

    /**
     * The bill-to address is bound to "Address", not to a property matching the field name.
     */
    @BaseApi.ApiProperty("Address")
    public String billTo;

    @BaseApi.ApiProperty("ObjType")
    public String objType;

    @BaseApi.ApiProperty("Cancelled")
    public String cancelled;

    @BaseApi.ApiProperty("PaymentGroupCode")
    public String paymentGroupCode;

    /**
     * Likewise, the ship-to address comes from "Address2".
     */
    @BaseApi.ApiProperty("Address2")
    public String shipTo;

    @BaseApi.ApiProperty("ShipToCode")
    public String shipToCode;

    @BaseApi.ApiProperty("PayToCode")
    public String payToCode;

    @BaseApi.ApiProperty("PaymentGroupName")
    public String paymentGroupName;

    @BaseApi.ApiProperty("DiscountPercent")
    public String discountPercent;

    @BaseApi.ApiProperty("VatSum")
    public String vatSum;

    @BaseApi.ApiProperty("TotalDiscount")
    public String totalDiscount;

    @BaseApi.ApiProperty("RoundingDiffAmount")
    public String roundingDiffAmount;

    @BaseApi.ApiProperty("TransportationCode")
    public String transportationCode;

    /**
     * The branch ID is bound to "BPL_IDAssignedToInvoice".
     */
    @BaseApi.ApiProperty("BPL_IDAssignedToInvoice")
    public String branchId;

    @BaseApi.ApiProperty("Series")
    public String series;

    /**
     * The "BusinessPartner" property is held in the short field bp.
     */
    @BaseApi.ApiProperty("BusinessPartner")
    public String bp;

    @BaseApi.ApiProperty("BPLName")
    public String branchName;

    @BaseApi.ApiProperty("ContactPersonCode")
    public String contactPersonCode;

    @BaseApi.ApiProperty("ContactPersonName")
    public String contactPersonName;

    @BaseApi.ApiProperty("Comments")
    public String comments;

    @BaseApi.ApiProperty("Project")
    public String project;


    /**
     * Fields ending in FC and SC hold totals of the kinds that DocumentLine picks between with
     * CURRENCY_TYPE_F and CURRENCY_TYPE_S.
     */
    @BaseApi.ApiProperty("RoundingDiffAmountFC")
    public String roundingDiffAmountFC;


    @BaseApi.ApiProperty("RoundingDiffAmountSC")
    public String roundingDiffAmountSC;

    @BaseApi.ApiProperty("VatSumFc")
    public String vatSumFc;

    @BaseApi.ApiProperty("DocTotalFc")
    public String docTotalFc;

    @BaseApi.ApiProperty("TotalGrossProfit")
    public String totalGrossProfit;

    @BaseApi.ApiProperty("TotalDiscountFC")
    public String totalDiscountFC;

    @BaseApi.ApiProperty("TotalDiscountSC")
    public String totalDiscountSC;

    @BaseApi.ApiProperty("VatSumSys")
    public String vatSumSys;

    @BaseApi.ApiProperty("DocTotalSys")
    public String docTotalSys;

    /**
     * Both nested lists stay null until they are filled, because the empty constructor initialises
     * no field.
     */
    @BaseApi.ApiProperty("Document_ApprovalRequests")
    public List<ApprovalRequest> approvalRequests;

    @BaseApi.ApiProperty("NumAtCard")
    public String numAtCard;

    @BaseApi.ApiProperty("DocumentLines")
    public List<DocumentLine> documentLines;

    public DocumentInfo() {
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return null;
    }
}
