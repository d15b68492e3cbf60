/*
 * Provides the abstract base for sales documents. Subclasses supply storage through the abstract
 * getters and setters, while this class builds display text, copies documents and derives approval
 * and preview documents from them. populateVariables turns the VL amount strings, status codes and
 * line list into the public display fields, then pushes price mode and currency type into each
 * line. copyFrom (for a different sales document), deserializeFromJSON and setPreviewDocument end
 * by calling it. clone and copyFrom copy through getters and setters, while copyFromDocument and
 * copySnapshotFrom copy public fields directly or by reflection.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.CollectionUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import b1.service.mobile.android.R;

import app.dratano.SalesDocumentHelper;

import userfields.UserFieldsHelper;

/**
 * Implements Cloneable so that super.clone() in clone() yields a shallow field copy instead of
 * throwing; the abstract members leave the storage of every business value to subclasses.
 */
public abstract class BaseSalesDocument extends BaseBusinessObject implements Cloneable {

    public final static String DOCUMENT_OBJ = "DOCUMENT_OBJ";

    public final static String DOCUMENT_KEY = "DOCUMENT_KEY";

    public final static String BROADCAST_STATUSUPDATE_TAG = "document-status-change";

    public final static String BROADCAST_CHANGE_TAG = "docuemnt-changes";

    public static final String DOC_LINETYPE_ITEMS = "dDocument_Items";

    /**
     * isApprovedDocument treats a document as approved only when its authorization status equals
     * one of these two values.
     */
    public final static String DOCUMENT_GENERATED = "dasGenerated";
    public final static String DOCUMENT_GENERATEDBYAU = "dasGeneratedbyAuthorizer";

    /**
     * A public String field, so the reflective branch of copyFromDocument and copySnapshotFrom
     * copy it by name when the destination class has a public String field with the same name.
     */
    public String CurSource = "L";

    // <editor-fold defaultstate="collapsed" desc=" Business Properties ">
    public abstract String getAuthorizationStatus();
    public abstract void setAuthorizationStatus(String string);

    public abstract Attachment getAttachment();
    public abstract void setAttachment(Attachment attachment);

    public abstract String getBillTo();
    public abstract void setBillTo(String st);

    public abstract long getBpId();

    public abstract void setBpId(long id);

    public abstract String getBranchId();
    public abstract void setBranchId(String code);

    public abstract String getPriceMode();
    public abstract void setPriceMode(String mode);

    public abstract String getBranchName();
    public abstract void setBranchName(String code);

    /**
     * getDocStatusLocalized compares this value with "tYES" to pick the Cancelled label for a
     * document whose status is not "bost_Open".
     */
    public abstract String getCancelled();
    public abstract void setCancelled(String tBoolYES);

    public abstract String getCardCode();
    public abstract void setCardCode(String st);

    public abstract String getCardName();
    public abstract void setCardName(String st);

    public abstract String getComments();
    public abstract void setComments(String st);

    public abstract String getContactPersonCode();
    public abstract void setContactPersonCode(String code);

    public abstract String getContactPersonName();
    public abstract void setContactPersonName(String name);

    /**
     * Compared with CurrencyList's LocalCurrency and SystemCurrency in getCurrencyType and
     * getDocTotalByCurrency, and appended after a space to each money display built by
     * populateVariables.
     */
    public abstract String getDocCurrency();
    public abstract void setDocCurrency(String code);

    public abstract String getDocDate();
    public abstract void setDocDate(String date);

    public abstract String getDocDueDate();
    public abstract void setDocDueDate(String date);

    public abstract Long getDocEntry();
    public abstract void setDocEntry(Long key);

    public abstract String getDocNum();

    public abstract void setDocNum(String st);

    /**
     * Nullable: ClearDocumentLines sets it to null, and getDocTotalByCurrency then shows "0" for a
     * document in local currency.
     */
    public abstract Double getDocTotal();

    public abstract void setDocTotal(Double d);

    public abstract Double getDocTotalFc();

    public abstract void setDocTotalFc(Double d);

    public abstract Double getDocTotalSys();

    public abstract void setDocTotalSys(Double d);

    /**
     * The VL strings are what populateVariables formats for display; of the Double totals, only
     * getDocTotalByCurrency reads them for display.
     */
    public abstract String getDocTotalVL();

    public abstract void setDocTotalVL(String st);

    public abstract String getDocType();

    public abstract void setDocType(String type);

    /**
     * isOpen accepts "O" or "bost_Open" as open, while getDocStatusLocalized shows the Open label
     * only for "bost_Open".
     */
    public abstract String getDocumentStatus();
    public abstract void setDocumentStatus(String bostOpen);

    public abstract String getDocumentType();

    public abstract String getNumAtCard();
    public abstract void setNumAtCard(String st);

    /**
     * clone compares this value with "17", "23" and "112", and copyFromDocument casts the source
     * to SalesOrder for "17" and to SalesQuotation for "23".
     */
    public abstract String getObjType();
    public abstract void setObjType(String objType);

    public abstract String getPaymentGroupCode();
    public abstract void setPaymentGroupCode(String code);

    public abstract String getPaymentGroupName();
    public abstract void setPaymentGroupName(String name);

    public abstract String getPaymentMethod();

    public abstract void setPaymentMethod(String method);

    public abstract String getPayToCode();
    public abstract void setPayToCode(String code);

    public abstract String getProject();
    public abstract void setProject(String st);

    public abstract String getReference1();

