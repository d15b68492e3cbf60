/*
 * Base for the draft add and edit screens. When a write returns a DataWriteResult, it sends the
 * local "draft-changes" broadcast, which makes ApprovalStatusListFragment reset its data. It then
 * shows a long success toast and pops the back stack, closing the screen.
 */
package b1.mobile.android.fragment.document.approval;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.ResourceUtils;

import model.BusinessObject;

import b1.service.mobile.android.R;

public abstract class BaseDraftEditFragment extends BaseDocumentEditFragment {

	public BaseDraftEditFragment(BaseSalesDocument document) {
		super(document);
	}
	
	public BaseDraftEditFragment()
	{
		
	}
	
	@Override
	public void onDataAccessSuccess(BusinessObject data) {
		super.onDataAccessSuccess(data);
		if (data instanceof DataWriteResult) {
			Intent intent = new Intent("draft-changes");
			LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
			Toast.makeText(getActivity(), ResourceUtils.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

}
