/*
 * Draft variant of the detail header: once the parent has filled the whole header, it replaces the
 * status icon, color and text with the draft's approval state. The states are tested in order
 * (approved, pending, rejected) and the first match wins. These colors come from fixed resources,
 * not from the color configuration the parent uses.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.ResourceUtils;
import app.dratano.SalesDocumentHelper;

import b1.service.mobile.android.R;

public class DocumentDraftDetailHeaderDecorator extends DocumentDetailHeaderDecorator {

    public DocumentDraftDetailHeaderDecorator(BaseSalesDocument data) {
        super(data);
    }
    
    public DocumentDraftDetailHeaderDecorator(BaseSalesDocument data,int LayoutId) {
        super(data, LayoutId);

    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        BaseSalesDocument data = getData();

        TextView docStatus = (TextView) view.findViewById(R.id.docStatus);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        String statusText = "";
        // Each branch sets the icon only when the layout has one, but always recolors docStatus.
        if (SalesDocumentHelper.isApproved(data)) {
            if (image != null) {
                image.setBackgroundResource(R.drawable.circle_approved);
            }
            docStatus.setTextColor(ResourceUtils.getColor(R.color.approved_status));
            statusText = ResourceUtils.getString(R.string.APPROVAL_APPROVED);
        } else if (SalesDocumentHelper.isPendingApproval(data)) {
            if (image != null) {
                image.setBackgroundResource(R.drawable.circle_pending);
            }
            docStatus.setTextColor(ResourceUtils.getColor(R.color.pending_status));
            statusText = ResourceUtils.getString(R.string.APPROVAL_PENDING);
        } else if (SalesDocumentHelper.isRejected(data)) {
            if (image != null) {
                image.setBackgroundResource(R.drawable.circle_rejected);
            }
            docStatus.setTextColor(ResourceUtils.getColor(R.color.rejected_status));
            statusText = ResourceUtils.getString(R.string.APPROVAL_REJECTED);
        } else return;
        docStatus.setText(statusText);
    }

}
