/*
 * Lets the user edit a service scheduling's actual duration text and pick its actual duration type
 * from a checkable list. onCreate reads the Scheduling that newInstance put in the arguments and
 * snapshots its two original values. createView wires a text watcher that writes each edit
 * straight into the scheduling once isLoaded is set. getData raises that flag and builds the list,
 * and every rebuild re-derives the checked type from the scheduling. onCancel restores the
 * snapshot, while onDone saves and takes a fresh snapshot.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.fake.ActualDurationType;
import b1.mobile.mbo.fake.ActualDurationTypeList;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;
import app.service.SchedulingHelper;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.ACTUAL_DURATION)
public class TicketActualDurationEditFragment extends DataAccessListFragment3 implements IDataChangeListener, DetailEditable {

    /**
     * The object edited in place: the text watcher and item clicks write straight into it, and
     * onCancel undoes those writes from the snapshot.
     */
    Scheduling scheduling = null;

    GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
    /**
     * Index into ActualDurationTypeList of the checked type, or -1 before any build has matched
     * one. onListItemClick compares it with the clicked position to ignore a tap on the row that
     * is already checked.
     */
    private int selectedIndex = -1;
    /**
     * Set to the first index matched and kept across later rebuilds.
     */
    private int originIndex = -1;
    /**
     * Row step used to convert between list positions and type indices in onListItemClick.
     */
    private static final int COUNT = 2;
    private EditText durationTime;
    private TextView durationTitle;
    /**
     * Snapshot of the values on entry or after the last onDone. onCancel restores from it and
     * isUnModified compares against it.
     */
    private String originActualDurationType;
    private String originActualDuration;

    /**
     * The duration text field is set directly on the view rather than through the list, and the
     * type group is appended as a new group, so callers clear the collection first to avoid
     * duplicating it.
     */
    private void buildData(){
        actualDurationGroup();
        listItemCollection.addGroup(actualDurationTypeGroup());
    }

    /**
     * The Scheduling goes into the arguments under the key "Scheduling", which onCreate reads
     * back, so the fragment has to be created through this method.
     */
    public static TicketActualDurationEditFragment newInstance(Scheduling scheduling) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Scheduling", scheduling);

        TicketActualDurationEditFragment fragment = new TicketActualDurationEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds from scratch and reattaches the adapter to the ListView; this is used on load,
     * whereas item clicks rebuild and only notify the adapter.
     */
    private void rebuildData(){
        listItemCollection.clear();
        buildData();
        this.getListView().setAdapter(listAdapter);
    }

    private void setOriginValue(){
        originActualDurationType = scheduling.actualDurationType;
        originActualDuration = scheduling.actualDuration;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.ticket_actual_duration_edit_fragment,null);
        header = (TextView) view.findViewById(R.id.customized_header);
        durationTitle = (TextView)view.findViewById(R.id.title);
        durationTime = (EditText)view.findViewById(R.id.textEditValue);
        durationTime.setTextColor(ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getEditTextColor()));
        durationTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isLoaded stays false until getData runs, so text set during view setup is not
                // copied back. After that, every change, including the setText in
                // actualDurationGroup, is copied into scheduling.actualDuration.
                if (isLoaded && scheduling != null)
                    scheduling.actualDuration = durationTime.getText().toString();
            }
        });
        initialBackground();

        return view;
    }

    @Override
    protected void getData() {
        // The flag is raised before rebuildData, so the watcher is already live when the field is
        // filled from the scheduling.
        isLoaded = true;
        rebuildData();
    }

    @Override
    protected IGenericListItemCollection<GroupListItem> getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return scheduling;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    public void onDataChanged(Object data, Object bindingData) {
        listAdapter.notifyDataSetChanged();
    }

    void actualDurationGroup(){
        durationTime.setText(scheduling.actualDuration);
        durationTitle.setText(R.string.DURATION_TIME);
    }

    /**
     * Builds a title row followed by one checkable row per entry of the ActualDurationTypeList
     * singleton, in list order. It checks the row whose type equals scheduling.actualDurationType
     * and records that index. scheduling.actualDurationType is dereferenced for each entry, so it
     * must be non-null. If no entry matches, no row is checked and selectedIndex keeps its earlier
     * value.
     */
    GroupListItemCollection.GroupItemList actualDurationTypeGroup() {
        GroupListItemCollection.GroupItemList devices = new GroupListItemCollection.GroupItemList<>();

        GroupListItemCollection.GroupTitle title = new GroupListItemCollection.GroupTitle(R.string.DURATION_TYPE, R.layout.duration_group_title);
        devices.add(title);

        int deviceCount = ActualDurationTypeList.getInstance().size();
        for (int i = 0; i < deviceCount; i++) {
            ActualDurationType durationType = ActualDurationTypeList.getInstance().get(i);
            SeletionListItem item = new SeletionListItem<>(durationType);
            item.setCheckable();
            if (scheduling.actualDurationType.equals(durationType.type)) {
                selectedIndex = i;
                if (originIndex == -1)
                    originIndex = i;
                item.setChecked(true);
            }

            devices.add(item);
        }

        return devices;
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);

        // List positions map to duration types in steps of COUNT
        if (selectedIndex * COUNT + COUNT  == position)
            return;

        // Example: position 4 gives (4 - 2) / 2 = 1, the second type. Position 0 gives -1, so the
        // type is left unchanged and only the list is rebuilt.
        selectedIndex = (position - COUNT) / COUNT;
        if (-1 != selectedIndex)
            scheduling.actualDurationType = ActualDurationTypeList.getInstance().get(selectedIndex).type;

        // Rebuilding re-reads the type from the scheduling, so the check mark moves and
        // selectedIndex is derived again from the stored type.
        listItemCollection.clear();
        buildData();

        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        TicketEditMenu.createMenuItem(menu,(AppCompatActivity) getActivity(),this);
    }

    @Override
    public void onCancel() {
        // Restores both fields from the snapshot before leaving, undoing what the watcher and item
        // clicks wrote into the shared scheduling.
        scheduling.actualDuration = originActualDuration;
        scheduling.actualDurationType = originActualDurationType;

        backPressed();
    }

    @Override
    public void onDone() {
        // This fragment is passed to saveServiceCall as the listener, and onDataAccessSuccess
        // handles the DataWriteResult it gets back.
        scheduling.saveScheduling();
        SchedulingHelper.saveServiceCall(scheduling.serviceCall,this,getActivity());

        // Re-snapshotting makes the saved values the new baseline, so isUnModified returns true
        // and a later onCancel restores them instead of the entry values.
        setOriginValue();
    }

    @Override
    public boolean isUnModified() {
        // equals is called on the snapshot values, so both originals must be non-null.
        return originActualDuration.equals(scheduling.actualDuration) &&
                originActualDurationType.equals(scheduling.actualDurationType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setOriginValue, which snapshots its fields.
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");

        setOriginValue();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);

        if (bo instanceof DataWriteResult) {
            // Copies the service call returned in the write result into the scheduling's service
            // call, then broadcasts the change.
            scheduling.serviceCall.copyFrom(((DataWriteResult) bo).mbo);
            ServiceCallBroadcasts.broadcastChangeAndRefresh(getActivity());
        }
    }
}
