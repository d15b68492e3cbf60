package b1.mobile.mbo.salesdocument;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.salesdocument.draft.Draft;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copy of a document sent to the server to learn which approval templates apply to it. The answer
 * fills approvalRequests; an empty list means the document needs no approval.
 */
public class DocumentApprover extends BaseOtherDocument {

    /**
     * The approval checks the object type the document is saved as: a draft is checked as the
     * quotation or order it stands for.
     */
    public void setObjType(BaseSalesDocument document) {
        if (document instanceof Draft) {
            objType = ((Draft) document).isQuotaionDraft ? "23" : "17";
        } else {
            objType = document.getDocumentType();
        }
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    /**
     * The answer carries the approval requests, not document lines.
     */
    @Override
    public void deserializeFromString(String data) throws JSONException {
        deserializeFromJSON(new JSONObject(data));
    }
}