    public abstract String getRoundingDiffAmount();
    public abstract void setRoundingDiffAmount(String st);

    public abstract String getRoundingDiffAmountFC();
    public abstract void setRoundingDiffAmountFC(String st);

    public abstract String getRoundingDiffAmountSC();

    public abstract void setRoundingDiffAmountSC(String st);

    public abstract String getRoundingVL();
    public abstract void setRoundingVL(String st);

    public abstract String getSalesPersonCode();
    public abstract void setSalesPersonCode(String code);

    public abstract String getSalesPersonName();
    public abstract void setSalesPersonName(String name);

    public abstract String getSeries();
    public abstract void setSeries(String st);

    public abstract String getSeriesName();
    public abstract void setSeriesName(String st);

    public abstract String getShipTo();
    public abstract void setShipTo(String st);

    public abstract String getTaxDate();
    public abstract void setTaxDate(String date);

    public abstract String getShipToCode();
    public abstract void setShipToCode(String code);

    public abstract String getTotalBeforeDiscountVL();
    public abstract void setTotalBeforeDiscountVL(String st);

    public abstract String getTotalDiscount();
    public abstract void setTotalDiscount(String st);

    public abstract String getTotalDiscountFC();

    public abstract void setTotalDiscountFC(String st);

    public abstract String getTotalDiscountSC();
    public abstract void setTotalDiscountSC(String st);

    public abstract String getTotalDiscountVL();
    public abstract void setTotalDiscountVL(String st);

    public abstract String getTotalGrossProfit();
    public abstract void setTotalGrossProfit(String st);

    public abstract String getTransportationCode();
    public abstract void setTransportationCode(String code);

    public abstract String getVatSum();
    public abstract void setVatSum(String st);

    public abstract String getVatSumFc();
    public abstract void setVatSumFc(String st);

    public abstract String getVatSumSys();
    public abstract void setVatSumSys(String st);

    public abstract String getVatSumVL();
    public abstract void setVatSumVL(String st);
    public abstract String getPaidToDate();
    public abstract void setPaidToDate(String st);
    public abstract String getPaidToDateFC();
    public abstract void setPaidToDateFC(String st);

    public abstract String getPaidToDateSys();
    public abstract void setPaidToDateSys(String st);

    public abstract String getPaidToDateVL();
    public abstract void setPaidToDateVL(String st);

    public abstract void setUserFieldsMD(List<UserFieldsMD> list);

    /**
     * The copy methods replace the line list through this setter rather than editing the current
     * list; ClearDocumentLines instead clears the current list in place.
     */
    public abstract void setDocumentLineList(List<DocumentLine> lineList);

    public abstract List<DocumentLine> getDocumentLineList();

    /**
     * setApprovalRemarks creates a list through the setter when this returns null, and otherwise
     * edits the returned requests in place.
     */
    public abstract ArrayList<ApprovalRequest> getApprovalRequests();

    public abstract void setApprovalRequests(ArrayList<ApprovalRequest> value);
    // </editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Display Properties " >
    public String appliedAmountDisplay;

    /**
     * Written only when a paid-to-date VL value exists; otherwise it keeps whatever it held
     * before.
     */
    public String balanceDueDisplay;
    /**
     * Looked up from BusinessPlaceList only when a branch id is set.
     */
    public String bplNameDisplay;
    public String bplTitleDisplay;
    public String bpNameDisplay;
    public String deliveryTitleDisplay;
    public String docTotalDisplay;
    public String docTotalForEdit;
    /**
     * Set only when the document has at least one line; it appends the gross profit, labelled with
     * the first line's currency, to docTotalDisplay.
     */
    public String docTotalWithGross;
    public String documentLinesDisplay;
    public String documentStatusDisplay;
    /**
     * Left unchanged by updatePriceModeDiplay when the price mode is null or empty.
     */
    public String priceModeDisplay;

    public String reportType;
    public String roundingDisplay;
    public String shippingTypeDisplay;
    public String totalBeforeDiscountDisplay;
    public String totalDiscountDisplay;
    public String validUntilDisplay;
    public String vatSumDisplay;
    public String vatRegNumDisplay;

    public abstract String getDiscountPercent();
    public abstract void setDiscountPercent(String value);

    public abstract String getDiscountPercentDisPlay();
    // </editor-fold>

    @Override
    public BaseSalesDocument clone() {
        // Starts from Object.clone's shallow field copy, then gives the result a new list of
        // cloned lines; if super.clone throws, the error is logged and null is returned.
        BaseSalesDocument item = null;
        try {
            item = (BaseSalesDocument) super.clone();

            // Orders, quotations and purchase orders are not copied; this instance itself is used
            if (this.getObjType().equals("17")) {
                // For these object types the shallow copy is dropped and the method returns this
                // same instance, so the cloned line list set below replaces this document's own
                // list.
                item = this;
            }
            if (this.getObjType().equals("23")) {
                item = this;
            }
            if (this.getObjType().equals("112")) {
                item = this;
            }

            // If the document contains line items, clone them as well
            List<DocumentLine> documentLineList = getDocumentLineList();
            // When the getter returns null, no line list is set on the result; otherwise each line
            // goes through DocumentLine.clone into a new list, so the two documents do not share a
            // list object.
            if (documentLineList != null) {
                List<DocumentLine> documentLineClone = new ArrayList<DocumentLine>();

                for (DocumentLine documentLine : documentLineList) {
                    DocumentLine aDocumentLineClone = documentLine.clone();
                    documentLineClone.add(aDocumentLineClone);
                }

                item.setDocumentLineList(documentLineClone);
            }
        } catch (CloneNotSupportedException e) {
            Logger.error(e, e.getMessage());
        }

        return item;
    }

