/*
 * Renders an approval request's template name as a disabled, non-interactive header row.
 * DraftDetailFragment places it above that request's status lines.
 */
package b1.mobile.android.fragment.document.approval;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.approval.ApprovalRequest;
import app.mobile.util.StringUtils;

import b1.service.mobile.android.R;

public class DraftApprovalTemplatesHeaderDecorator extends GroupListItem<ApprovalRequest> {
	
	final static int LAYOUT = R.layout.view_draft_approval_template_header;
	
	public DraftApprovalTemplatesHeaderDecorator(ApprovalRequest data) {
		super(data, LAYOUT, true);
	}

	@Override
	public boolean isInteractive()
	{
		return false;
	}
	
	@Override
	public boolean isEnabled() {
		return false;
	}
	
	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		ApprovalRequest data = getData();
		TextView tv = (TextView)view.findViewById(R.id.approvalTemplatesName);
		// A null name and an empty name both show as empty text.
		tv.setText(StringUtils.isNullOrEmpty(data.approvalTemplatesName) ? "" : data.approvalTemplatesName);
	}
}
