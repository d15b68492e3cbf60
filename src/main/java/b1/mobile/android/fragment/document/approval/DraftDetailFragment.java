/*
 * Base detail screen for an approval draft, opened with the "Code" and "Status" arguments from the
 * approval status list. Loading takes two steps: getData fetches the approval request by code, and
 * when it arrives onDataAccessSuccess calls the base loader for the document and rebuilds the
 * menu. When the document arrives, the status text is recomputed and the action bar title is
 * refreshed. Menu actions depend on the document's approval state. A successful write broadcasts
 * "draft-changes" and closes the screen.
 */
package b1.mobile.android.fragment.document.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.mobile.android.AppContext;
import core.mobile.android.VersionController;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.attachment.AttachmentListFragment;
import b1.mobile.android.fragment.document.BaseDocumentDetailFragment;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.DataAccessFactory;
import b1.mobile.dao.DataAddObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import b1.mobile.mbo.approval.DraftAddToDocument;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import app.mobile.util.ResourceUtils;

import model.BusinessObject;

import b1.service.mobile.android.R;

import app.dratano.SalesDocumentHelper;

import java.util.List;

/**
 * base draft detail.
 */
public abstract class DraftDetailFragment extends BaseDocumentDetailFragment {

	/**
	 * Only code is set from the arguments; the rest comes from the server load.
	 * onDataAccessSuccess recognises it by identity.
	 */
	protected ApprovalRequest approvalRequest = new ApprovalRequest();

