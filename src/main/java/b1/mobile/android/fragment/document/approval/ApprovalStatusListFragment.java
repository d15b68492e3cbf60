/*
 * Lists the current user's approval drafts for one document type and opens a draft detail screen
 * on tap. getData first makes sure the user list is loaded, then uses the logged-in user's
 * internal key as the originator filter and loads the drafts. onDataAccessSuccess calls getData
 * again once the UserList arrives, and turns loaded drafts into sorted rows. A local
 * "draft-changes" broadcast, sent by the draft edit and detail screens after a successful write,
 * triggers resetLoaded. The receiver is registered in onCreate and removed in onDestroy.
 */
package b1.mobile.android.fragment.document.approval;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.document.BaseDocumentListPagerFragment;
import b1.mobile.android.fragment.document.order.SalesOrderListPagerFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.approval.ApprovalDraftList;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.user.User;
import b1.mobile.mbo.user.UserList;

import model.BusinessObject;

import approvalutil.ApprovalHelper;

import java.util.Collections;

public class ApprovalStatusListFragment extends DataAccessListFragment2{
	
	/**
	 * The pager's type decides, on tap, whether a detail screen opens at all.
	 */
	public BaseDocumentListPagerFragment pagerFragment = null;
	protected ApprovalDraftList draftList = new ApprovalDraftList();
	protected SimpleListItemCollection<ApprovalStatusListDecorator> itemCollection = new SimpleListItemCollection<ApprovalStatusListDecorator>();
	protected GenericListAdapter adapter = new GenericListAdapter(itemCollection);
	
	public ApprovalStatusListFragment(BaseDocumentListPagerFragment document, String docObjectCode) {
		this.pagerFragment = document;
		// This object code selects which kind of drafts the list requests.
		this.draftList.docObjectCode = docObjectCode;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(draftChangesReceiver, new IntentFilter("draft-changes"));
	}

	private BroadcastReceiver draftChangesReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every draft change, whatever the intent carries, resets the loaded state through
			// resetLoaded.
			resetLoaded();
		}
	};
	
	@Override
	protected boolean isSupportSearch() {
		return false;
	}
	
	@Override
	protected boolean isSupportRefresh() {
		return true;
	}
	
	@Override
	protected boolean isPaging() {
		return false;
	}
	
	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}
	
	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return adapter;
	}
	
	@Override
	protected void loadMore() {
		super.loadMore();
		// pageIndex starts at 0 and refresh sets it back to 0.
		draftList.pageIndex++;
		getData();
	}
	
	@Override
	protected void refresh() {
		super.refresh();
		draftList.pageIndex = 0;
		getData();
	}
	
	@Override
	protected void getData() {
		// Drafts are filtered by originator, which needs the user list. If that list is not
		// loaded, it is loaded with this fragment as listener and the method returns;
		// onDataAccessSuccess then calls getData again.
		if (!UserList.getInstance().isDataLoaded()) {
			UserList.getInstance().loadData(this);
		} else {
			User currentUser = UserList.getInstance().getUserByCode(LoginSession.current.getUserCode());
			// If the login user code matches no user, originatorID keeps whatever value it held
			// before.
			if (currentUser != null)
				draftList.originatorID = currentUser.InternalKey.toString();
			draftList.get(getDataAccessListener());
		}
	}
	
	@Override
	public void onDataAccessSuccess(BusinessObject data) {
		super.onDataAccessSuccess(data);
		// The identity check means only this fragment's own draftList turns into rows.
		if(data == draftList)
		{
			for (ApprovalDraft draft : draftList) {
				// Both getters run on every draft before sorting and before any row reads
				// data.approvalRequest or data.draft.
				draft.getApprovalRequest();
				draft.getDraft();
			}
			Collections.sort(draftList, ApprovalDraft.ApprovalDraftComparator);
			for(ApprovalDraft draft : draftList)
			{
				// Rows are appended here; this method does not clear the collection.
				itemCollection.addItem(new ApprovalStatusListDecorator(draft));
			}
		}
		else if (data instanceof UserList) {
			getData();
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		ApprovalStatusListDecorator item = itemCollection.getItem(position);
		ApprovalDraft draft = item.getData();
		
		Bundle bundle = new Bundle();
		// DraftDetailFragment.onCreate reads "Code" and "Status"; DOCUMENT_KEY carries the draft's
		// doc entry.
		bundle.putLong("DOCUMENT_KEY", draft.draft.docEntry);
		bundle.putLong("Code", draft.approvalRequest.code);
		bundle.putString("Status", ApprovalHelper.getStatusKey(draft));
		Class fragmentClass = null;
		// Sales-order pagers and quotation pagers both open the configured draft detail class. Any
		// other pager ignores the tap.
		if(this.pagerFragment instanceof SalesOrderListPagerFragment){
			fragmentClass = AppContext.getDocumentFragment().getDraftDetailClass();
		}else if(this.pagerFragment.isQuotation()){
			fragmentClass = AppContext.getDocumentFragment().getDraftDetailClass();
		}else{
			return;
		}
		openFragment(fragmentClass, bundle);
	}
	
	@Override
	public void onDestroy() {
		// This unregisters the receiver that onCreate registered, so broadcasts stop reaching a
		// destroyed fragment.
		LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(draftChangesReceiver);
		super.onDestroy();
	}
	
}
