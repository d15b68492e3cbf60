/*
 * Models one sales-type document exchanged with the service as JSON. Each public field is tagged
 * with the service property it maps to, so a Java name can differ from its key. The overriding
 * accessors let shared BaseSalesDocument code read and write this document through one interface.
 * deserializeFromString lets the base class fill the fields first, then rebuilds documentLines as
 * concrete line objects chosen by objType. Document totals are held as Double and docEntry as
 * Long, while VAT, discount, rounding and paid amounts stay as strings.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import annotation.BindingSetter;

/**
 * Concrete, instantiable document type; createDocument hands out new empty instances of it.
 */
public class BaseOtherDocument extends BaseSalesDocument
{
    //业务编号
    @BaseApi.ApiProperty("CardCode")
    public String cardCode;

    /**
     * Business partner display name kept next to cardCode; the list class's copy helper carries
     * both across.
     */
    @BaseApi.ApiProperty("CardName")
    public String cardName;

    //单据编号
    @BaseApi.ApiProperty("DocNum")
    public String docNum;

    //日期
    @BaseApi.ApiProperty("DocDate")
    public String docDate;

    //发货日期
    @BaseApi.ApiProperty("DocDueDate")
    public String docDueDate;

    //系统货币合计
    @BaseApi.ApiProperty("DocTotalSys")
    public Double docTotalSys;

    //外币合计
    @BaseApi.ApiProperty("DocTotalFc")
    public Double docTotalFc;

    /**
     * Currency code of the document, read by getDocCurrency and copied by the list class along
     * with the three totals.
     */
    @BaseApi.ApiProperty("DocCurrency")
    public String docCurrency;

    //参照号
    @BaseApi.ApiProperty("NumAtCard")
    public String numAtCard;

    //单据条目
    @BaseApi.ApiProperty("DocumentLines")
    public List<DocumentLine> documentLines;

    //序号
    @BaseApi.ApiProperty("DocEntry")
    public Long docEntry;

    /**
     * Plain document total, held next to docTotalSys and docTotalFc; all three are Double and may
     * be null when the service omits them.
     */
    @BaseApi.ApiProperty("DocTotal")
    public Double docTotal;

    //文档序列号
    @BaseApi.ApiProperty("Series")
    public String series;

    /**
     * Display name that goes with the series code above; the two are set separately, and nothing
     * here keeps them in step.
     */
    @BaseApi.ApiProperty("SeriesName")
    public String seriesName;

    //取消
    @BaseApi.ApiProperty("Cancelled")
    public String cancelled;

    //分公司 ID
    @BaseApi.ApiProperty("BPL_IDAssignedToInvoice")
    public String branchId;

    //分公司名称
    @BaseApi.ApiProperty("BPLName")
    public String branchName;

    //文档状态
    @BaseApi.ApiProperty("DocumentStatus")
    public String documentStatus;

    /**
     * Object type code. getDocumentType and getObjType both return it, and deserializeFromString
     * uses it to pick the line class. It has no initializer, so it is null until the constructor,
     * setObjType or deserialization gives it a value.
     */
    @BaseApi.ApiProperty("ObjType")
    public String objType;

    /**
     * Code and name of the sales person are stored as two independent strings; setting one does
     * not update the other.
     */
    @BaseApi.ApiProperty("SalesPersonCode")
    public String salesPersonCode;
    @BaseApi.ApiProperty("SalesPersonName")
    public String salesPersonName;

    /**
     * Contact person is held the same way, as a separate code and name pair.
     */
    @BaseApi.ApiProperty("ContactPersonCode")
    public String contactPersonCode;
    @BaseApi.ApiProperty("ContactPersonName")
    public String contactPersonName;


    /**
     * Nested business partner object under the BusinessPartner key, exposed through
     * getBusinessPartner and setBusinessPartner rather than through getBpId.
     */
    @BaseApi.ApiProperty("BusinessPartner")
    public BusinessPartner bp;

    /**
     * VAT amounts are strings, with one field per currency variant (plain, FC, Sys, VL), each with
     * its own getter and setter.
     */
    @BaseApi.ApiProperty("VatSum")
    public String vatSum;


    @BaseApi.ApiProperty("VatSumFc")
    public String vatSumFc;

    @BaseApi.ApiProperty("VatSumSys")
    public String vatSumSys;


    /**
     * Raw discount percentage as received; getDiscountPercentDisPlay passes it through
     * StringUtils.formatMoney when it is shown.
     */
    @BaseApi.ApiProperty("DiscountPercent")
    public String discountPercent;

