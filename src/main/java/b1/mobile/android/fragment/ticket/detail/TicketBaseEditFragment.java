/*
 * Abstract base for ticket edit screens that show a Scheduling as a list built by createDetail and
 * save it through SchedulingHelper. onCreate reads the Scheduling from the arguments under
 * "Scheduling" and builds the list, and a BusinessPartner load result rebuilds it. onDone copies
 * edited values back with setValueBack, then saves the scheduling and the service call with this
 * fragment as listener. On success, a DataWriteResult shows a toast and runs afterSaveSuccess. On
 * failure, the result first gets an error title from getFailAccessStringRes.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import b1.mobile.android.fragment.BaseEditFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.widget.CollectionListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;
import app.service.SchedulingHelper;

public abstract class TicketBaseEditFragment extends BaseEditFragment  implements DetailEditable
{
    protected Scheduling scheduling = null;
    protected MenuItem menuItem = null;
    protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    protected CollectionListAdapter listAdapter = new CollectionListAdapter(listItemCollection);

    /**
     * Clears before refilling, so repeated calls, such as after a BusinessPartner result, replace
     * the rows rather than append to them.
     */
    private void buildDataSource()
    {
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        createDetail(listItemCollection, 0, scheduling);
    }

    /**
     * Hook run after a successful write; the default broadcasts the service call change, and
     * subclasses may override it.
     */
    protected void afterSaveSuccess(){
        ServiceCallBroadcasts.broadcastChangeAndRefresh(getActivity());
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject bo, GroupListItemCollection.GroupItemList collection)
    {
        super.createDetailCell(cell, bo, collection);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.service_customized_listview, null);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

    /**
     * Left empty because the list is already built in onCreate.
     */
    @Override
    protected void getData() {
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return listItemCollection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        scheduling = (Scheduling)getArguments().getSerializable("Scheduling");
        buildDataSource();
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable throwable)
    {
        // The title is set before calling super so the base failure handling sees it; subclasses
        // change it by overriding getFailAccessStringRes.
        if (bo instanceof DataWriteResult)
            ((DataWriteResult)bo).ErrorTitle = ResourceUtils.getString(getFailAccessStringRes());
        super.onDataAccessFailed(bo, throwable);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject conn)
    {
        super.onDataAccessSuccess(conn);

        if (conn instanceof DataWriteResult)
        {
            Toast.makeText(getActivity(), ResourceUtils.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            this.afterSaveSuccess();
        }
        else if (conn instanceof BusinessPartner)
        {
            buildDataSource();

        }
        // Runs for every result type, so the list redraws even when nothing was rebuilt.
        this.getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDataChanged(Object data, Object sender) {
    }

    @Override
    public void onDone() {
        // setValueBack runs first so the scheduling holds the edited values before it is saved.
        setValueBack();
        scheduling.saveScheduling();
        SchedulingHelper.saveServiceCall(scheduling.serviceCall,this,getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu,inflater);
        TicketEditMenu.createMenuItem(menu,(AppCompatActivity) getActivity(),this);
    }

    public int getFailAccessStringRes(){
        return R.string.OPERATION_FAILURE;
    }

    @Override
    public void onCancel() {
        // Leaves without restoring anything on the scheduling.
        backPressed();
    }

    /**
     * Always false, so this base screen always counts as modified.
     */
    @Override
    public boolean isUnModified() {
        return false;
    }
}
