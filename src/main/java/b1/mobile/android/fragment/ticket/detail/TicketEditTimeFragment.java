/*
 * Edits a scheduling's start and end date-time as two editable list rows, with cancel, done and
 * unsaved-change checks. onCreate reads the Scheduling from the arguments, snapshots its four date
 * and time strings, and builds the rows. Picking a new date in either row updates the scheduling
 * through that row's listener, then rebuilds the rows and redraws the list. onCancel restores the
 * snapshot and goes back. onDone updates the duration, saves the scheduling and its service call,
 * and re-snapshots, so isUnModified then compares against the saved values.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment3;
import mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.Date;

import annotation.DynamicTitle;
import app.service.SchedulingHelper;
import model.BusinessObject;

@DynamicTitle(static_res = R.string.DATE_TIME)
public class TicketEditTimeFragment extends DataAccessListFragment3 implements DetailEditable {
    private Scheduling scheduling;

    /**
     * Snapshot of the scheduling's date and time strings, taken at creation and after each save;
     * cancel restores it and isUnModified compares against it.
     */
    private String originalStartDate;
    private String originalStartTime;
    private String originalEndDate;
    private String originalEndTime;


    /**
     * Packs the scheduling into the arguments under the key that onCreate reads back.
     */
    public static TicketEditTimeFragment newInstance(Scheduling scheduling, IDataChangeListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Scheduling",scheduling);
        TicketEditTimeFragment fragment = new TicketEditTimeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called in onCreate and again at the end of onDone, so the baseline always moves to the last
     * saved values.
     */
    private void captureOriginalValues() {
        originalStartDate = scheduling.startDate;
        originalEndDate = scheduling.endDate;
        originalStartTime = scheduling.startTime;
        originalEndTime = scheduling.endTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        scheduling = (Scheduling)bundle.getSerializable("Scheduling");
        // The snapshot is taken before any edit, so later changes made through the date listeners
        // show up in isUnModified.
        captureOriginalValues();
        buildDataSource();
        setListAdapter(getCustomizedListAdapter());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears inherited items before the base class and the edit menu add theirs, so no earlier
        // screen's items remain.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        TicketEditMenu.createMenuItem(menu, (AppCompatActivity) getActivity(), this);
    }

    /**
     * Writes back all four originals, undoing any date picked through the listeners, then leaves
     * the screen.
     */
    public void onCancel() {
        scheduling.startDate = originalStartDate;
        scheduling.startTime = originalStartTime;
        scheduling.endDate = originalEndDate;
        scheduling.endTime = originalEndTime;
        backPressed();
    }

    @Override
    public void onDone() {
        // The duration is updated from the edited dates before saving, so the saved scheduling
        // carries it.
        SchedulingHelper.updateDuration(scheduling);
        scheduling.saveScheduling();
        SchedulingHelper.saveServiceCall(scheduling.serviceCall,this,getActivity());
        // Re-snapshot so a later cancel or change check treats the just-saved values as the
        // baseline.
        captureOriginalValues();
    }

    @Override
    public boolean isUnModified() {
        // True only when all four strings equal the snapshot.
        return originalStartDate.equals(scheduling.startDate) &&
                originalEndDate.equals(scheduling.endDate) &&
                originalStartTime.equals(scheduling.startTime) &&
                originalEndTime.equals(scheduling.endTime);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItemCollection.getItem(position));
    }

    /**
     * Receives the date chosen for the start row and ignores anything that is not a Date. It
     * updates the scheduling, rebuilds the rows so the combined text reflects the change, and
     * notifies the adapter to redraw.
     */
    protected IDataChangeListener startDateListener= new IDataChangeListener() {
        @Override
        public void onDataChanged(Object data, Object sender) {
            if (data instanceof Date) {
                scheduling.updateStartDate((Date) data);
                buildDataSource();
                listAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Same flow as startDateListener, applied to the end row.
     */
    protected IDataChangeListener endDateListener = new IDataChangeListener() {
        @Override
        public void onDataChanged(Object data, Object sender) {
            if (data instanceof Date) {
                scheduling.updateEndDate((Date) data);
                buildDataSource();
                listAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Single collection backing the adapter; buildDataSource clears and refills it in place, so
     * the adapter never needs replacing.
     */
    private GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    /**
     * Nothing to load, because every value shown comes from the Scheduling passed in.
     */
    @Override
    protected void getData() {
        //do nothing

    }

    /**
     * Rebuilds one group of two rows, each bound by field name to a combined date-time field that
     * joins date and time with one space; for example, date D and time T give "D T".
     */
    protected void buildDataSource() {
        listItemCollection.clear();
        GroupListItemCollection.GroupItemList group = new GroupListItemCollection.GroupItemList();
        // The row editors read these combined fields by name, so they must be refreshed from the
        // separate date and time fields before the rows are created.
        scheduling.startDateTimeForEdit = scheduling.startDate + " " + scheduling.startTime;
        scheduling.endDateTimeForEdit = scheduling.endDate + " " + scheduling.endTime;
        group.add(FieldListItemFactory.createEditableMboFieldListItem(ResourceUtils.getString(R.string.START_DATE), scheduling, "startDateTimeForEdit",startDateListener));
        group.add(FieldListItemFactory.createEditableMboFieldListItem(ResourceUtils.getString(R.string.END_DATE), scheduling, "endDateTimeForEdit",endDateListener));
        listItemCollection.addGroup(group);

    }

	/**
	 * After a successful access, other screens are told the service call changed and should
	 * refresh.
	 */
	@Override
	public void onDataAccessSuccess(BusinessObject bo){
		super.onDataAccessSuccess(bo);
		ServiceCallBroadcasts.broadcastChangeAndRefresh(getActivity());
	}
}
