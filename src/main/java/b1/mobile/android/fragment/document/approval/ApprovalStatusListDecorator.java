package b1.mobile.android.fragment.document.approval;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.mobile.android.AppContext;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.approval.ApprovalDraft;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;

import res.ColorIds;
import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;

import approvalutil.ApprovalHelper;

/**
 * List row for one approval draft, showing title, status text, posting date, total and a status
 * icon coloured by approval state.
 */
public class ApprovalStatusListDecorator extends GenericListItem<ApprovalDraft>{

	public static final int LAYOUT = LayoutIds.view_draft_list;
	
	public ApprovalStatusListDecorator(ApprovalDraft data) {
		super(data, LAYOUT, true);
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		ApprovalDraft data = getData();
		TextView tvTitle = (TextView) view.findViewById(ViewIds.docTitle);
		TextView tvStatus = (TextView) view.findViewById(ViewIds.docStatus);
		TextView tvDate = (TextView) view.findViewById(ViewIds.postingDate);
		TextView tvTotal = (TextView) view.findViewById(ViewIds.docTotal);
		ImageView imageView = (ImageView) view.findViewById(ViewIds.image);

		int colorStyleTitle = AppContext.getInstance().getColorConfig().getTitleColor();
		int colorStyleSecondary = AppContext.getInstance().getColorConfig().getSecondaryColor();
		// A colour id of 0 means no title colour is configured, so the layout's own text colour is
		// kept.
		if (colorStyleTitle != 0)
			tvTitle.setTextColor(ResourceUtils.getColor(colorStyleTitle));
		// The title is "docNum - name" and falls back to the card code when the card name is null
		// or empty, e.g. "105 - C20000".
		tvTitle.setText(String.format("%s - %s", data.draft.docNum, StringUtils.isNullOrEmpty(data.draft.cardName) ? data.draft.cardCode : data.draft.cardName));
		tvStatus.setText(ApprovalHelper.getStatusText(data));
		tvDate.setText(data.approvalRequest.creationDate);
		tvTotal.setText(ApprovalHelper.getTotalText(data));
		setStatusColor(tvStatus, imageView, data);
		// The date and total share the secondary colour, and 0 again leaves the layout default.
		if(colorStyleSecondary != 0)
		{
			tvDate.setTextColor(ResourceUtils.getColor(colorStyleSecondary));
			tvTotal.setTextColor(ResourceUtils.getColor(colorStyleSecondary));
		}
		setViewBackgroundLevel(view, 1);
	}
	
	/**
	 * Pending is the default, so a draft that is neither approved nor rejected gets the pending
	 * colour and icon. Approved is checked before rejected.
	 */
	private void setStatusColor(TextView textView, ImageView imageView, ApprovalDraft data) {
		int colorResource = ColorIds.pending_status;
		int statusImageResource = DrawableRes.circle_pending;
		if(ApprovalHelper.isApproved(data)) {
			colorResource = ColorIds.approved_status;
			statusImageResource = DrawableRes.circle_approved;
		}
		else if(ApprovalHelper.isRejected(data)) {
			colorResource = ColorIds.rejected_status;
			statusImageResource = DrawableRes.circle_rejected;
		}		
		imageView.setBackground(ResourceUtils.getDrawable(statusImageResource));		
		textView.setTextColor(ResourceUtils.getColor(colorResource));
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	
}