    @Override
    public void copyFrom(BaseBusinessObject other) {

        // A copy onto itself only calls three getters, and a source that is not a sales document
        // gets only the parent's copy; otherwise every business property is copied through the
        // setters.
        if (this == other) {
            // only the getters are called here, their results are not used
            List<DocumentLine> dls = getDocumentLineList();
            List<UserFieldsMD> udfs = getUserFieldsMD();
            Attachment attachment = getAttachment();
        } else {
            super.copyFrom(other);

            if (other instanceof BaseSalesDocument) {
                BaseSalesDocument o = (BaseSalesDocument) other;

                // Called on the source, not on this document; clearDocumentLines is empty in this
                // class, so any effect comes from the source's subclass.
                o.clearDocumentLines();

                setDiscountPercent(o.getDiscountPercent());

                setBillTo(o.getBillTo());
                setSeries(o.getSeries());
                setSeriesName(o.getSeriesName());

                setAttachment(o.getAttachment());
                setAuthorizationStatus(o.getAuthorizationStatus());

                setBpId(o.getBpId());
                // getBPAndContact also calls getContacts on the partner; a null partner leaves
                // this document's business partner unchanged.
                if (o.getBPAndContact() != null) {
                    setBusinessPartner(o.getBPAndContact());
                }

                setBranchId(o.getBranchId());
                setPriceMode(o.getPriceMode());
                setBranchName(o.getBranchName());
                setCancelled(o.getCancelled());
                setCardCode(o.getCardCode());
                setComments(o.getComments());
                setCardName(o.getCardName());
                setContactPersonCode(o.getContactPersonCode());
                setContactPersonName(o.getContactPersonName());
                setDocCurrency(o.getDocCurrency());
                setDocDate(o.getDocDate());
                setDocDueDate(o.getDocDueDate());
                setDocEntry(o.getDocEntry());
                setDocNum(o.getDocNum());
                setDocTotal(o.getDocTotal());
                setDocTotalFc(o.getDocTotalFc());
                setDocTotalSys(o.getDocTotalSys());

                setDocTotalVL(o.getDocTotalVL());
                setDocType(o.getDocType());
                setDocumentStatus(o.getDocumentStatus());
                setNumAtCard(o.getNumAtCard());
                setObjType(o.getObjType());
                setPaymentGroupCode(o.getPaymentGroupCode());
                setPaymentGroupName(o.getPaymentGroupName());
                setPaymentMethod(o.getPaymentMethod());

                setPayToCode(o.getPayToCode());
                setProject(o.getProject());
                setRoundingDiffAmount(o.getRoundingDiffAmount());
                setRoundingDiffAmountFC(o.getRoundingDiffAmountFC());
                setRoundingDiffAmountSC(o.getRoundingDiffAmountSC());
                setRoundingVL(o.getRoundingVL());

                setSalesPersonCode(o.getSalesPersonCode());
                setSalesPersonName(o.getSalesPersonName());
                setShipTo(o.getShipTo());
                setTaxDate(o.getTaxDate());
                setShipToCode(o.getShipToCode());
                setTotalBeforeDiscountVL(o.getTotalBeforeDiscountVL());
                setTotalDiscountVL(o.getTotalDiscountVL());
                setTotalDiscount(o.getTotalDiscount());
                setTotalDiscountFC(o.getTotalDiscountFC());
                setTotalDiscountSC(o.getTotalDiscountSC());
                setTotalBeforeDiscountVL(o.getTotalBeforeDiscountVL());
                setTotalGrossProfit(o.getTotalGrossProfit());
                setTransportationCode(o.getTransportationCode());
                setVatSum(o.getVatSum());
                setVatSumVL(o.getVatSumVL());
                setVatSumSys(o.getVatSumSys());
                setVatSumFc(o.getVatSumFc());
                setPaidToDate(o.getPaidToDate());
                setPaidToDateFC(o.getPaidToDateFC());
                setPaidToDateVL(o.getPaidToDateVL());
                setPaidToDateSys(o.getPaidToDateSys());

                // User fields go into a fresh list through UserFieldsHelper instead of sharing the
                // source's list.
                List<UserFieldsMD> thisUDF = new ArrayList<UserFieldsMD>();
                UserFieldsHelper.copyUserFields(thisUDF, o.getUserFieldsMD());
                setUserFieldsMD(thisUDF);

                // Each source line is copied into a line made by newDocumentLine, so the new lines
                // have this document's line type; a null or empty source list leaves this
                // document's lines as they were.
                List<DocumentLine> thisLines = o.getDocumentLineList();
                if (CollectionUtils.isNotEmpty(thisLines)) {
                    List<DocumentLine> newList = new ArrayList<>();
                    for (DocumentLine item: thisLines) {
                        DocumentLine newItem = this.newDocumentLine();
                        newItem.copyFrom(item);
                        newList.add(newItem);
                    }
                    setDocumentLineList(newList);
                }

                // Rebuilds the display fields from the values just copied, including those of each
                // new line.
                populateVariables();
            }
        }
    }

    /**
     * A null status yields false; otherwise the result is true only for DOCUMENT_GENERATED or
     * DOCUMENT_GENERATEDBYAU, compared case-sensitively.
     */
    public boolean isApprovedDocument() {
        String status = getAuthorizationStatus();
        if (status != null) {
            return status.equals(DOCUMENT_GENERATED) || status.equals(DOCUMENT_GENERATEDBYAU);
        }
        return false;
    }

