/*
 * Builds the arguments for a read-only attachment list of a knowledge base solution. The bundle
 * holds the solution code as entry, the fixed module and broadcast names, and the attachment's
 * absolute entry.
 */
package b1.mobile.android.fragment.attachment;

import android.os.Bundle;

import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.ATTACHMENT)
public class SolutionAttachmentListFragment extends AttachmentListFragment {

    public static Bundle getBundles(KnowledgeBaseSolution solution){
		Bundle bundle =  new Bundle();
		bundle.putString("entry", solution.solutionCode.toString());
		bundle.putString("module", "Solutions");
		Attachment attachment = solution.attachment;
		// A solution without an attachment gets an empty att_entry rather than a missing key.
		String absoluteEntry = (attachment != null) ? attachment.AbsoluteEntry.toString() : "";
		bundle.putString("att_entry",absoluteEntry);
		bundle.putString("broadcast", "solution-changes");
		return bundle;
	}

	@Override
	protected boolean isEditable(){
		return false;
	}
}
