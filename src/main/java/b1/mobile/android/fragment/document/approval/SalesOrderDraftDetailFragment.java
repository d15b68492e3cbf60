/*
 * Detail screen for a sales order draft, built on DraftDetailFragment. It marks the created Draft
 * as not a quotation draft and supplies the sales order detail resource and title. Editing opens
 * SalesOrderDraftAddFragment in edit mode.
 */
package b1.mobile.android.fragment.document.approval;

import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import app.mobile.util.CountryCodes;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

/**
 * draft detail.
 */
@DynamicTitle(dynamic = "getTitle")
public class SalesOrderDraftDetailFragment extends DraftDetailFragment {

	@Override
	protected BaseSalesDocument createSalesDocument() {
		Draft draft = (Draft) super.createSalesDocument();
		// The draft created for this screen is flagged as not a quotation draft.
		draft.isQuotaionDraft = false;
		return draft;
	}

	@Override
	protected int getFragmentResId() {
		return R.raw.salesorderdetail;
	}

	@Override
	protected boolean businessPlaceDisplayed() {
		return (CountryCodes.isBrazil() || CountryCodes.isKorea());
	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString(R.string.SALES_ORDER);
	}

	@Override
	protected void editDocument() {
		// The edit screen gets a clone of the document rather than the instance shown here.
		BaseDocumentEditFragment fragment = SalesOrderDraftAddFragment.newInstance(document.clone());
		fragment.setIsEdit(true);
		openFragment(fragment);
	}
}