    /**
     * Total discount is kept per currency variant: plain, FC and SC here, and VL further down.
     */
    @BaseApi.ApiProperty("TotalDiscount")
    public String totalDiscount;

    @BaseApi.ApiProperty("TotalDiscountFC")
    public String totalDiscountFC;

    @BaseApi.ApiProperty("TotalDiscountSC")
    public String totalDiscountSC;

    /**
     * VL variant of the document total, a string, unlike the Double totals above.
     */
    @BaseApi.ApiProperty("DocTotalVL")
    public String docTotalVL;

    @BaseApi.ApiProperty("PriceMode")
    public String priceMode;

    @BaseApi.ApiProperty("TaxDate")
    public String  taxDate;

    /**
     * Rounding difference per currency variant; roundingVL below is a separate key and not one of
     * these three.
     */
    @BaseApi.ApiProperty("RoundingDiffAmount")
    public String roundingDiffAmount;

    @BaseApi.ApiProperty("RoundingDiffAmountFC")
    public String roundingDiffAmountFC;

    @BaseApi.ApiProperty("RoundingDiffAmountSC")
    public String roundingDiffAmountSC;

    @BaseApi.ApiProperty("TotalDiscountVL")
    public String  totalDiscountVL;

    @BaseApi.ApiProperty("RoundingVL")
    public String roundingVL;

    @BaseApi.ApiProperty("Comments")
    public String comments;

    @BaseApi.ApiProperty("PaymentMethod")
    public String paymentMethod;

    @BaseApi.ApiProperty("PaymentGroupName")
    public String paymentGroupName;

    @BaseApi.ApiProperty("PayToCode")
    public String payToCode;

    /**
     * Bound to the Address key; the field name billTo does not match the key.
     */
    @BaseApi.ApiProperty("Address")
    public String billTo;

    /**
     * Bound to the Address2 key and read back through getShipTo; shipToCode is a separate field.
     */
    @BaseApi.ApiProperty("Address2")
    public String shipTo;

    @BaseApi.ApiProperty("VatSumVL")
    public String vatSumVL;

    @BaseApi.ApiProperty("DocType")
    public  String docType;

    @BaseApi.ApiProperty("PaymentGroupCode")
    public String paymentGroupCode;

    /**
     * Paid amounts are kept per currency variant: plain, FC, Sys and VL.
     */
    @BaseApi.ApiProperty("PaidToDate")
    public String  paidToDate;

    @BaseApi.ApiProperty("PaidToDateFC")
    public String  paidToDateFC;

    @BaseApi.ApiProperty("PaidToDateSys")
    public String paidToDateSys;

    @BaseApi.ApiProperty("PaidToDateVL")
    public String  paidToDateVL;

    @BaseApi.ApiProperty("ShipToCode")
    public String shipToCode;
    @BaseApi.ApiProperty("Project")
    public String project;
    /**
     * Only a getter exists for this field here; it changes only through the field itself or
     * deserialization.
     */
    @BaseApi.ApiProperty("Reference1")
    public String  reference1;
    @BaseApi.ApiProperty("AuthorizationStatus")
    public String authorizationStatus;

    @BaseApi.ApiProperty("TransportationCode")
    public String transportationCode;

    @BaseApi.ApiProperty("TotalGrossProfit")
    public String totalGrossProfit;

    /**
     * List of approval requests under the Document_ApprovalRequests key; its annotation names
     * setApprovalRemarks as the binding setter.
     */
    @BaseApi.ApiProperty("Document_ApprovalRequests")
    @BindingSetter(setter = "setApprovalRemarks")
    public ArrayList<ApprovalRequest> approvalRequests;

    @BaseApi.ApiProperty("TotalBeforeDiscountVL")
    public String  totalBeforeDiscountVL;

    /**
     * Attachment object under the Attachment key, passed through unchanged by getAttachment and
     * setAttachment.
     */
    @BaseApi.ApiProperty("Attachment")
    public Attachment attachment;

    //是否从另一单据复制
    private boolean bCopyFrom = false;

    /**
     * Returns the same flag as isCopyFromDoc. The flag starts false and changes only through
     * setBCopyFrom.
     */
    public boolean getBCopyFrom(){return bCopyFrom;}

    public boolean isCopyFromDoc()
    {
        return this.bCopyFrom;
    }

    public void setBCopyFrom(boolean bCopy){ this.bCopyFrom = bCopy;}