	/**
	 * This starts as the "Status" argument and is replaced by SalesDocumentHelper.getStatusText
	 * when the document loads.
	 */
	protected String status;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Bundle.getLong returns 0 when "Code" is absent.
		approvalRequest.code = bundle.getLong("Code");
		status = bundle.getString("Status");
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Until approvalRequest.status is set, no actions are added. After the request loads,
		// invalidateOptionsMenu makes this run again.
		if(approvalRequest.status == null)
			return;
		MenuItem mi = null;
		// States are checked in the order approved, pending, rejected; any other state gets no
		// actions. Approved always gets add-to-document, plus edit when the company setting
		// allows. Pending gets edit only when the setting allows. Rejected always gets edit.
		if (SalesDocumentHelper.isApproved(document))
		{
			//add to document
			mi = menu.add(Menu.NONE, Menu.NONE, 0, "");
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			mi.setIcon(R.drawable.add_to_draft);
			mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					addToDocument();
					return false;
				}
			});
			
			//edit draft
			if(!CompanyService.getInstance().isEnableUpdateDraftDuringApproval())
				return;
			mi = menu.add(Menu.NONE, Menu.NONE, 0, "");
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			mi.setIcon(R.drawable.icon_edit);
			mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					editDocument();
					return false;
				}
			});
		}
		else if (SalesDocumentHelper.isPendingApproval(document))
		{
			if(!CompanyService.getInstance().isEnableUpdateDraftDuringApproval())
				return;
			mi = menu.add(Menu.NONE, Menu.NONE, 0, "");
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			mi.setIcon(R.drawable.icon_edit);
			mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					editDocument();
					return false;
				}
			});
		}
		else if (SalesDocumentHelper.isRejected(document))
		{
			mi = menu.add(Menu.NONE, Menu.NONE, 0, "");
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			mi.setIcon(R.drawable.icon_edit);
			mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					editDocument();
					return false;
				}
			});
		}
	}

	@Override
	protected void createDetailCell(FragmentCell cell, BusinessObject object, GroupListItemCollection.GroupItemList itemList) {
		GenericListItem item = null;
		// Two cells are built here and appended at the end. Every other title goes to the base
		// class, which adds its own items, so this branch returns before the add.
		if (cell.getTitle().equals("ATTACHMENT")) {
			Bundle bundle = new Bundle();
			bundle.putString("entry", document.getDocEntry().toString());
			bundle.putString("module", "Drafts");
			// Attachments are editable unless the draft is pending approval.
			bundle.putBoolean("isEditable", !SalesDocumentHelper.isPendingApproval(document));
			// An empty string is passed when the document has no attachment.
			bundle.putString("att_entry", document.getAttachment() != null ? document.getAttachment().AbsoluteEntry.toString() : "");
			bundle.putString("broadcast", "docuemnt-changes");
			item = ListItemFactory.createTextListItemForFragment(ResourceUtils.getStringByName(cell.getTitle()), AttachmentListFragment.class, bundle);
		} else if (cell.getTitle().equals("BASIC_DOCUMENT_INFO")) {
			item = AppContext.getCommonListWidget().createSalesHeaderDecorator(document);
		} else {
			super.createDetailCell(cell, object, itemList);
			return;
		}
		itemList.add(item);
	}
	
	@Override
	protected void addHeaderDetails(GroupListItemCollection itemCollection) {
		GroupListItemCollection.GroupItemList items = new GroupListItemCollection.GroupItemList();
		// In the enhanced edition, each of the draft's approval requests gets a template header
		// followed by its lines. Otherwise only the lines of the request loaded by code are shown,
		// with no header.
		if (VersionController.isApprovalEnhancedEdition()) {
			Draft draft = (Draft) document;
			if (draft != null) {
				List<ApprovalRequest> draft_approvalRequests = draft.draft_approvalRequests;
				if (draft_approvalRequests != null && draft_approvalRequests.size() > 0) {
					for (ApprovalRequest request : draft.draft_approvalRequests) {
						GroupListItem<ApprovalRequest> item = new DraftApprovalTemplatesHeaderDecorator(request);
						item.setTitleGroupItemTitle();
						items.add(item);
						item.setTitleGroupItemTitle();
						for (ApprovalRequestLine approvalRequestLine : request.approvalRequestLines) {
							items.add(new DraftApprovalStatusDecorator(approvalRequestLine));
						}
					}
				}
			}
		}else {
			List<ApprovalRequestLine> approvalRequestLines = approvalRequest.approvalRequestLines;
			if (approvalRequestLines != null && approvalRequestLines.size() > 0) {
				for (ApprovalRequestLine approvalRequestLine : approvalRequest.approvalRequestLines) {
					items.add(new DraftApprovalStatusDecorator(approvalRequestLine));
				}
			}
		}
		// An empty group is not added, so a draft without lines shows no approval section.
		if (items.size() > 0)
			itemCollection.addGroup(items);
	}
	@Override
	protected BaseSalesDocument createSalesDocument() {
		return new Draft();
	}

	/**
	 * Sends the draft's doc entry to be added as a document. Success returns through the
	 * DataWriteResult branch of onDataAccessSuccess.
	 */
	protected void addToDocument() {
		DraftAddToDocument addToDocumentRequest = new DraftAddToDocument();
		addToDocumentRequest.docEntry = document.getDocEntry().toString();
		DataAccessFactory.createProxy(DataAddObject.class).save(addToDocumentRequest, getDataAccessListener());
	}

	@Override
	protected void addActivities(GroupListItemCollection.GroupItemList itemList, String titleOfDocument) {
		// The activity item opens the configured add screen with arguments built from this
		// document.
		Bundle bundle = AppContext.getDocumentFragment().createArguments(document);
		Class fragmentClass = AppContext.getDocumentFragment().getAddClass();
		itemList.add(ListItemFactory.createImageTextListItem(titleOfDocument, R.drawable.icon_goto_activity, fragmentClass, bundle));
	}

	@Override
	public void onDataAccessSuccess(BusinessObject data) {
		super.onDataAccessSuccess(data);
		// The document is loaded only after the approval request, through super.getData, because
		// getData here is overridden to load the request.
		if (data == approvalRequest) {
			super.getData();
			invalidateOptionsMenu();
		} else if (data instanceof DataWriteResult) {
			Intent intent = new Intent("draft-changes");
			LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
			Toast.makeText(getActivity(), ResourceUtils.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
			getActivity().getSupportFragmentManager().popBackStack();
		} else if (data.equals(document)) {
			status = SalesDocumentHelper.getStatusText(document);
			((BaseMainActivity) getActivity()).updateActionBarTitle();
		}
	}

	@Override
	protected void getData() {
		// Loading starts with the approval request; the document follows in onDataAccessSuccess.
		approvalRequest.get(getDataAccessListener());
	}

	@Override
	protected FragmentDetail getFragmentDetail() {
		return AppContext.getFragment().getDetailForResource(getFragmentResId());
	}

	@Override
	protected void duplicateDocument() {
		//do nothing
	}

	/**
	 * Subclasses supply the title; their DynamicTitle annotation names this method.
	 */
	public abstract String getTitle();
}
