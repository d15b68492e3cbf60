/*
 * Lets the user pick one valid value for a user-defined field from a list and save it onto a
 * scheduling or onto its service call. newInstance stores the scheduling alongside the list
 * arguments. setUdf must be called before the title or change checks are used, since it also
 * snapshots the starting value. Tapping a ValidValuesMD item copies its value and description into
 * the field and refreshes the menu. onDone writes the field to the target chosen by
 * serviceCallMode and saves the service call; a successful write is copied back and broadcast.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.AppCompatActivity;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;
import app.service.SchedulingHelper;
import app.mobile.util.StringUtils;
import model.BusinessObject;
import userfields.UserFieldsHelper;

@DynamicTitle(dynamic = "getTitle")
public class TicketUDFSelectionListFragment<T extends BaseBusinessObject> extends BaseBOSelectionListFragment<T> implements DetailEditable{

	protected Scheduling scheduling;
	private UserFieldsMD udf;
	/**
	 * Chooses the save target: true writes the field to the service call, while false writes it to
	 * the scheduling, which is then saved as well; the default is false.
	 */
	private boolean serviceCallMode;

	String originalValue;

	public static <T extends BaseBusinessObject> TicketUDFSelectionListFragment newInstance(Scheduling scheduling, String title,String leftButton, BaseBusinessObjectList<T> boList, IDataChangeListener listener){
		Bundle bundle = setBundle(title, leftButton , boList, listener);
		// Stored under the key that initData reads back.
		bundle.putSerializable("SCHEDULEING_KEY",scheduling);
		TicketUDFSelectionListFragment result = new TicketUDFSelectionListFragment();
		result.setMyData(bundle);
		return result;
	}

	@Override
	protected void afterItemClick(T item) {
		// Items of any other type change nothing.
		if (item instanceof ValidValuesMD) {
			udf.value = ((ValidValuesMD)item).getValue();
			udf.valueDescription = ((ValidValuesMD)item).getDescription();
			// Rebuilds the options menu so its items reflect the new value.
			invalidateOptionsMenu();
		}
	}

	public boolean isServiceCallMode() {
		return serviceCallMode;
	}

	public int getBackgroundResource(){

		return R.color.navigationBackground;
	}
	public String getTitle() {
		return udf.getTitleDisplay();
	}

	@Override
	public void initData(Bundle bundle) {
		super.initData(bundle);
		scheduling = (Scheduling)bundle.getSerializable("SCHEDULEING_KEY");
	}

	public void setServiceCallMode(boolean b) {
		serviceCallMode = b;
	}

	/**
	 * Must run before getTitle, isUnModified or onCancel, because each of them reads udf.
	 */
	public void setUdf(UserFieldsMD udf){
		this.udf = udf;
		originalValue = udf.value;
	}

	@Override
	public boolean isUnModified() {
		return StringUtils.equalsSafe(originalValue, udf.value);
	}

	@Override
	public void onCancel() {
		// Restores only the value, then leaves the screen.
		udf.value = originalValue;
		backPressed();
	}

	@Override
	public void onDone() {
		save();
	}

	protected void save(){
		if (isServiceCallMode()) {
			UserFieldsHelper.setUserField(scheduling.serviceCall, udf);
		}else {
			UserFieldsHelper.setUserField(scheduling, udf);
			scheduling.saveScheduling();
		}

		// The service call is saved in both modes; its result arrives in onDataAccessSuccess.
		SchedulingHelper.saveServiceCall(scheduling.serviceCall,this,getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		TicketEditMenu.createMenuItem(menu, (AppCompatActivity) getActivity(), this);
	}

	@Override
	public void onDataAccessSuccess(BusinessObject b) {
		super.onDataAccessSuccess(b);
		if (b instanceof DataWriteResult) {
			// The written result is copied into the scheduling's service call before other screens
			// are told to refresh.
			scheduling.serviceCall.copyFrom(((DataWriteResult) b).mbo);
			ServiceCallBroadcasts.broadcastChangeAndRefresh(getActivity());
		}
	}

}
