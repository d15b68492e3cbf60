/*
 * Renders one approval draft as a tappable list row. prepareView fills the title, status, date and
 * total views from the draft and its approval request, then setStatusColor picks the status color
 * and circle image. Configured title and secondary colors apply only when nonzero; otherwise the
 * layout's colors stay.
 */
package b1.mobile.android.fragment.document.approval;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.mobile.android.AppContext;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.approval.ApprovalDraft;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;

import b1.service.mobile.android.R;

import approvalutil.ApprovalHelper;

public class ApprovalStatusListDecorator extends GenericListItem<ApprovalDraft>{

	public static final int LAYOUT = R.layout.view_draft_list;
	
	public ApprovalStatusListDecorator(ApprovalDraft data) {
		super(data, LAYOUT, true);
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		ApprovalDraft data = getData();
		TextView tvTitle = (TextView) view.findViewById(R.id.docTitle);
		TextView tvStatus = (TextView) view.findViewById(R.id.docStatus);
		TextView tvDate = (TextView) view.findViewById(R.id.postingDate);
		TextView tvTotal = (TextView) view.findViewById(R.id.docTotal);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);

		int colorStyleTitle = AppContext.getInstance().getColorConfig().getTitleColor();
		int colorStyleSecondary = AppContext.getInstance().getColorConfig().getSecondaryColor();
		if (colorStyleTitle != 0)
			tvTitle.setTextColor(ResourceUtils.getColor(colorStyleTitle));
		// The customer part falls back to the card code when the name is null or empty, so a draft
		// numbered 1024 with a blank name and code C20000 shows "1024 - C20000".
		tvTitle.setText(String.format("%s - %s", data.draft.docNum, StringUtils.isNullOrEmpty(data.draft.cardName) ? data.draft.cardCode : data.draft.cardName));
		tvStatus.setText(ApprovalHelper.getStatusText(data));
		tvDate.setText(data.approvalRequest.creationDate);
		tvTotal.setText(ApprovalHelper.getTotalText(data));
		// This runs after the texts are set and always overwrites the status text color, whatever
		// the configured colors are.
		setStatusColor(tvStatus, imageView, data);
		if(colorStyleSecondary != 0)
		{
			tvDate.setTextColor(ResourceUtils.getColor(colorStyleSecondary));
			tvTotal.setTextColor(ResourceUtils.getColor(colorStyleSecondary));
		}
		setViewBackgroundLevel(view, 1);
	}
	
	/**
	 * Pending is the default. Approved is checked before rejected, so a draft that both helpers
	 * accept shows as approved.
	 */
	private void setStatusColor(TextView textView, ImageView imageView, ApprovalDraft data) {
		int colorResource = R.color.pending_status;
		int statusImageResource = R.drawable.circle_pending;
		if(ApprovalHelper.isApproved(data)) {
			colorResource = R.color.approved_status;
			statusImageResource = R.drawable.circle_approved;
		}
		else if(ApprovalHelper.isRejected(data)) {
			colorResource = R.color.rejected_status;
			statusImageResource = R.drawable.circle_rejected;
		}		
		imageView.setBackground(ResourceUtils.getDrawable(statusImageResource));		
		textView.setTextColor(ResourceUtils.getColor(colorResource));
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	
}