    /**
     * copyFrom calls this to create each destination line before copying a source line into it.
     */
    public abstract DocumentLine newDocumentLine();

    public abstract BaseSalesDocument createDocument();

    /**
     * Copies header values from orig, field by field, when orig is a SalesOrder ("17") or
     * SalesQuotation ("23") and this is a DocumentApprover or ApprovalDocument; otherwise it
     * copies matching public fields by reflection. Lines and user fields are then taken from orig.
     */
    public void copyFromDocument(BaseSalesDocument orig) {
        Class<? extends BaseSalesDocument> origClas = orig.getClass();
        Class<? extends BaseSalesDocument> destinClas = this.getClass();
        // Non-null only when this is a DocumentApprover or ApprovalDocument; both direct-copy
        // branches below require the same condition, so they never dereference it while it is
        // null.
        BaseOtherDocument destinationOther=null;
        if (this instanceof DocumentApprover){
            destinationOther=(DocumentApprover)this;
        }else if(this instanceof ApprovalDocument){
            ApprovalDocument approver=(ApprovalDocument)this;
            destinationOther=approver;
        }

        // The object type decides the cast: for "17" the source's fields are read directly as a
        // SalesOrder, not through its getters.
        if (orig.getObjType()!=null && orig.getObjType().equals("17")&& (this instanceof DocumentApprover||this instanceof ApprovalDocument)){
            SalesOrder ord = (SalesOrder)orig;
            destinationOther.bp = ord.bp;
            destinationOther.branchId = ord.branchId;
            destinationOther.docType = ord.docType;
            String objTypeOrg =ord.objType;
            destinationOther.authorizationStatus = ord.authorizationStatus;
            destinationOther.docEntry = ord.docEntry;
            destinationOther.approvalRequests = ord.approvalRequests;
 
            destinationOther.billTo = ord.billTo;
            destinationOther.cardCode = ord.cardCode;
            destinationOther.cardName = ord.cardName;
            destinationOther.contactPersonName = ord.contactPersonName;
            destinationOther.contactPersonCode = ord.contactPersonCode;
            destinationOther.comments = ord.comments;
            destinationOther.discountPercent = ord.discountPercent;
            destinationOther.docCurrency = ord.docCurrency;
            destinationOther.docDate = ord.docDate;
            destinationOther.docDueDate = ord.docDueDate;
            destinationOther.docTotal = ord.docTotal;
            destinationOther.docTotalFc = ord.docTotalFc;
            destinationOther.docTotalSys = ord.docTotalSys;
            destinationOther.docTotalVL = ord.docTotalVL;
            destinationOther.objType = objTypeOrg;
            destinationOther.payToCode = ord.payToCode;
            destinationOther.paymentGroupCode = ord.paymentGroupCode;
            destinationOther.paymentGroupName = ord.paymentGroupName;
            destinationOther.paymentMethod = ord.paymentMethod;
            destinationOther.roundingDiffAmount = ord.roundingDiffAmount;
            destinationOther.roundingDiffAmountFC = ord.roundingDiffAmountFC;
            destinationOther.roundingDiffAmountSC = ord.roundingDiffAmountSC;
            destinationOther.roundingVL = ord.roundingVL;
            destinationOther.salesPersonCode = ord.salesPersonCode;
            destinationOther.salesPersonName = ord.salesPersonName;
            destinationOther.series = ord.series;
            destinationOther.seriesName = ord.seriesName;
            destinationOther.shipTo = ord.shipTo;
            destinationOther.shipToCode = ord.shipToCode;
            destinationOther.taxDate = ord.taxDate;
            destinationOther.totalBeforeDiscountVL = ord.totalBeforeDiscountVL;
            destinationOther.totalDiscount = ord.totalDiscount;
            destinationOther.totalDiscountFC = ord.totalDiscountFC;
            destinationOther.totalDiscountSC = ord.totalDiscountSC;
            destinationOther.totalDiscountVL = ord.totalDiscountVL;
            destinationOther.vatSum = ord.vatSum;
            destinationOther.vatSumFc = ord.vatSumFc;
            destinationOther.vatSumSys = ord.vatSumSys;
            destinationOther.vatSumVL = ord.vatSumVL;
            destinationOther.priceMode=ord.priceMode;


        }else if (orig.getObjType()!=null && orig.getObjType().equals("23")&& (this instanceof DocumentApprover||this instanceof ApprovalDocument)){
            // Copies the same field set as the order branch, read from a SalesQuotation.
            SalesQuotation quo=(SalesQuotation)orig;
            destinationOther.bp = quo.bp;
            destinationOther.branchId = quo.branchId;
            String objTypeOrg =quo.objType;
            destinationOther.docType = quo.docType;
            destinationOther.authorizationStatus = quo.authorizationStatus;
            destinationOther.docEntry = quo.docEntry;
            destinationOther.approvalRequests = quo.approvalRequests;
 
            destinationOther.billTo = quo.billTo;
            destinationOther.cardCode = quo.cardCode;
            destinationOther.cardName = quo.cardName;
            destinationOther.contactPersonName = quo.contactPersonName;
            destinationOther.contactPersonCode = quo.contactPersonCode;
            destinationOther.comments = quo.comments;
            destinationOther.discountPercent = quo.discountPercent;
            destinationOther.docCurrency = quo.docCurrency;
            destinationOther.docDate = quo.docDate;
            destinationOther.docDueDate = quo.docDueDate;
            destinationOther.docTotal = quo.docTotal;
            destinationOther.docTotalFc = quo.docTotalFc;
            destinationOther.docTotalSys = quo.docTotalSys;
            destinationOther.docTotalVL = quo.docTotalVL;
            destinationOther.objType = objTypeOrg;
            destinationOther.payToCode = quo.payToCode;
            destinationOther.paymentGroupCode = quo.paymentGroupCode;
            destinationOther.paymentGroupName = quo.paymentGroupName;
            destinationOther.paymentMethod = quo.paymentMethod;
            destinationOther.roundingDiffAmount = quo.roundingDiffAmount;
            destinationOther.roundingDiffAmountFC = quo.roundingDiffAmountFC;
            destinationOther.roundingDiffAmountSC = quo.roundingDiffAmountSC;
            destinationOther.roundingVL = quo.roundingVL;
            destinationOther.salesPersonCode = quo.salesPersonCode;
            destinationOther.salesPersonName = quo.salesPersonName;
            destinationOther.series = quo.series;
            destinationOther.seriesName = quo.seriesName;
            destinationOther.shipTo = quo.shipTo;
            destinationOther.shipToCode = quo.shipToCode;
            destinationOther.taxDate = quo.taxDate;
            destinationOther.totalBeforeDiscountVL = quo.totalBeforeDiscountVL;
            destinationOther.totalDiscount = quo.totalDiscount;
            destinationOther.totalDiscountFC = quo.totalDiscountFC;
            destinationOther.totalDiscountSC = quo.totalDiscountSC;
            destinationOther.totalDiscountVL = quo.totalDiscountVL;
            destinationOther.vatSum = quo.vatSum;
            destinationOther.vatSumFc = quo.vatSumFc;
            destinationOther.vatSumSys = quo.vatSumSys;
            destinationOther.vatSumVL = quo.vatSumVL;
            destinationOther.priceMode=quo.priceMode;
        }else {
            // Copy public fields of simple types that exist with the same name and type here
            Field[] origFields = origClas.getFields();

            for (int i = 0; i < origFields.length; i++) {

                Field f = origFields[i];
                // Accepts only String, Double, Long, double and Boolean; unlike copySnapshotFrom,
                // Integer fields are skipped here, as are lists, other objects and every primitive
                // except double, such as isDiscountUpdated.
                if (!(( (f.getType() == String.class) ||
                        (f.getType() == Double.class) ||
                        (f.getType() == Long.class) ||
                        (f.getType() == double.class) ||
                        (f.getType() == Boolean.class)
                ))) {
                    continue;
                }
                String name = f.getName();
                try {
                    // getField throws when the destination has no public field of that name, and
                    // the exception is logged before the loop moves on. Static constants such as
                    // DOCUMENT_OBJ also match by name and type; setting a final field throws and
                    // is logged in the same way.
                    Field df = destinClas.getField(name);
                    // The types must match exactly, so a Double field never receives a double
                    // value, or the reverse.
                    if (df.getType() == f.getType()) {
                        df.set(this, f.get(orig));
                    }
                } catch (Exception e) {
                    Logger.error(e, e.getMessage());
                }

            }

        }

        // Copy line items
        ArrayList<DocumentLine> lines = new ArrayList<DocumentLine>();
        // The new list is handed to the setter before it is filled, and it receives orig's own
        // DocumentLine objects, not clones.
        setDocumentLineList(lines);
        List<DocumentLine> origLines = orig.getDocumentLineList();
        if (origLines != null) {
            for (DocumentLine line: origLines) {
                lines.add(line);
            }
        }
        else {
            lines.clear();
        }
        // Copy the user fields
        setUserFieldsMD(orig.getUserFieldsMD());
    }


