/*
 * Edits one user-defined field of a business object and chooses one of four factory row types by
 * the field's edit type. onCreate reads the field and the object from the arguments, remembers the
 * field's starting value, and builds the single row. Row callbacks arrive in onDataChanged, which
 * updates the value description and enables the save item only while the value is valid. onDone
 * normalizes the value, writes it onto the object and saves. A successful write result is copied
 * back and broadcast; a failed access pops the back stack.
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
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment3;
import mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldEditListItem;
import b1.mobile.android.widget.commonlistwidget.MultiEditListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.Date;

import annotation.DynamicTitle;
import app.service.SchedulingHelper;
import model.BusinessObject;
import userfields.UserFieldsHelper;

@DynamicTitle(dynamic = "getTitle")
public class TicketUDFEditFragment extends DataAccessListFragment3 implements IDataChangeListener, DetailEditable {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String BO = "bo";
    public static final String UDF = "udf";

    protected UserFieldsMD udf;
    protected BaseBusinessObject mbo;

    /**
     * Held so setSaveButton can toggle it; it stays null until the options menu is created, and
     * until then setSaveButton does nothing.
     */
    protected MenuItem saveMenuItem = null;

    protected GroupListItemCollection<GenericListItem> listItemCollection = new GroupListItemCollection<GenericListItem>();
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    /**
     * Field value at creation; cancel restores it and isUnModified compares against it.
     */
    String originalValue;

    public static TicketUDFEditFragment newInstance(UserFieldsMD udf, BaseBusinessObject bo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(UDF, udf);
        bundle.putSerializable(BO,bo);
        TicketUDFEditFragment fragment = new TicketUDFEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a dedicated add/edit layout in place of the base class's view.
        return inflater.inflate(R.layout.add_edit_view, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        udf = (UserFieldsMD) bundle.getSerializable(UDF);
        // Snapshot taken before any editing can happen.
        originalValue = udf.value;
        mbo = (BaseBusinessObject) bundle.getSerializable(BO);
        // The row is built in onCreate, before the view exists; buildDataSource also sets the
        // adapter.
        buildDataSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        saveMenuItem = TicketEditMenu.createMenuItem(menu, (AppCompatActivity) getActivity(), this);
    }

    public void onCancel() {
        // Rolls back the value, then leaves the screen.
        udf.value = originalValue;
        backPressed();
    }

    public void onDone() {
        save();
    }

	@Override
	public boolean isUnModified() {
		return StringUtils.equalsSafe(originalValue, udf.value);
	}

	/**
	 * Order matters here: the value is normalized before it is copied onto the object, and a
	 * Scheduling is saved on its own before the service-call save. The result of that save comes
	 * back through onDataAccessSuccess or onDataAccessFailed.
	 */
	protected void save() {

	    UserFieldsHelper.normalizeValue(udf);
        UserFieldsHelper.setUserField(mbo, udf);

        if (mbo instanceof Scheduling) {
            ((Scheduling) mbo).saveScheduling();
        }

        // Passes the edited object itself, whether or not it is a Scheduling.
        SchedulingHelper.saveServiceCall(mbo,this,getActivity());
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItemCollection.getItem(position));
    }

    @Override
    public void onDataAccessFailed(BusinessObject b, Throwable e) {
        super.onDataAccessFailed(b, e);
        // On failure the screen is closed by popping the back stack, but only while a parent
        // activity is present.
        if (getParentActivity() != null) {
            getParentActivity().getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDataAccessSuccess(BusinessObject b) {
        super.onDataAccessSuccess(b);
        // For a Scheduling, the written result belongs to its service call, so it is copied there;
        // any other object takes the result directly.
        if (b instanceof DataWriteResult) {
            if (mbo instanceof Scheduling){
                ((Scheduling) mbo).serviceCall.copyFrom(((DataWriteResult) b).mbo);
            } else {
                mbo.copyFrom(((DataWriteResult) b).mbo);
            }
            ServiceCallBroadcasts.broadcastChangeAndRefresh(getActivity());
        }
    }

    /**
     * The enabled state follows UserFieldsHelper.isFieldValueValid and is checked again after each
     * change.
     */
    protected void setSaveButton() {
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(UserFieldsHelper.isFieldValueValid(udf));
        }
    }

    protected void buildDataSource() {

        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);

        GroupListItemCollection.GroupItemList group = new GroupListItemCollection.GroupItemList();
        TitleValueEditListItem item;

        // Picks the editor matching the user field's edit type
        switch (UserFieldsHelper.getEditType(udf)) {
            // Edit types 1 to 4 each add one row, and any other type leaves the group empty. Types
            // 1 and 4 also get a placeholder hint built from the field description. Every row is
            // marked required when the field is mandatory.
            case 1:
                item = (MultiEditListItem) FieldListItemFactory.createMultiEditListItem(udf, "value", this, this).setRequired(udf.isMandotory());
                item.setHint(String.format(ResourceUtils.getString(R.string.PLACEHOLDER_ENTER), udf.description));
                group.add(item);
                break;
            case 2:
                group.add(FieldListItemFactory.createMboFieldListItemWithEditor(udf.description, udf, "value", this).setRequired(udf.isMandotory()));
                break;
            case 3:
                group.add(FieldListItemFactory.createSelectableMboFieldListItem(udf.description, udf, "value", this).setRequired(udf.isMandotory()));
                break;
            case 4:
                item = (MBOFieldEditListItem) FieldListItemFactory.createNumberMboFieldEditListItem(udf.description, udf, "value", this, this).setRequired(udf.isMandotory());
                item.setHint(String.format(ResourceUtils.getString(R.string.PLACEHOLDER_ENTER), udf.description));
                group.add(item);
                break;
        }
        listItemCollection.addGroup(group);
        // The adapter is set once the group is in place, so the list shows the new row.
        this.setListAdapter(listAdapter);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected void getData() {
        //do nothing
    }

    /**
     * A ValidValuesMD copies its value and description onto the field. A Date leaves the value as
     * it is and only reformats the display description from it. In both cases the save item is
     * rechecked afterwards.
     */
    public void onDataChanged(Object data, Object sender) {

        if (data instanceof ValidValuesMD) {
            ValidValuesMD validValue= (ValidValuesMD) data;
            udf.value = validValue.Value;
            udf.valueDescription = validValue.Description;
            listAdapter.notifyDataSetChanged();
        }
        else if (data instanceof Date) {
            udf.valueDescription = DateUtils.convert(udf.value, DateUtils.DATE_FORMAT, DateUtils.DISPLAY_FORMAT);
            listAdapter.notifyDataSetChanged();
        }
        setSaveButton();


    }

    /**
     * Named by the DynamicTitle annotation on this class as the source of the screen title.
     */
    public String getTitle() {
        return udf.getTitleDisplay();
    }
}
