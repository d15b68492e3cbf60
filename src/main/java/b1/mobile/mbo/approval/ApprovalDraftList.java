/*
 * Holds a page of ApprovalDraft entries, filtered by document object code and by originator. The
 * same two optional filters are rendered in two forms: as a local SQL where clause in
 * queryStatement, and as an "eq" filter expression for the service in getFilterCause. Each form
 * joins the conditions that are present with " and " and returns an empty string when neither
 * filter is set. save fills each entry's flat key columns from its nested request and draft before
 * writing it.
 */
package b1.mobile.mbo.approval;

import b1.mobile.dao.greendao.ApprovalDraftDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalDraftList extends BusinessObjectPagingList<ApprovalDraft> {

    @Override
    public String queryStatement() {
        List<String> conditionSegments = new ArrayList<>();
        StringBuffer queryBuffer = new StringBuffer();

        if (!StringUtils.isNullOrEmpty(docObjectCode)) {
            // docObjectCode is quoted as text, while originatorID goes in unquoted as a number.
            // For example, "A" and "5" give "<docObjectCode column> = 'A' and <originatorID
            // column> = 5".
            conditionSegments.add(String.format("%s = '%s'", ApprovalDraftDao.Properties.docObjectCode.columnName, docObjectCode));
        }

        if (!StringUtils.isNullOrEmpty(originatorID)) {
            conditionSegments.add(String.format("%s = %s", ApprovalDraftDao.Properties.originatorID.columnName, originatorID));
        }

        if (conditionSegments.size() != 0) {
            queryBuffer.append(StringUtils.join(conditionSegments.toArray(new String[conditionSegments.size()]), 0, conditionSegments.size(), " and "));
        }

        return queryBuffer.toString();
    }

    @Override
    public String getOrderByCause() {
        return "";
    }

    @Override
    public void save() {
        // Fills the keys before entry.save so that the row's columns match its children: code and
        // originatorID come from the request, and docEntry and docObjectCode come from the draft.
        // Both nested objects must be non-null.
        for (ApprovalDraft entry : this.mCollection) {
            ApprovalRequest request = entry.approvalRequest;
            entry.code = request.code;
            entry.docEntry = entry.draft.docEntry;
            entry.docObjectCode = entry.draft.docObjectCode;
            entry.originatorID = request.originatorID;
            entry.save();
        }
    }

    @Override
    public String getFilterCause() {
        List<String> conditionSegments = new ArrayList<>();
        StringBuffer queryBuffer = new StringBuffer();

        if (!StringUtils.isNullOrEmpty(docObjectCode)) {
            // For example, "A" and "5" give "DocObjectCode eq 'A' and OriginatorID eq 5".
            conditionSegments.add(String.format("DocObjectCode eq '%s'", docObjectCode));
        }

        if (!StringUtils.isNullOrEmpty(originatorID)) {
            conditionSegments.add(String.format("OriginatorID eq %s", originatorID));
        }

        if (conditionSegments.size() != 0) {
            queryBuffer.append(StringUtils.join(conditionSegments.toArray(new String[conditionSegments.size()]), 0, conditionSegments.size(), " and "));
        }
        return queryBuffer.toString();
    }

    public String docObjectCode;

    public String originatorID;

}
