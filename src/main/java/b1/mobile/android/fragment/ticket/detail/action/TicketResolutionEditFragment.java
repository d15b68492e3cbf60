/*
 * Edits the resolution text of a service call. onCreate reads the ServiceCall from the arguments,
 * records its starting resolution as a baseline, and builds the list from the
 * R.raw.servicecallresolutionedit description, where Edit_Box cells become edit items bound to the
 * call. The edit menu from TicketEditMenu calls onDone, which saves through SchedulingHelper and
 * moves the baseline, or onCancel, which restores the baseline. A successful write shows a toast
 * and broadcasts the change.
 */
package b1.mobile.android.fragment.ticket.detail.action;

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

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.BaseEditFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.KVO;
import b1.mobile.android.fragment.ticket.detail.DetailEditable;
import b1.mobile.android.fragment.ticket.detail.TicketEditMenu;
import b1.mobile.android.widget.CollectionListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import mobile.android.fragment.ticket.ServiceCallBroadcasts;
import model.BusinessObject;
import app.service.SchedulingHelper;
import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.RESOLUTION)
public class TicketResolutionEditFragment extends BaseEditFragment implements DetailEditable {

    protected ServiceCall serviceCall = null;

    protected MenuItem menuItem = null;

    protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();

    protected CollectionListAdapter listAdapter = new CollectionListAdapter(listItemCollection);

    /**
     * Baseline for isUnModified and the value onCancel restores; it is set in onCreate and
     * replaced in onDone.
     */
    protected String originResolution = "";

    private void buildDataSource() {
        // Cleared first so that rebuilding the list does not add the cells twice.
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);

        createDetail(listItemCollection, 0, serviceCall);
    }

    /**
     * The "ServiceCall" key must match the one onCreate reads.
     */
    public static TicketResolutionEditFragment newInstance(ServiceCall serviceCall) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("ServiceCall", serviceCall);
        TicketResolutionEditFragment fragment = new TicketResolutionEditFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject businessObject, GroupListItemCollection.GroupItemList layoutListAdapter) {
        String value = "";

        for (KVO kvo : cell.getKVOList()) {
            String key = kvo.getKey();
            if (key.equals("value")) {
                value = kvo.getValue();
            }
        }

        // Only Edit_Box cells get the custom edit item; any other cell type falls back to the base
        // implementation.
        if (cell.getCellType().equals(FragmentCell.CellType.Edit_Box)) {
            TitleValueEditListItem editListItem = FieldListItemFactory.createMultiEditListItem(businessObject, value, this, this);
            editListItem.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
            editListItem.setHint(String.format(ResourceUtils.getString(R.string.PLACEHOLDER_ENTER), ResourceUtils.getString(R.string.RESOLUTION)));
            layoutListAdapter.add(editListItem);
        } else {
            super.createDetailCell(cell, businessObject, layoutListAdapter);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.service_customized_listview, null);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * Nothing is fetched; the service call arrives through the arguments in onCreate.
     */
    @Override
    protected void getData() {
    }

    public int getFailAccessStringRes() {
        return R.string.OPERATION_FAILURE;
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.servicecallresolutionedit;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    public boolean isUnModified() {
        return StringUtils.equalsSafe(originResolution, serviceCall.resolution);
    }

    @Override
    public void onCancel() {
        // Edits may already be in serviceCall.resolution, so the baseline is put back before the
        // fragment goes back.
        serviceCall.resolution = originResolution;
        backPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        serviceCall = (ServiceCall) arguments.getSerializable("ServiceCall");
        originResolution = serviceCall.resolution;
        buildDataSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        TicketEditMenu.createMenuItem(menu, activity, this);
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable throwable) {
        // The error title is set before the base handler runs, so it is already in place when
        // super receives the result.
        if (bo instanceof DataWriteResult) {
            ((DataWriteResult) bo).ErrorTitle = ResourceUtils.getString(getFailAccessStringRes());
        }
        super.onDataAccessFailed(bo, throwable);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        // The toast and the change broadcast happen only for write results, but the list refresh
        // below runs for every success.
        if (bo instanceof DataWriteResult) {
            Toast.makeText(getActivity(), ResourceUtils.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            ServiceCallBroadcasts.broadcastServiceCallChangeAndRefresh(serviceCall, getParentActivity());
        }
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDataChanged(Object oldValue, Object newValue) {

    }

    @Override
    public void onDone() {
        // setValueBack runs before saveServiceCall, which is handed the same serviceCall.
        setValueBack();
        SchedulingHelper.saveServiceCall(serviceCall, this, getActivity());
        // The baseline moves as soon as the save is requested, not when onDataAccessSuccess
        // arrives, and onDataAccessFailed does not reset it.
        originResolution = serviceCall.resolution;
    }

}