    /**
     * Copies simple public fields by reflection, resets the getter-based line list to an empty
     * list, rebuilds the public lines field from clones of orig.lines, and then calls the
     * holdDocumentLines hook.
     */
    public void copySnapshotFrom(BaseSalesDocument orig) {
        Class<? extends BaseSalesDocument> origClass = orig.getClass();
        Class<? extends BaseSalesDocument> destClass = this.getClass();

        // Copy public fields of simple types that exist with the same name and type here
        Field[] origFields = origClass.getFields();

        for (int i = 0; i < origFields.length; i++) {
            Field f = origFields[i];
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            // Uses the same filter as copyFromDocument plus Integer; the List field lines fails it
            // and is rebuilt below.
            if (!(( (f.getType() == String.class) ||
                    (f.getType() == Double.class) ||
                    (f.getType() == Long.class) ||
                    (f.getType() == double.class) ||
                    (f.getType() == Boolean.class) ||
                    (f.getType() == Integer.class)
            ))) {
                continue;
            }
            String name = f.getName();
            try {
                // A name missing on the destination is logged and skipped; a name whose type
                // differs is skipped without a log entry.
                Field destField = destClass.getField(name);
                if (destField.getType() == f.getType()) {
                    destField.set(this, f.get(orig));
                }
            } catch (Exception e) {
                Logger.error(e, e.getMessage());
            }
        }



        // Copy line items

        setDocumentLineList(new ArrayList<DocumentLine>());
        // The public lines field is separate from getDocumentLineList: the getter's list was just
        // replaced with an empty one, while this field gets a clone of each line in orig.lines,
        // which is read directly instead of through orig's getter.
        this.lines = new ArrayList<>();

        List<DocumentLine> origLines = orig.lines;
        if (origLines != null) {
            for (DocumentLine line: origLines) {
                lines.add(line.clone());
            }
        }

        // Runs last, after lines holds its clones, so an override sees the rebuilt list.
        holdDocumentLines(orig);

    }

