/*
 * Renders the read-only header row of a sales document detail screen, with the document number and
 * partner name, a localized status with an open or closed icon and color, the due date, and a
 * caption for that date chosen by document kind. The layout is picked once, when the class loads,
 * from the approval-enhanced edition check. prepareView repeats that same check. In the enhanced
 * edition it fills the authorization status and a caption for every document kind. Otherwise it
 * sets only the Valid Until caption, and only for quotations. Subclasses call prepareView first
 * and then overwrite parts of the result.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.mobile.android.AppContext;
import core.mobile.android.VersionController;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.ResourceUtils;
import app.dratano.SalesDocumentHelper;

import b1.service.mobile.android.R;

public class DocumentDetailHeaderDecorator extends GenericListItem<BaseSalesDocument> {

	static final int LAYOUT = R.layout.view_document_detail_header;
	static final int LAYOUT_pl07 = R.layout.view_document_detail_header_pl07;
	/**
	 * Default layout id used by the one-argument constructor; the static block below swaps it for
	 * the alternate layout in the approval-enhanced edition.
	 */
	static int layout = LAYOUT;

	static{
		if(VersionController.isApprovalEnhancedEdition()){
			layout = LAYOUT_pl07;
		}
	}

	public DocumentDetailHeaderDecorator(BaseSalesDocument data) {
		super(data, layout, true);
	}
	/**
	 * A supplied layout must still contain every id prepareView looks up: cardName, docStatus,
	 * deliveryDate and deliveryDateL, plus authorizationStatus in the enhanced edition.
	 */
	public DocumentDetailHeaderDecorator(BaseSalesDocument data,int LayoutId) {
		super(data, LayoutId, true);
	}
	/**
	 * True for a SalesQuotation, or for a Draft whose quotation flag is set; every other document
	 * type returns false.
	 */
	private boolean isValidUnitilDisplayed(BaseSalesDocument data){
		// a draft created from a sales quotation also shows Valid Until
		boolean isQutoationDraft = false;
		if(data instanceof Draft){
			Draft draft = (Draft)data;
			isQutoationDraft = draft.isQuotaionDraft;
		}
		return data instanceof SalesQuotation || isQutoationDraft;
	}
	/**
	 * An overdue Invoice gets a fixed color resource on both the date and its caption. Any other
	 * document uses the configured date color, and a configured value of 0 leaves the layout's own
	 * colors in place.
	 */
	private void setDocDateTextColor(TextView docDueDateCaption,TextView docDueDate,BaseSalesDocument data){
		if ((data instanceof Invoice) && SalesDocumentHelper.isOverdue(data)) {
			//due date if overdue show with red color
			int color = ResourceUtils.getColor(R.color.B1ColorSC1);
			docDueDate.setTextColor(color);
			docDueDateCaption.setTextColor(color);
		} else{
			int dateColor = AppContext.getInstance().getColorConfig().getDateColor();
			if (dateColor != 0) {
				docDueDate.setTextColor(ResourceUtils.getColor(dateColor));
				docDueDateCaption.setTextColor(ResourceUtils.getColor(dateColor));
			}
		}
	}

	/**
	 * The header only displays data, so it is neither enabled nor interactive.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		BaseSalesDocument data = getData();

		TextView title = (TextView) view.findViewById(R.id.cardName);
		title.setText(data.getDocNum() + " - " + data.getCardName());

		TextView docStatus = (TextView) view.findViewById(R.id.docStatus);
		docStatus.setText(data.getDocStatusLocalized());

		ImageView image = (ImageView) view.findViewById(R.id.image);
		// Open documents get the open circle and the configured open color; every other status
		// gets the lost circle and lost color. The image view is optional in the layout, but
		// docStatus is not null-checked.
		if (data.isOpen()) {
			if (image != null) {
				image.setBackgroundResource(R.drawable.circle_open);
			}
			int openColor = AppContext.getInstance().getColorConfig().getOpenColor();
			if (0 != openColor) {
				docStatus.setTextColor(ResourceUtils.getColor(openColor));
			}
		} else {
			if (image != null) {
				image.setBackgroundResource(R.drawable.circle_lost);
			}
			int lostColor = AppContext.getInstance().getColorConfig().getLostColor();
			if (0 != lostColor) {
				docStatus.setTextColor(ResourceUtils.getColor(lostColor));
			}
		}

		TextView docDueDate = (TextView) view.findViewById(R.id.deliveryDate);
		TextView docDueDateCaption = (TextView) view.findViewById(R.id.deliveryDateL);
		docDueDate.setText(data.getDocDueDate());
		setDocDateTextColor(docDueDateCaption,docDueDate,data);
		
		String displayText = null;
		// Enhanced edition: a quotation or quotation draft shows "Valid until : ", an Invoice
		// shows "Due: ", and anything else shows the delivery-date caption. In the other edition,
		// only quotations reach the final setText, with no trailing colon. All other documents
		// return early and keep the layout's caption text.
		if(VersionController.isApprovalEnhancedEdition()){
			TextView authorizationStatus = (TextView)view.findViewById(R.id.authorizationStatus);
			authorizationStatus.setText(SalesDocumentHelper.getStatusText(data));
			if(isValidUnitilDisplayed(data)){
				displayText = ResourceUtils.getString(R.string.VALID_UNTIL) + " : ";
			}else if(data instanceof Invoice){
				displayText = ResourceUtils.getString(R.string.DUE)+": ";
			}else{
				displayText = ResourceUtils.getString(R.string.DELIVERY_DATE) + " : ";
			}
		}else{
			if(!isValidUnitilDisplayed(data)){
				return;
			}else{
				displayText = ResourceUtils.getString(R.string.VALID_UNTIL);
			}
		}
		docDueDateCaption.setText(displayText);
	}

}
