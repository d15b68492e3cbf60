/*
 * Shows a business object's user-defined fields as an editable grouped list and writes the edited
 * values back on save. onCreate calls doInitial, which clones the object's UDF values into udfList
 * and builds the rows. If the object has no UDF metadata, doInitial creates an empty list tagged
 * with the table name instead. onActivityCreated then loads it through the data access listener,
 * and the success callback fills default values, copies them to the object and builds the rows.
 * Edits arrive in onDataChanged, which refreshes the adapter and re-checks whether Done is
 * enabled.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.fragment.UdfSettingsLoader;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.widget.EditableGroupListItemCollection;
import b1.mobile.android.widget.CollectionListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.fake.ValidValuesMDList;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.UserFieldsMDList;
import b1.mobile.mbo.udf.ValidValuesMD;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ThemeWidgets;

import java.util.Date;
import java.util.List;

import model.BusinessObject;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

import userfields.UserFieldsHelper;

/**
 * Base fragment for editing the user-defined fields of a business object.
 * 
 */
@DynamicTitle(dynamic="getTitle")
public class UDFEditBaseFragment extends DataAccessListFragment3 implements IDataChangeListener{
	public static final String EXTERNAL_UDF = "External_UDF";

	protected UserFieldsMDList udfList = null;
	protected BaseBusinessObject mbo = null;
	/**
	 * Save menu item
	 */		
	protected MenuItem saveMeunItem = null;
	/**
	 * List item collection.
	 * 
	 * Collection which holds all widgets on this page.
	 */	
	protected EditableGroupListItemCollection<GenericListItem> listItemCollection = new EditableGroupListItemCollection<GenericListItem>();
	/**
	 * The adapter wraps the same collection, so clearing and refilling the collection and then
	 * notifying the adapter updates the rows on screen.
	 */
	protected CollectionListAdapter listAdapter = new CollectionListAdapter(listItemCollection);
	
	//Prefix of the keys that tell whether a local UDF is shown
	protected String moduleName;
	/**
	 * Taken from the object at construction so that an empty UDF list can still be tagged with its
	 * table.
	 */
	private String tableName;

	/**
	 * Constructor.
	 * 
	 * @param udfs The business object whose user-defined fields are edited
	 */
	public UDFEditBaseFragment(BaseBusinessObject udfs) {
		// udfs must be non-null, because getTableName is called on it straight away.
		this.mbo = udfs;
		this.tableName = udfs.getTableName();
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		// The UDF list is loaded in onActivityCreated()
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return inflater.inflate(R.layout.add_edit_view, null);
	}

	/**
	 * Rebuilds the rows from scratch as a single group, using udfList positions so each row binds
	 * to its own metadata entry.
	 */
	protected void buildDataSource(){
		listItemCollection.setNeedFirstDivider(false);
		listItemCollection.clear();

		List<String> invisiableUDF = UdfSettingsLoader.getInstance().getUdfFieldNames(mbo);
		
		GroupListItemCollection.GroupItemList udfGroup = new GroupListItemCollection.GroupItemList<>();
		
		for(int i=0; i < udfList.size(); i++){
			UserFieldsMD udfMd = udfList.get(i);

			// A field listed as hidden is dropped when it is optional.
			if(invisiableUDF.contains(udfMd.name) && !udfMd.isMandotory()){
				continue;
			}
			
			// A hidden mandatory field is dropped only when it has a non-empty default value; a
			// hidden mandatory field with no default is still shown, so it can be filled in.
			if(invisiableUDF.contains(udfMd.name) && udfMd.isMandotory() && !StringUtils.isNullOrEmpty(udfMd.defaultValue)){
				continue;
			}

			GroupListItem item = null;

			// On the service path, a field that passed the checks above is still dropped when its
			// local preference is off.
			if (isFromService()) {
				if(!isLocalUdfOpen(udfMd.name)) {
					continue;
				}
			}

			// The field kind picks the widget factory, and each row is flagged required when the
			// field is mandatory. Any other kind gets no row.
			switch (UserFieldsHelper.getFieldKind(udfMd)) {
			case 1:
				item = ThemeWidgets.createTitleValueEditItem(udfMd.getTitleDisplay(), udfMd, "value", this, this, udfMd.isMandotory());
				break;
			case 3:
				item = FieldListItemFactory.createMboFieldListItemWithEditor(udfMd.getTitleDisplay(), udfMd, "value", this).setRequired(udfMd.isMandotory());
				break;
			case 4:
				item = FieldListItemFactory.createNumberMboFieldEditListItem(udfMd.getTitleDisplay(), udfMd, "value", this, this).setRequired(udfMd.isMandotory());
				break;
			case 2:
				item = FieldListItemFactory.createSelectableMboFieldListItem(udfMd.getTitleDisplay(), udfMd, "value", this).setRequired(udfMd.isMandotory());
				break;
			case 0:
				ValidValuesMDList validValuesList = new ValidValuesMDList();
				validValuesList.setData(udfMd.validValuesMD);
				// Records the udfList position i, not the row position, which differs once earlier
				// fields have been skipped; onDataChanged writes the chosen value back through
				// that index.
				validValuesList.setUdfIndex(i);
				BaseBOSelectionListFragment ValidValuesFragment = BaseBOSelectionListFragment.newInstance(udfMd.description, udfMd.value, validValuesList, this);
				// The row shows valueDescription, while onDataChanged sets both value and
				// valueDescription from the selection.
				item = FieldListItemFactory.createMboFieldListItemWithFragment(udfMd.getTitleDisplay(), udfMd, "valueDescription", ValidValuesFragment).setRequired(udfMd.isMandotory());
				break;
			default:
				// unsupported field kind: not shown
				continue;
			}
			udfGroup.add(item);
		}
		// The group is added even when every field was skipped.
		listItemCollection.addGroup(udfGroup);
	}
	/**
	 * init all udf data.
	 */
	public void doInitial(){
		// With no object or no UDF metadata, nothing is built yet; the rows are created after the
		// load started in onActivityCreated succeeds.
		if(mbo == null || mbo.getUserFieldsMD() == null) {
			udfList = new UserFieldsMDList();
			udfList.tableName = tableName;
		} else {
			udfList = UserFieldsMDList.getClonedUDFValueFromMBO(mbo);
			// Dates are turned into readable text for editing; Save calls formatFieldsValueOnSave
			// before writing the values back.
			udfList.formatDateFieldsValueToReadable();
			buildDataSource();
		}
	}
	