    /**
     * No-op in this class; copySnapshotFrom calls it last.
     */
    public void holdDocumentLines(BaseSalesDocument orig) {
    }

    /**
     * In this class only copySnapshotFrom reads and writes it; populateVariables and the other
     * methods use getDocumentLineList instead.
     */
    public List<DocumentLine> lines;

    /**
     * Empty in this class; copyFrom calls it on the source document before copying.
     */
    public void clearDocumentLines() {
    }

    /**
     * Clears the current line list in place, nulls the Double totals, the non-VL discount,
     * rounding, VAT and paid amounts and the discount percent, then blanks several display
     * strings. The VL amounts, balanceDueDisplay and docTotalForEdit keep their values.
     */
    public void ClearDocumentLines() {
        List<DocumentLine> lines = getDocumentLineList();
        if (lines != null) {
            lines.clear();
        }
        setDocTotal(null);
        setDocTotalFc(null);
        setDocTotalSys(null);

        setTotalDiscount(null);
        setTotalDiscountFC(null);
        setTotalDiscountSC(null);

        setRoundingDiffAmount(null);
        setRoundingDiffAmountFC(null);
        setRoundingDiffAmountSC(null);

        setDiscountPercent(null);

        setVatSum(null);
        setVatSumFc(null);
        setVatSumSys(null);

        setPaidToDate(null);
        setPaidToDateFC(null);
        setPaidToDateSys(null);

        totalBeforeDiscountDisplay = "";
        totalDiscountDisplay = "";
        vatSumDisplay = "";
        docTotalDisplay = "";
        docTotalWithGross = "";
        roundingDisplay = "";
        documentLinesDisplay = "";
        appliedAmountDisplay = "";
    }

    @Override
    public void deserializeFromJSON(Object jsonElement) throws JSONException {
        // populateVariables has to run after the parent has filled the values, so the display
        // fields reflect the loaded data and lines.
        super.deserializeFromJSON(jsonElement);
        populateVariables();
    }

    /**
     * A Serializable holder of five totals, each kept as a raw string paired with a formatted one.
     */
    static public class OrderInfo implements Serializable {
        public String DocTotal;
        public String DocTotalFormatted;
        public String VatSum;
        public String VatSumFormatted;
        public String DiscountPercent;
        public String DiscountPercentFormatted;
        public String TotalBeforeDiscount;
        public String TotalBeforeDiscountFormatted;
        public String TotalDiscount;
        public String TotalDiscountFormatted;
    }

    /**
     * A null status gives an empty string and "bost_Open" gives Open; any other status gives
     * Cancelled when getCancelled is "tYES" and Closed otherwise. For example, status "O" falls
     * through to Closed even though isOpen counts it as open.
     */
    public String getDocStatusLocalized() {
        // The default document status is Closed
        int stringId = R.string.DOCUMENTSTATUS_CLOSED;
        String status = getDocumentStatus();

        if (status == null) {
            return "";
        }

        if (status.equals("bost_Open")) {
            stringId = R.string.DOCUMENTSTATUS_OPEN;
        } else {
            // A document that is not open may be cancelled
            String cancelled = getCancelled();
            if (cancelled != null && cancelled.equals("tYES")) {
                stringId = R.string.DOCUMENTSTATUS_CANCELD;
            }
        }

        return ResourceUtils.getString(stringId);
    }

    /**
     * Rebuilds the derived display fields. Each amount is formatMoney of its VL string, then a
     * space, then the document currency code.
     */
    public void populateVariables() {

        totalBeforeDiscountDisplay = StringUtils.formatMoney(getTotalBeforeDiscountVL()) + " " + getDocCurrency();

        totalDiscountDisplay = StringUtils.formatMoney(getTotalDiscountVL()) + " " + getDocCurrency();

        vatSumDisplay = StringUtils.formatMoney(getVatSumVL()) + " " + getDocCurrency();

        docTotalDisplay = StringUtils.formatMoney(getDocTotalVL()) + " " + getDocCurrency();

        // Applied and balance amounts are computed only when a paid-to-date VL exists. For
        // example, docTotalVL "100" and paidToDateVL "40" give a balance of 60.0, which is
        // formatted from the string "60.0".
        if (!StringUtils.isNullOrEmpty(getPaidToDateVL())) {
            appliedAmountDisplay = StringUtils.formatMoney(getPaidToDateVL()) + " " + getDocCurrency();

            Double applied = StringUtils.parseDoubleOrNaN(getPaidToDateVL());
            Double balance = StringUtils.parseDoubleOrNaN(getDocTotalVL()) - applied;
            balanceDueDisplay = StringUtils.formatMoney(Double.toString(balance)) + " " + getDocCurrency();
        }else{
            appliedAmountDisplay = "";
        }
        List<DocumentLine> lines = getDocumentLineList();

        if (lines != null && lines.size() > 0) {
            // The gross profit is labelled with the first line's currency, not with
            // getDocCurrency.
            String currency = lines.get(0).getCurrency();
            docTotalWithGross = docTotalDisplay + " (" + ResourceUtils.getString(R.string.TOTAL_GROSS) + ": " + StringUtils.formatMoney(getTotalGrossProfit()) + " " + currency + ")";
        }

        roundingDisplay = StringUtils.formatMoney(getRoundingVL()) + " " + getDocCurrency();
        documentStatusDisplay = getDocStatusLocalized();
        // Looks up the shipping type's name by transportation code in the ShippingTypeList
        // singleton.
        shippingTypeDisplay = ShippingTypeList.getInstance().getBONameByCode(getTransportationCode());
        // Falls back to the card code when the card name is null or empty.
        bpNameDisplay = StringUtils.isNullOrEmpty(getCardName())?getCardCode():getCardName();

        documentLinesDisplay = getDocumentLinesDisplay();

        if (getBranchId() != null) {
            bplNameDisplay = BusinessPlaceList.getInstance().getBONameByCode(getBranchId());
        }

        updatePriceModeDiplay();

        // Price mode and currency type are pushed into each line before the line's own
        // populateVariables, so each line formats with the document's current settings.
        if(lines!=null&&!lines.isEmpty()){
            for(DocumentLine line:lines){
                line.priceMode=this.getPriceMode();
                line.currencyType=this.getCurrencyType();
                line.populateVariables();
            }
        }

        // When no series name is set, the document is handed to SeriesListCache.intiDefaultSeries.
        if(TextUtils.isEmpty(getSeriesName())){
            SeriesListCache.getInstance().intiDefaultSeries(this);
        }
    }

