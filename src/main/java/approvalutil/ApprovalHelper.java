package approvalutil;

import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import b1.service.mobile.android.R;

/**
 * Status and total texts for approval drafts and for the lines of their approval requests. A
 * draft's state is its authorization status ("dasApproved", "dasRejected", otherwise pending), as
 * SalesDocumentHelper reads it for the opened draft; a line's state is its status ("ardApproved",
 * "ardNotApproved", otherwise pending).
 */
public class ApprovalHelper {

    public static boolean isApproved(ApprovalDraft draft) {
        return "dasApproved".equals(draft.draft.authorizationStatus);
    }

    public static boolean isRejected(ApprovalDraft draft) {
        return "dasRejected".equals(draft.draft.authorizationStatus);
    }

    /**
     * The draft's authorization status as the server sends it.
     */
    public static String getStatusKey(ApprovalDraft draft) {
        return draft.draft.authorizationStatus;
    }

    public static String getStatusText(ApprovalDraft draft) {
        return ResourceUtils.getString(isApproved(draft) ? R.string.APPROVAL_APPROVED
                : isRejected(draft) ? R.string.APPROVAL_REJECTED : R.string.APPROVAL_PENDING);
    }

    /**
     * The document total with its currency, e.g. "1,234.50 USD".
     */
    public static String getTotalText(ApprovalDraft draft) {
        return StringUtils.formatMoney(draft.draft.docTotal) + " " + draft.draft.docCurrency;
    }

    public static String getLineStatusText(ApprovalRequestLine line) {
        return ResourceUtils.getString("ardApproved".equals(line.status) ? R.string.APPROVAL_APPROVED
                : "ardNotApproved".equals(line.status) ? R.string.APPROVAL_REJECTED : R.string.APPROVAL_PENDING);
    }
}
