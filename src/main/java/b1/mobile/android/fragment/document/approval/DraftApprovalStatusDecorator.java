/*
 * Renders one approval request line as a disabled, non-interactive group row showing the approver,
 * the line status, a date and the remark. The layout is chosen once in a static initializer from
 * VersionController.isApprovalEnhancedEdition. prepareView looks up the date view by an id chosen
 * by the same check.
 */
package b1.mobile.android.fragment.document.approval;

import android.view.View;
import android.widget.TextView;

import core.mobile.android.VersionController;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;

import b1.service.mobile.android.R;

import approvalutil.ApprovalHelper;

public class DraftApprovalStatusDecorator extends GroupListItem<ApprovalRequestLine>{

	final static int LAYOUT = R.layout.view_draft_approval_status_header;
	final static int LAYOUT_pl07 = R.layout.view_draft_approval_status_header_pl07;
	/**
	 * The layout is set once when the class loads and is shared by all instances.
	 */
	static int layout;
	static {
    	layout = LAYOUT;
    	if (VersionController.isApprovalEnhancedEdition()) layout = LAYOUT_pl07;
    }
	
	public DraftApprovalStatusDecorator(ApprovalRequestLine data) {
		super(data, layout, true);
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
		ApprovalRequestLine data = getData();
		TextView tvUserName = (TextView)view.findViewById(R.id.userName);
		// Falls back to the user code when the user name is null or empty.
		tvUserName.setText(StringUtils.isNullOrEmpty(data.userName) ? data.userCode : data.userName);
		TextView tvStatus = (TextView)view.findViewById(R.id.status);
		tvStatus.setText(" - " + ApprovalHelper.getLineStatusText(data));
		// The enhanced layout holds the date view under CreationDate, the other layout under
		// updateDate. Both show updateDate.
		TextView tvCreationDate = (TextView) view.findViewById(VersionController.isApprovalEnhancedEdition() ? R.id.CreationDate : R.id.updateDate);
		tvCreationDate.setText(data.updateDate);
		TextView tvRemark = (TextView)view.findViewById(R.id.remark);
		// A null or empty remark shows the NO_REMARK string instead.
		tvRemark.setText(StringUtils.isNullOrEmpty(data.remarks) ? ResourceUtils.getString(R.string.NO_REMARK) : data.remarks);
	}
}
