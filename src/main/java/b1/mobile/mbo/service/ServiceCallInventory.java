/*
 * Describes one inventory document line attached to a service call. It records the document type,
 * the specific document type, the document number and entry, the posting date, the line number and
 * the part type. The ApiProperty annotations tie these fields to API property names.
 * enableSOForTicket derives a yes/no from the type strings and the document entry. getKeyValue
 * exposes the document number as the object's key.
 */
package b1.mobile.mbo.service;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ServiceCallInventory extends BaseBusinessObject {

    /**
     * These constants are the values compared against documentType and specificDocumentType in
     * enableSOForTicket.
     */
    public static final String DOCUMENT_TYPE_QUOTATION = "edt_Quotation";
    public static final String DOCUMENT_TYPE_ORDER = "edt_Order";
    public static final String DOCUMENT_SPEC_TYPE_SERVICE = "dDocument_Service";
    public static final String DOCUMENT_SPEC_TYPE_ITEMS = "dDocument_Items";


    @BaseApi.ApiProperty("DocEntry")
    public Long docEntry;
    @BaseApi.ApiProperty("DocumentNumber")
    public Long documentNumber;

    @BaseApi.ApiProperty("DocumentPostingDate")
    public String documentPostingDate;

    @BaseApi.ApiProperty("DocumentType")
    public String documentType;


    /**
     * Unlike the other data fields, this one has no ApiProperty annotation.
     */
    public Long serviceCallID;

    @BaseApi.ApiProperty("LineNum")
    public Long lineNum;

    @BaseApi.ApiProperty("PartType")
    public String partType;

    @BaseApi.ApiProperty("SpecificDocumentType")
    public String specificDocumentType;

    public ServiceCallInventory() {
    }

    public ServiceCallInventory(Long serviceCallID, String partType, Long lineNum, String specificDocumentType, String documentType, String documentPostingDate, Long docEntry, Long documentNumber) {
        this.serviceCallID = serviceCallID;
        this.partType = partType;
        this.lineNum = lineNum;
        this.specificDocumentType = specificDocumentType;
        this.documentType = documentType;
        this.documentPostingDate = documentPostingDate;
        this.docEntry = docEntry;
        this.documentNumber = documentNumber;
    }

    @Override
    public String getKeyValue() {
        // String concatenation turns the number into text. For example, 1024 gives "1024", and a
        // null documentNumber gives "null".
        return "" + documentNumber;
    }

    @Override
    public void copyFrom(BaseBusinessObject other) {

        // The eight fields are copied only when other is a ServiceCallInventory. Any other object
        // leaves this one unchanged.
        if (other instanceof ServiceCallInventory) {
            ServiceCallInventory otherInv = (ServiceCallInventory) other;
            this.lineNum = otherInv.lineNum;
            this.serviceCallID = otherInv.serviceCallID;
            this.partType = otherInv.partType;
            this.documentType = otherInv.documentType;
            this.specificDocumentType = otherInv.specificDocumentType;
            this.documentNumber = otherInv.documentNumber;
            this.docEntry = otherInv.docEntry;
            this.documentPostingDate = otherInv.documentPostingDate;
        }
    }

    /**
     * True when this line is an order for items with a non-zero document entry.
     */
    public boolean enableSOForTicket() {
        // For example, "edt_Order" with "dDocument_Items" and docEntry 15 gives true, while
        // docEntry 0 gives false. The null checks guard only the strings: docEntry is unboxed for
        // the comparison, so it must not be null once both type checks pass.
        return documentType != null && documentType.equals(DOCUMENT_TYPE_ORDER)
                && specificDocumentType != null && specificDocumentType.equals(DOCUMENT_SPEC_TYPE_ITEMS)
                && docEntry != 0;
    }

    public Long getDocEntry() {
        return docEntry;
    }

    public Long getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentPostingDate() {
        return documentPostingDate;
    }

    public String getDocumentType() {
        return documentType;
    }

    public Long getLineNum() {
        return lineNum;
    }

    public String getPartType() {
        return partType;
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    public String getSpecificDocumentType() {
        return specificDocumentType;
    }

    public void setDocEntry(Long docEntry) {
        this.docEntry = docEntry;
    }

    public void setDocumentNumber(Long documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentPostingDate(String documentPostingDate) {
        this.documentPostingDate = documentPostingDate;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setLineNum(Long lineNum) {
        this.lineNum = lineNum;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public void setSpecificDocumentType(String specificDocumentType) {
        this.specificDocumentType = specificDocumentType;
    }


}
