/*
 * Screen for creating a sales order draft, and for editing one when the caller sets edit mode.
 * newInstance builds arguments with BaseDocumentEditFragment.setBundle, with or without a source
 * document. createSalesDocument asks SalesDocumentHelper for a document with the code "112" and
 * casts it to Draft. The DynamicTitle annotation takes the title from getTitle.
 */
package b1.mobile.android.fragment.document.approval;

import android.os.Bundle;

import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import app.mobile.util.CountryCodes;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

import app.dratano.SalesDocumentHelper;

@DynamicTitle(dynamic = "getTitle")
public class SalesOrderDraftAddFragment extends BaseDraftEditFragment  {

	public SalesOrderDraftAddFragment() {
		// Add mode is the default; SalesOrderDraftDetailFragment.editDocument switches to edit
		// mode with setIsEdit(true).
		isEdit = false;	
	}


	public static SalesOrderDraftAddFragment newInstance() {
		Bundle args = BaseDocumentEditFragment.setBundle();
		SalesOrderDraftAddFragment fragment = new SalesOrderDraftAddFragment();
		fragment.setMyData(args);
		return fragment;
	}

	public static SalesOrderDraftAddFragment newInstance(BaseSalesDocument document)
	{
		// newInstance has already set the empty arguments; setMyData is then called again with
		// arguments built from the document.
		SalesOrderDraftAddFragment fragment = newInstance();
		Bundle args = BaseDocumentEditFragment.setBundle(document);
		fragment.setMyData(args);
		return fragment;
	}

	@Override
	protected int getFragmentResId() {
		return R.raw.salesorderedit;
	}

	@Override
	protected boolean businessPlaceDisplayed() {
		// The business place is shown only when the country is Brazil or Korea.
		return (CountryCodes.isBrazil() || CountryCodes.isKorea());
	}

	@Override
	protected BaseSalesDocument createSalesDocument() {
		return (Draft) SalesDocumentHelper.createDocument("112");
	}

	public String getTitle() {
		return ResourceUtils.getString(R.string.SALES_ORDER);
	}
}
