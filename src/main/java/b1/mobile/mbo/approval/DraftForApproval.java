/*
 * Holds the header of a draft document awaiting approval, mapped field by field from the service's
 * JSON and stored locally by docEntry. ApprovalDraft resolves it through its own docEntry and
 * saves it together with the approval request. copyFrom transfers all eleven mapped fields.
 */
package b1.mobile.mbo.approval;

import b1.mobile.dao.greendao.DraftForApprovalDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class DraftForApproval extends BaseBusinessObject {

    public DraftForApproval() {
    }

    public DraftForApproval(Long docEntry, Long docNum, String cardCode, String cardName, String docCurrency, String docObjectCode, String docTotal, String docTotalFc, String docTotalSys, String creationDate, String authorizationStatus) {
        this.docEntry = docEntry;
        this.docNum = docNum;
        this.cardCode = cardCode;
        this.cardName = cardName;
        this.docCurrency = docCurrency;
        this.docObjectCode = docObjectCode;
        this.docTotal = docTotal;
        this.docTotalFc = docTotalFc;
        this.docTotalSys = docTotalSys;
        this.creationDate = creationDate;
        this.authorizationStatus = authorizationStatus;
    }

    /**
     * The local key: both queryStatement and ApprovalDraft.getDraft look the draft up by this
     * value.
     */
    @BaseApi.ApiProperty("DocEntry")
    public Long docEntry;

    @BaseApi.ApiProperty("DocNum")
    public Long docNum;

    @BaseApi.ApiProperty("CardCode")
    public String cardCode;

    @BaseApi.ApiProperty("CardName")
    public String cardName;

    @BaseApi.ApiProperty("DocCurrency")
    public String docCurrency;

    @BaseApi.ApiProperty("DocObjectCode")
    public String docObjectCode;

    /**
     * The totals are held as strings, and this class does no parsing or arithmetic on them.
     */
    @BaseApi.ApiProperty("DocTotal")
    public String docTotal;

    @BaseApi.ApiProperty("DocTotalFc")
    public String docTotalFc;

    @BaseApi.ApiProperty("DocTotalSys")
    public String docTotalSys;

    @BaseApi.ApiProperty("CreationDate")
    public String creationDate;

    @BaseApi.ApiProperty("AuthorizationStatus")
    public String authorizationStatus;

    @Override
    public String queryStatement() {
        // Builds the where clause for this row; for example, docEntry 15 gives "<docEntry column>
        // = 15".
        return String.format("%s = %s", DraftForApprovalDao.Properties.docEntry.columnName, docEntry);
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        // The base fields are copied first; the fields below are copied only when the source is a
        // DraftForApproval, and otherwise only the base part changes.
        super.copyFrom(object);
        if (object instanceof DraftForApproval) {
            DraftForApproval entry = (DraftForApproval) object;
            docEntry = entry.docEntry;
            docNum = entry.docNum;
            cardCode = entry.cardCode;
            cardName = entry.cardName;
            docCurrency = entry.docCurrency;
            docObjectCode = entry.docObjectCode;
            docTotal = entry.docTotal;
            docTotalFc = entry.docTotalFc;
            docTotalSys = entry.docTotalSys;
            creationDate = entry.creationDate;
            authorizationStatus = entry.authorizationStatus;
        }
    }

    public Long getDocEntry() {
        return docEntry;
    }

    public void setDocEntry(Long docEntry) {
        this.docEntry = docEntry;
    }

    public Long getDocNum() {
        return docNum;
    }

    public void setDocNum(Long docNum) {
        this.docNum = docNum;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDocCurrency() {
        return docCurrency;
    }

    public void setDocCurrency(String docCurrency) {
        this.docCurrency = docCurrency;
    }

    public String getDocObjectCode() {
        return docObjectCode;
    }

    public void setDocObjectCode(String docObjectCode) {
        this.docObjectCode = docObjectCode;
    }

    public String getDocTotal() {
        return docTotal;
    }

    public void setDocTotal(String docTotal) {
        this.docTotal = docTotal;
    }

    public String getDocTotalFc() {
        return docTotalFc;
    }

    public void setDocTotalFc(String docTotalFc) {
        this.docTotalFc = docTotalFc;
    }

    public String getDocTotalSys() {
        return docTotalSys;
    }

    public void setDocTotalSys(String docTotalSys) {
        this.docTotalSys = docTotalSys;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(String authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }
}
