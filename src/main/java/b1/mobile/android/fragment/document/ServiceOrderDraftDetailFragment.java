/*
 * Shows a sales-order draft from a service call, with the service layout and the sales order
 * title. The draft is flagged as not a quotation draft, and the business place appears only for
 * Brazil or Korea. Editing opens the draft add screen in edit mode.
 */
package b1.mobile.android.fragment.document;

import annotation.DynamicTitle;
import b1.mobile.android.fragment.document.approval.DraftDetailFragment;
import b1.mobile.android.fragment.document.approval.SalesOrderDraftAddFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import app.mobile.util.CountryCodes;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

@DynamicTitle(dynamic = "getTitle")
public class ServiceOrderDraftDetailFragment extends DraftDetailFragment {

	@Override
	protected BaseSalesDocument createSalesDocument()
	{
		Draft draft = (Draft)super.createSalesDocument();
		draft.isQuotaionDraft = false;

		return draft;
	}

	
	@Override
	protected boolean businessPlaceDisplayed()
	{
		return CountryCodes.isBrazil()||CountryCodes.isKorea();
	}
	

	@Override
	protected int getFragmentResId() {
		return R.raw.servicecallsodetail;
	}
	@Override
	public String getTitle() {
		return ResourceUtils.getString(R.string.SALES_ORDER);
	}								
		
	@Override
	protected void editDocument()
	{
		// The edit screen gets a clone, so its changes go to a copy and not to the document this
		// screen shows.
		BaseDocumentEditFragment fragment = SalesOrderDraftAddFragment.newInstance(document.clone());
		fragment.setIsEdit(true);
		openFragment(fragment, null);
	}

}