    /**
     * Maps "pmdNet" to NET, "pmdGross" to GROSS and any other non-empty mode to NET_AND_GROSS.
     */
    public void updatePriceModeDiplay() {
        if (!StringUtils.isNullOrEmpty(getPriceMode())) {
            priceModeDisplay = ResourceUtils.getString(getPriceMode().equals("pmdNet") ? R.string.NET : getPriceMode().equals("pmdGross") ? R.string.GROSS : R.string.NET_AND_GROSS);
        }
    }

    /**
     * A null or empty list gives "", one line gives its item description, and more lines give the
     * count and the LINES string; for example, three lines give "3 " followed by that string.
     */
    public String getDocumentLinesDisplay() {
        String linesDisplay = "";
        List<DocumentLine> lines = getDocumentLineList();
        if (lines != null) {
            if (lines.size() == 1) {
                linesDisplay = lines.get(0).getItemDescription();
            } else if (lines.size() > 1) {
                linesDisplay = lines.size() + " " + ResourceUtils.getString(R.string.LINES);
            }
        }
        return linesDisplay;
    }

    /**
     * Local currency is tested before system currency, so when both have the same code the result
     * is CURRENCY_TYPE_L; an empty currency or any other code yields CURRENCY_TYPE_F.
     */
    public String getCurrencyType() {
        String value = "CURRENCY_TYPE_F";
        if (!StringUtils.isNullOrEmpty(this.getDocCurrency())) {
            CurrencyList currencyList = CurrencyList.getInstance();
            if (this.getDocCurrency().equals(currencyList.LocalCurrency)) {
                value = "CURRENCY_TYPE_L";
            } else if (this.getDocCurrency().equals(currencyList.SystemCurrency)) {
                value = "CURRENCY_TYPE_S";
            }
        }
        return value;
    }

    /**
     * Chooses the total that matches the document currency: getDocTotal for local, getDocTotalSys
     * for system and getDocTotalFc otherwise, with null shown as "0". For a foreign currency with
     * docTotalFc 12.5, the result is formatMoney("12.5") plus a space and the currency code.
     */
    public String getDocTotalByCurrency() {
        String currency = getDocCurrency();
        if (currency == null) {
            return "";
        }
        CurrencyList currencyList = CurrencyList.getInstance();
        String total;
        if (currency.equals(currencyList.LocalCurrency)) {
            Double docTotal = getDocTotal();
            total = docTotal == null ? "0" : docTotal.toString();
        } else if (currency.equals(currencyList.SystemCurrency)) {
            Double docTotal = getDocTotalSys();
            total = docTotal == null ? "0" : docTotal.toString();
        } else if (getDocTotalFc() == null) {
            total = "0";
        } else {
            total = getDocTotalFc().toString();
        }
        return StringUtils.formatMoney(total) + " " + currency;
    }

    /**
     * Takes the totals of a previewed document, then passes preview data to lines matched by both
     * item code and line number. The inner break keeps only the first match, and unmatched lines
     * stay as they were. Both documents need non-null line lists, since each is iterated.
     */
    public void setPreviewDocument(BaseSalesDocument order) {
        setTransportationCode(order.getTransportationCode());
        setDocTotal(order.getDocTotal());
        setDocTotalFc(order.getDocTotalFc());
        setDocTotalSys(order.getDocTotalSys());

        setTotalDiscount(order.getTotalDiscount());
        setTotalDiscountFC(order.getTotalDiscountFC());
        setTotalDiscountSC(order.getTotalDiscountSC());

        setRoundingDiffAmount(order.getRoundingDiffAmount());
        setRoundingDiffAmountFC(order.getRoundingDiffAmountFC());
        setRoundingDiffAmountSC(order.getRoundingDiffAmountSC());

        setDiscountPercent(order.getDiscountPercent());

        setVatSum(order.getVatSum());
        setVatSumFc(order.getVatSumFc());
        setVatSumSys(order.getVatSumSys());

        setPaidToDate(order.getPaidToDate());
        setPaidToDateFC(order.getPaidToDateFC());
        setPaidToDateSys(order.getPaidToDateSys());

        setTotalBeforeDiscountVL(order.getTotalBeforeDiscountVL());
        setTotalDiscountVL(order.getTotalDiscountVL());
        setVatSumVL(order.getVatSumVL());
        setDocTotalVL(order.getDocTotalVL());
        setRoundingVL(order.getRoundingVL());
        setPaidToDateVL(order.getPaidToDateVL());
        List<DocumentLine> docList=this.getDocumentLineList();

        for(DocumentLine line:docList){
            for(DocumentLine orderLine:order.getDocumentLineList()){
                if(line.getItemCode().equals(orderLine.getItemCode()) && line.getLineNum().equals(orderLine.getLineNum())){
                    line.setPreviewLine(orderLine);
                    break;
                }
            }
        }
        // The display fields are rebuilt after the totals and lines change.
        populateVariables();

    }

