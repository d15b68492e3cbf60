/*
 * Shows read-only details of a scheduling's service call: origin, problem type and subtype, call
 * type, handler name, queue when there is one, and remarks in a second group. getData first makes
 * sure the shared user list is loaded, because the handler's display name is looked up in it. If a
 * load is needed, onDataAccessSuccess with the UserList triggers the rebuild; otherwise the
 * rebuild happens at once. Each rebuild stores the handler name on the scheduling, clears the
 * collection and adds both groups again.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;
import model.BusinessObject;

@DynamicTitle(static_res = R.string.MORE_INFORMATION)
public class TicketMoreInformationFragment extends DataAccessListFragment3 {

    Scheduling scheduling = null;

    GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    /**
     * The collection's divider and layout settings are made in the constructor, so they hold
     * before any group is added.
     */
    public TicketMoreInformationFragment() {
        listItemCollection.setNeedLastDivider(true);
        listItemCollection.setFullScreen(false);
    }

    public static TicketMoreInformationFragment newInstance(Scheduling scheduling) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Scheduling", scheduling);
        TicketMoreInformationFragment fragment = new TicketMoreInformationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Only stored here; the rows are built later from getData, once user names are available.
        scheduling = (Scheduling) bundle.getSerializable("Scheduling");
    }

    /**
     * Hands the scheduling to the base class as this screen's business object.
     */
    @Override
    protected BusinessObject getBusinessObject() {
        return scheduling;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * Either starts loading the user list with this fragment as the callback, or marks the screen
     * loaded and builds the rows right away.
     */
    @Override
    protected void getData() {
        if (!UserList.getInstance().isDataLoaded()) {
            UserList.getInstance().loadData(this);
        } else {
            isLoaded = true;
            rebuildData();
        }
    }

	private void rebuildData(){
        // handledBy is a string key, parsed with StringUtils.parseLongOrMinusOne before the
        // lookup; the display name found is stored on the scheduling for the Handled By row.
        long userKey = StringUtils.parseLongOrMinusOne(scheduling.handledBy);
        scheduling.handledByUserNameDisplay = UserList.getInstance().getUserDisplayByKey(userKey);
        // Clearing first stops repeated rebuilds from piling up duplicate groups.
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
		buildData();
        // Re-attaching the adapter makes the list show the refilled collection.
        getListView().setAdapter(listAdapter);
	}

    private void buildData() {
        listItemCollection.addGroup(buildServiceCallGroup());
        listItemCollection.addGroup(buildRemarksGroup(), true);
    }

    GroupListItemCollection.GroupItemList buildRemarksGroup(){
        GroupListItemCollection.GroupItemList group = new GroupListItemCollection.GroupItemList();
        group.add(
                AppContext.getCommonListWidget().createTitleValueItem(
                        ResourceUtils.getString(R.string.REMARKS), scheduling.serviceCall.descriptions));
        return group;
    }

    /**
     * Five rows are always added; a sixth, the queue row, appears only when the service call
     * belongs to a queue.
     */
    GroupListItemCollection.GroupItemList buildServiceCallGroup(){
        GroupListItemCollection.GroupItemList group = new GroupListItemCollection.GroupItemList();
        group.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtils.getString(R.string.ORIGIN), scheduling.serviceCall.originName));
        group.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtils.getString(R.string.PROBLEM_TYPE), scheduling.serviceCall.problemTypeName));
        group.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtils.getString(R.string.PROBLEM_SUBTYPE), scheduling.serviceCall.problemSubTypeName));
        group.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtils.getString(R.string.CALL_TYPE), scheduling.serviceCall.callTypeName));
        // Depends on rebuildData having filled handledByUserNameDisplay before this group is
        // built.
        group.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtils.getString(R.string.HANDLED_BY), scheduling.handledByUserNameDisplay));
        if (scheduling.serviceCall.isBelongToAQueue()) {
            group.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtils.getString(R.string.QUEUE), scheduling.serviceCall.queue));
        }
        return group;
    }

    @Override
    public void onDataAccessSuccess(BusinessObject b) {
        super.onDataAccessSuccess(b);
        // Only a finished user list load triggers a rebuild; other successful accesses are handled
        // by the base class alone.
        if (b instanceof UserList) {
            rebuildData();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItemCollection.getItem(position));
    }
}
