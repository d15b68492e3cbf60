/*
 * Shows the knowledge-base solution linked to one service call solution. The ServiceCallSolution
 * arrives in the arguments; onCreate takes its solution as the object to fetch and builds the
 * title from the solution code. getData fetches that solution, and a successful fetch rebuilds the
 * list from the bundled servicesolution detail resource. The ATTACHMENT cell also gets a row that
 * opens the solution's attachment list.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.BundledFragmentDetailStore;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.attachment.SolutionAttachmentListFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.ServiceCallSolution;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

import model.BusinessObject;

@DynamicTitle(dynamic = "getTitle")
public class SolutionDetailFragment extends BaseDetailFragment {
    ServiceCallSolution serviceCallSolution = null;
    /**
     * The object that is fetched and displayed; it is taken from serviceCallSolution.solution in
     * onCreate.
     */
    KnowledgeBaseSolution knowledgeSolution;
    String title;
    GroupListItemCollection<GroupListItem> listItems = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter adapter = new GenericListAdapter(listItems);

    public SolutionDetailFragment() {
        listItems.setNeedLastDivider(true);
        listItems.setFullScreen(false);
    }

    //Create Detail For Data
    private void buildData() {
        // Fills listItems from the knowledge-base solution, not from the service call solution
        // that wraps it.
        createDetail(listItems, 0, knowledgeSolution);
    }

    public static SolutionDetailFragment newInstance(ServiceCallSolution serviceCallSolution) {
        SolutionDetailFragment f = new SolutionDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("serviceCallSolution", serviceCallSolution);
        f.setArguments(args);
        return f;
    }

    /**
     * Clears first so a repeated success does not stack rows, then sets the adapter again.
     */
    private void rebuildData() {
        listItems.clear();
        listItems.setNeedFirstDivider(false);
        buildData();
        setListAdapter(adapter);
    }

    @Override
    protected void createDetailCell(FragmentCell cCell, BusinessObject bo,
            GroupListItemCollection.GroupItemList parentGroupList) {
        super.createDetailCell(cCell, bo, parentGroupList);
        // The base cell is still built first; for ATTACHMENT an extra row follows that opens
        // SolutionAttachmentListFragment with bundles made from this solution.
        if (cCell.getTitle().equals("ATTACHMENT")) {
            parentGroupList.add(ListItemFactory.createTextListItemForFragment(ResourceUtils.getStringByName(cCell.getTitle()), SolutionAttachmentListFragment.class, SolutionAttachmentListFragment.getBundles(knowledgeSolution)));
        }
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return knowledgeSolution;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        // Passes the fragment itself as the listener; success comes back through
        // onDataAccessSuccess.
        knowledgeSolution.get(this);
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        return BundledFragmentDetailStore.getInstance().getDetailForResource(R.raw.servicesolution);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        serviceCallSolution = (ServiceCallSolution) bundle.getSerializable("serviceCallSolution");
        knowledgeSolution = serviceCallSolution.solution;
        // solutionCode is formatted with %d; for example code 42 gives "Solution - 42" if
        // COMMON_SOLUTION resolves to "Solution".
        title = String.format("%s - %d", ResourceUtils.getString(R.string.COMMON_SOLUTION),
                serviceCallSolution.solutionCode);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        // An identity check, so only the callback for the fetched solution triggers a rebuild.
        if (bo == knowledgeSolution) {
            rebuildData();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItems.getItem(position));
    }
}