    /**
     * With no request list, creates one request that holds the remarks; with an existing list,
     * overwrites the remarks of every request, so an empty list stays empty.
     */
    public void setApprovalRemarks(String remarks){
        ArrayList<ApprovalRequest> approvalRequests = getApprovalRequests();
        if(approvalRequests==null){
            approvalRequests=new ArrayList<>();
            ApprovalRequest approvalRequest =new ApprovalRequest();
            approvalRequest.remarks=remarks;
            approvalRequests.add(approvalRequest);
            setApprovalRequests(approvalRequests);
        }else{
            for(ApprovalRequest approvalRequest : approvalRequests){
                approvalRequest.remarks=remarks;
            }
        }
    }

    /**
     * A null status is not open; "O" and "bost_Open" both count as open.
     */
    public boolean isOpen() {
        String status = getDocumentStatus();
        if (status == null) {
            return false;
        }
        return (status.equals("O") || status.equals("bost_Open"));
    }

    /**
     * Because DocumentApprover qualifies, copyFromDocument takes its direct-copy branch for a
     * SalesOrder or SalesQuotation; the object type is then set from this document through the
     * setObjType overload that takes a document.
     */
    public DocumentApprover getDocumentApprover(){
        DocumentApprover documentApprover=new DocumentApprover();
        documentApprover.copyFromDocument(this);
        documentApprover.setObjType(this);
        return documentApprover;
    }

    /**
     * Builds a preview document: header fields are copied, and each line is cloned and reset by
     * update status. Alternative lines are left out; the others are stripped of totals and
     * currency before being added. SalesDocumentHelper.clearPrices then runs on the result, and
     * this document's own lines are not edited, since only the clones are changed.
     */
    public DocumentPreviewer getPreviewer() {
        DocumentPreviewer documentPreviewer=new DocumentPreviewer();
        // The previewer's object type comes from getDocumentType, not from getObjType.
        documentPreviewer.setObjType(getDocumentType());
        documentPreviewer.setCardCode(getCardCode());
        documentPreviewer.setDocDate(getDocDate());
        documentPreviewer.setDocDueDate(getDocDueDate());
        documentPreviewer.setTaxDate(getTaxDate());
        documentPreviewer.setBranchId(getBranchId());
        documentPreviewer.setPriceMode(getPriceMode());
        documentPreviewer.setDiscountPercent(getDiscountPercent());
        documentPreviewer.setShipToCode(getShipToCode());
        documentPreviewer.setBillTo(getBillTo());
        documentPreviewer.setDocCurrency(getDocCurrency());
        if(documentPreviewer.getDocumentLineList()==null){
            documentPreviewer.setDocumentLineList(new ArrayList<DocumentLine>());
        }
        List<DocumentLine> list=getDocumentLineList();
        if(list!=null){
            for(int index=0;index<list.size();index++){
                DocumentLine documentLine=list.get(index).clone();
                documentLine.resetDocumentByUpdateStatus();
                if(!documentLine.isAlternative()){
                    documentLine.setLineTotalVL(null);
                    documentLine.setLineTotal(null);
                    documentLine.setRowTotalSC(null);
                    documentLine.setRowTotalFC(null);
                    documentLine.setGrossTotal(null);
                    documentLine.setGrossTotalFC(null);
                    documentLine.setGrossTotalSC(null);
                    documentLine.setDocCurrency(null);
                    documentPreviewer.getDocumentLineList().add(documentLine);
                }
            }

        }
        SalesDocumentHelper.clearPrices(documentPreviewer);
        return documentPreviewer;
    }

    /**
     * Line numbers are parsed as doubles and truncated, so "3.0" counts as 3; a null or empty
     * list, or one with only zero or negative numbers, gives 0.
     */
    public int getMaxLineNum() {
         List<DocumentLine> lines = getDocumentLineList();
         int maxLineNum = 0;
         if(lines != null){
             for(DocumentLine line : lines){
                 int lineNum = (int)Double.parseDouble(line.getLineNum());
                 if(lineNum > maxLineNum){
                     maxLineNum = lineNum;
                 }
             }
         }
        return maxLineNum;
    }

    public abstract BusinessPartner getBusinessPartner();

    public abstract void setBusinessPartner(BusinessPartner businessPartner);

    /**
     * Returns the business partner after calling getContacts on it and discarding that result;
     * copyFrom copies the partner only when this returns non-null.
     */
    protected BusinessPartner getBPAndContact() {
        BusinessPartner bp = getBusinessPartner();

        // Load the contacts of the business partner
        if (bp != null) {
            bp.getContacts();
        }

        return bp;
    }

    /**
     * A primitive boolean, so neither reflective copy lets it through its type filter, and
     * copyFrom does not copy it either.
     */
    public boolean isDiscountUpdated = false;
}