    /**
     * Assigns objType from the overridable getDocumentType. In this class that method returns
     * objType itself, still null at this point, so a plain instance starts with a null objType. A
     * subclass overriding getDocumentType supplies its own code here.
     */
    public BaseOtherDocument()
    {
        objType = getDocumentType();
    }


    @Override
    public DocumentLine newDocumentLine()
    {
        return null;
    }



    /**
     * Factory used through the BaseSalesDocument type to get a fresh, empty document of this
     * class.
     */
    @Override
    public BaseSalesDocument createDocument()
    {
        return new BaseOtherDocument();
    }

    /**
     * Rebuilds documentLines as concrete line objects after the base class has parsed the rest of
     * the payload. Whatever the super call left in documentLines is overwritten, so this must run
     * after it. It calls objType.equals, so a null objType throws NullPointerException.
     */
    @Override
    public void deserializeFromString(String data) throws JSONException {
        super.deserializeFromString(data);
        // Parses the same string a second time to reach the raw DocumentLines array.
        JSONObject jsonObject = new JSONObject(data);
        // org.json throws JSONException if DocumentLines is missing or not an array. The fields
        // filled by the super call then stay set, but the lines are not replaced.
        JSONArray orderLinesJson = jsonObject.getJSONArray("DocumentLines");
        List<SalesQuotationLine> lines = new ArrayList<>();
        List<SalesOrderLine> lineList = new ArrayList<>();
        // For example, objType "17" turns each array entry into a SalesOrderLine, and any other
        // value, such as "23", into a SalesQuotationLine.
        if (objType.equals("17")) {
            for (int i = 0; i < orderLinesJson.length(); i++) {
                SalesOrderLine line = new SalesOrderLine();
                // Each array element is turned back into a JSON string so the line's own string
                // deserializer can parse it.
                line.deserializeFromString(orderLinesJson.get(i).toString());
                lineList.add(line);
            }
            // The raw cast is needed because List<SalesOrderLine> is not assignable to
            // List<DocumentLine>; the elements are used as DocumentLine afterwards.
            documentLines = (List) lineList;
        } else {
            for (int i = 0; i < orderLinesJson.length(); i++) {
                SalesQuotationLine line = new SalesQuotationLine();
                line.deserializeFromString(orderLinesJson.get(i).toString());
                lines.add(line);
            }
            // Same raw cast, applied to the quotation line list.
            documentLines = (List) lines;
        }
    }

    @Override
    public String getCardCode()
    {
        return cardCode;
    }

    @Override
    public String getDocNum()
    {
        return docNum;
    }

    @Override
    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    @Override
    public String getDocDate()
    {
        return docDate;
    }

    @Override
    public String getDocDueDate()
    {
        return docDueDate;
    }

    @Override
    public Double getDocTotalSys()
    {
        return docTotalSys;
    }

    @Override
    public Double getDocTotalFc()
    {
        return docTotalFc;
    }

    @Override
    public String getDocCurrency()
    {
        return docCurrency;
    }

