package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.ResourceUtils;
import app.dratano.SalesDocumentHelper;

import R2.ColorIds;
import R2.DrawableRes;
import R2.StringIds;
import R2.ViewIds;

/**
 * Draft header: after the base header is built, the status is replaced by the approval state.
 */
public class DocumentDraftDetailHeaderDecorator extends DocumentDetailHeaderDecorator {

    public DocumentDraftDetailHeaderDecorator(BaseSalesDocument data) {
        super(data);
    }
    
    public DocumentDraftDetailHeaderDecorator(BaseSalesDocument data,int LayoutId) {
        super(data, LayoutId);

    }

    @Override
    public void prepareView(View view) {
        // The base must run first, because this method overwrites the status text, colour and icon
        // that it sets.
        super.prepareView(view);
        BaseSalesDocument data = getData();

        TextView docStatus = (TextView) view.findViewById(ViewIds.docStatus);

        ImageView image = (ImageView) view.findViewById(ViewIds.image);
        String statusText = "";
        // The checks run in order, so approved wins over pending, and pending wins over rejected.
        if (SalesDocumentHelper.isApproved(data)) {
            if (image != null) {
                image.setBackgroundResource(DrawableRes.circle_approved);
            }
            docStatus.setTextColor(ResourceUtils.getColor(ColorIds.approved_status));
            statusText = ResourceUtils.getString(StringIds.APPROVAL_APPROVED);
        } else if (SalesDocumentHelper.isPendingApproval(data)) {
            if (image != null) {
                image.setBackgroundResource(DrawableRes.circle_pending);
            }
            docStatus.setTextColor(ResourceUtils.getColor(ColorIds.pending_status));
            statusText = ResourceUtils.getString(StringIds.APPROVAL_PENDING);
        } else if (SalesDocumentHelper.isRejected(data)) {
            if (image != null) {
                image.setBackgroundResource(DrawableRes.circle_rejected);
            }
            docStatus.setTextColor(ResourceUtils.getColor(ColorIds.rejected_status));
            statusText = ResourceUtils.getString(StringIds.APPROVAL_REJECTED);
        } else return;
        docStatus.setText(statusText);
    }

}