	public void additionalInitUDFonDataAccessSuccess(){
	
	}

	/**
	 * Returning true turns on the per-field local preference check in buildDataSource.
	 */
	protected boolean isFromService() {
		return false;
	}

	/**
	 * Check whether the UDF field is open.
	 * 
	 * @param fieldName
	 * @return The flag which indicate whether the UDF field is open
	 */
	protected boolean isLocalUdfOpen(String fieldName) {
		// The preferences file is the session's prefs name plus "udfs". The key is moduleName
		// followed by the field name, so module "X" and field "U_A" give the key "XU_A".
		String preferenName = LoginSession.current.getPrefsName() +
				"udfs";
		SharedPreferences preference = AppContext.getApplication().getSharedPreferences(preferenName, Context.MODE_PRIVATE);
		String key = moduleName + fieldName;
		// A missing key counts as open, so fields are shown until a preference turns them off.
		Boolean result = preference.getBoolean(key, true);
		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads only when no rows were built, which happens when doInitial took the empty-list
		// branch.
		if (listItemCollection.count() == 0 && udfList != null) {
			udfList.get(getDataAccessListener());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doInitial();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
		saveMeunItem = menu.add(Menu.NONE, Menu.NONE, 0, ResourceUtils.getString(R.string.COMMON_DONE));
		saveMeunItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Must follow menu.add, because setSaveButton reads saveMeunItem; Done starts disabled
		// unless every value is already valid.
		setSaveButton();
		setActionBar();
		saveMeunItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
			@Override
			public boolean onMenuItemClick(MenuItem mi) {

				Save();
				// Returning false does not consume the click, so Android still passes the item on
				// to its normal menu handling.
				return false;
			}
		});
	}

	/**
	 * Writes the values into the business object held by this fragment and closes the screen; no
	 * server call is made here.
	 */
	protected void Save(){
		udfList.formatFieldsValueOnSave();

		// Write the edited values back to the business object.
		UserFieldsMDList.setBackUDFValue(mbo,udfList);
		getFragmentManager().popBackStack();
	}

	@Override
	public void onDataAccessSuccess(BusinessObject mbo) {
		super.onDataAccessSuccess(mbo);
		// The parameter hides the field, so this.mbo is the edited object. Only the load of this
		// fragment's own udfList is handled.
		if(mbo == udfList){
		
			// udf also needs default value
			udfList.initialFieldValues();
			// Default values are copied onto the edited object before the rows are built.
			UserFieldsMDList.setBackClonedUDFValue(this.mbo,udfList);
			buildDataSource();
			setSaveButton();
		}
		
	}
	
	@Override
	public void onDataAccessFailed(BusinessObject mbo, Throwable error) {
		super.onDataAccessFailed(mbo, error);
		// Any load failure closes the screen after the base class has handled the error.
		getFragmentManager().popBackStack();
	}
	
	protected void setSaveButton(){
		// Done stays disabled until udfList reports every field value as valid.
		saveMeunItem.setEnabled(udfList.isAllFieldValueValid());
	}
	
	public String getTitle(){
		return ResourceUtils.getString(R.string.UDF_TITLE);
	}
	
	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		super.onListItemClick(lv, v, position, id);
		GenericListItem item = listItemCollection.getItem(position);
		navigateTo(item);
	}

	@Override
	public void onDataChanged(Object mbo, Object sender) {
		// A picked valid value writes its Value and Description into the udfList entry at its
		// udfIndex. A Date only needs a redraw. For every change, Done is re-checked.
		if(mbo instanceof ValidValuesMD){
			ValidValuesMD data = (ValidValuesMD)mbo;
			udfList.get(data.udfIndex).value = data.Value;
			udfList.get(data.udfIndex).valueDescription = data.Description;
			listAdapter.notifyDataSetChanged();
		}else if(mbo instanceof Date){
			listAdapter.notifyDataSetChanged();
		}
		setSaveButton();
	}

	public void setActionBar() {
		// Expects a custom action bar view containing actionbar_button, and turns that caption
		// into a back arrow with no text.
		TextView backCaption = (TextView)((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button);
		backCaption.setBackgroundResource(R.drawable.mu_back_arrow);
		backCaption.setText("");
	}
	
}