    @Override
    public String getNumAtCard()
    {
        return numAtCard;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this
     * document's lines directly.
     */
    @Override
    public List<DocumentLine> getDocumentLineList()
    {
        return documentLines;
    }

    @Override
    public void setDocumentLineList(List<DocumentLine> lines)
    {
        // Stores the caller's list reference without copying it.
        documentLines = lines;
    }

    @Override
    public void setCardCode(String cardcode)
    {
        this.cardCode = cardcode;
    }

    @Override
    public void setDocDate(String time)
    {
        this.docDate = time;
    }

    @Override
    public void setDocDueDate(String time)
    {
        this.docDueDate = time;
    }

    @Override
    public void setNumAtCard(String num)
    {
        this.numAtCard = num;
    }

    @Override
    public void setDocTotalSys(Double totals)
    {
        this.docTotalSys = totals;
    }

    @Override
    public void setDocTotalFc(Double totalsf)
    {
        this.docTotalFc = totalsf;
    }

    @Override
    public void setDocCurrency(String docurrency)
    {
        this.docCurrency = docurrency;
    }

    @Override
    public Long getDocEntry()
    {
        return docEntry;
    }

    @Override
    public void setDocEntry(Long entry)
    {
        this.docEntry = entry;
    }

    @Override
    public Double getDocTotal()
    {
        return docTotal;
    }

    @Override
    public void setDocTotal(Double total)
    {
        this.docTotal = total;
    }

    @Override
    public String getSeries() {
        return series;
    }

    @Override
    public void setSeries(String series) {
        this.series = series;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public String getCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public String getCardName()
    {
        return this.cardName;
    }

    @Override
    public void setCardName(String name)
    {
        this.cardName = name;
    }

    @Override
    public String getSalesPersonCode() {
        return salesPersonCode;
    }

    @Override
    public void setSalesPersonCode(String salesPersonCode) {
        this.salesPersonCode = salesPersonCode;
    }

    @Override
    public String getSalesPersonName() {
        return salesPersonName;
    }

    @Override
    public void setSalesPersonName(String salesPersonName) {
        this.salesPersonName = salesPersonName;
    }

    @Override
    public String getContactPersonCode() {
        return contactPersonCode;
    }

    @Override
    public void setContactPersonCode(String contactPersonCode) {
        this.contactPersonCode = contactPersonCode;
    }

    @Override
    public String getContactPersonName() {
        return contactPersonName;
    }

    @Override
    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    @Override
    public BusinessPartner getBusinessPartner() {
        return bp;
    }

    @Override
    public void setBusinessPartner(BusinessPartner businessPartner) {
        this.bp = businessPartner;
    }

    @Override
    public long getBpId() {
        return 0;
    }

    @Override
    public void setBpId(long bpid) {
    }

    @Override
    public String getDocType() {
        return docType;
    }

    @Override
    public void setDocType(String docType) {
        this.docType = docType;
    }

    @Override
    public String getPaymentGroupCode() {
        return paymentGroupCode;
    }

    @Override
    public void setPaymentGroupCode(String paymentGroupCode) {
        this.paymentGroupCode = paymentGroupCode;
    }

    @Override
    public String getPaidToDate() {
        return paidToDate;
    }

    @Override
    public void setPaidToDate(String paidToDate) {
        this.paidToDate = paidToDate;
    }

    @Override
    public String getPaidToDateFC() {
        return paidToDateFC;
    }

    @Override
    public void setPaidToDateFC(String paidToDateFC) {
        this.paidToDateFC = paidToDateFC;
    }

    @Override
    public String getPaidToDateSys() {
        return paidToDateSys;
    }

    @Override
    public void setPaidToDateSys(String paidToDateSys) {
        this.paidToDateSys = paidToDateSys;
    }

    @Override
    public String getPaidToDateVL() {
        return paidToDateVL;
    }

    @Override
    public void setPaidToDateVL(String paidToDateVL) {
        this.paidToDateVL = paidToDateVL;
    }

    /**
     * Reads objType, the same value getObjType returns, so changing one changes both.
     */
    @Override
    public String getDocumentType() {
        return objType;
    }

    @Override
    public String getObjType() {
        return objType;
    }

    /**
     * Changing objType also changes which line class a later deserializeFromString builds.
     */
    @Override
    public void setObjType(String objType) {
        this.objType = objType;
    }

    @Override
    public String getVatSum() {
        return vatSum;
    }

    @Override
    public void setVatSum(String vatSum) {
        this.vatSum = vatSum;
    }


    @Override
    public String getVatSumFc() {
        return vatSumFc;
    }

    @Override
    public void setVatSumFc(String vatSumFc) {
        this.vatSumFc = vatSumFc;
    }

    @Override
    public String getVatSumSys() {
        return vatSumSys;
    }

    @Override
    public void setVatSumSys(String vatSumSys) {
        this.vatSumSys = vatSumSys;
    }


    @Override
    public String getDiscountPercent() {
        return discountPercent;
    }

    @Override
    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    /**
     * Formats the raw string for display; discountPercent itself is left unchanged.
     */
    @Override
    public String getDiscountPercentDisPlay() {
        return StringUtils.formatMoney(discountPercent);
    }

    @Override
    public String getTotalDiscount() {
        return totalDiscount;
    }

    @Override
    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    @Override
    public String getTotalDiscountFC() {
        return totalDiscountFC;
    }

    @Override
    public void setTotalDiscountFC(String totalDiscountFC) {
        this.totalDiscountFC = totalDiscountFC;
    }

    @Override
    public String getTotalDiscountSC() {
        return totalDiscountSC;
    }

    @Override
    public void setTotalDiscountSC(String totalDiscountSC) {
        this.totalDiscountSC = totalDiscountSC;
    }

    @Override
    public String getDocTotalVL() {
        return docTotalVL;
    }

    @Override
    public void setDocTotalVL(String docTotalVL) {
        this.docTotalVL = docTotalVL;
    }

    @Override
    public String getPriceMode() {
        return priceMode;
    }

    @Override
    public void setPriceMode(String priceMode) {
        this.priceMode = priceMode;
    }

    @Override
    public String getTaxDate() {
        return taxDate;
    }

    @Override
    public void setTaxDate(String taxDate) {
        this.taxDate =taxDate;
    }

    @Override
    public String getRoundingDiffAmount() {
        return roundingDiffAmount;
    }

    @Override
    public void setRoundingDiffAmount(String roundingDiffAmount) {
        this.roundingDiffAmount= roundingDiffAmount;
    }

    @Override
    public String getRoundingDiffAmountFC() {
        return roundingDiffAmountFC;
    }

    @Override
    public void setRoundingDiffAmountFC(String roundingDiffAmountFC) {
        this.roundingDiffAmountFC = roundingDiffAmountFC;
    }

    @Override
    public String getRoundingDiffAmountSC() {
        return roundingDiffAmountSC;
    }

    @Override
    public void setRoundingDiffAmountSC(String roundingDiffAmountSC) {
        this.roundingDiffAmountSC = roundingDiffAmountSC;
    }

    @Override
    public String getTotalDiscountVL() {
        return totalDiscountVL;
    }

    @Override
    public void setTotalDiscountVL(String totalDiscountVL) {
        this.totalDiscountVL = totalDiscountVL;
    }

    @Override
    public String getRoundingVL() {
        return roundingVL;
    }

    @Override
    public void setRoundingVL(String roundingVL) {
        this.roundingVL= roundingVL;
    }

    @Override
    public String getComments() {
        return comments;
    }

    @Override
    public void setComments(String comments) {
        this.comments = comments;
    }

    @Override
    public String getPaymentMethod() {
        return paymentMethod;
    }

    @Override
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public String getPaymentGroupName() {
        return paymentGroupName;
    }

    @Override
    public void setPaymentGroupName(String paymentGroupName) {
        this.paymentGroupName = paymentGroupName;
    }

    @Override
    public String getPayToCode() {
        return payToCode;
    }

    @Override
    public void setPayToCode(String payToCode) {
        this.payToCode = payToCode;
    }

    @Override
    public String getBillTo() {
        return billTo;
    }

    @Override
    public void setBillTo(String billTo) {
        this.billTo = billTo;
    }

    @Override
    public String getShipTo() {
        return shipTo;
    }

    @Override
    public void setShipTo(String shipTo) {
        this.shipTo = shipTo;
    }

    @Override
    public String getVatSumVL() {
        return vatSumVL;
    }

    @Override
    public void setVatSumVL(String vatSumVL) {
        this.vatSumVL = vatSumVL;
    }

    @Override
    public String getDocumentStatus() {
        return documentStatus;
    }

    @Override
    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    @Override
    public String getBranchId() {
        return branchId;
    }

    @Override
    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    @Override
    public String getBranchName() {
        return branchName;
    }

    @Override
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    @Override
    public String getShipToCode() {
        return shipToCode;
    }

    @Override
    public void setShipToCode(String shipToCode) {
        this.shipToCode = shipToCode;
    }

    @Override
    public String getProject() {
        return project;
    }

    @Override
    public void setProject(String project) {
        this.project = project;
    }

    @Override
    public String getReference1() {
        return reference1;
    }

    @Override
    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    @Override
    public void setAuthorizationStatus(String authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    @Override
    public String getTransportationCode() {
        return transportationCode;
    }

    @Override
    public void setTransportationCode(String transportationCode) {
        this.transportationCode = transportationCode;
    }

    @Override
    public String getTotalGrossProfit() {
        return totalGrossProfit;
    }

    @Override
    public void setTotalGrossProfit(String totalGrossProfit) {
        this.totalGrossProfit = totalGrossProfit;
    }

    /**
     * Returns the live list reference, which may be null if the key was absent.
     */
    @Override
    public ArrayList<ApprovalRequest> getApprovalRequests(){return approvalRequests;}

    @Override
    public void setApprovalRequests(ArrayList<ApprovalRequest> approvalRequests) {
        this.approvalRequests = approvalRequests;
    }

    @Override
    public String getTotalBeforeDiscountVL() {
        return totalBeforeDiscountVL;
    }

    @Override
    public void setTotalBeforeDiscountVL(String totalBeforeDiscountVL) {
        this.totalBeforeDiscountVL = totalBeforeDiscountVL;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        return null;
    }

    @Override
    public void setUserFieldsMD(List<UserFieldsMD> userFieldsMD) {
    }

    @Override
    public Attachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }
}
