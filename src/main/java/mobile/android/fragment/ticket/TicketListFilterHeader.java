/*
 * Drives a ticket filter panel with a status choice (all, open, closed) and a priority choice
 * (all, high, medium, low). It keeps two copies of the choice: current, which the buttons change,
 * and saved, the last confirmed one. Closing the panel without confirming copies saved back into
 * current. Confirm and reset call the FilterCallback, write current to preference keys prefixed by
 * the user id, then commit it as saved. The bind methods must attach views before initialize,
 * which loads the stored choice and paints the labels and buttons. initialize must also run before
 * any confirm or reset click, since those use the callback. filterSchedulings always reads the
 * current choice.
 */
package mobile.android.fragment.ticket;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.util.PreferenceStore;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.mobile.android.widget.FilterCallback;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;
import core.mobile.android.AppContext;

import java.util.ArrayList;

public class TicketListFilterHeader {	
	private LinearLayout filterPanel;
	private LinearLayout filterToggleLayout;
	private TextView documentStatusText;
	/**
	 * Choice being edited in the panel; filterSchedulings uses this, not the saved copy.
	 */
	private Status currentStatus;
	private Priority currentPriority;
	/**
	 * Last confirmed choice; revertFilters restores current from these.
	 */
	private Status savedStatus;
	private Priority savedPriority;
	private View headerView;
	private Button resetButton;
	private Button confirmButton;
	private TextView priorityText;
	private PreferenceStore preferences = new PreferenceStore(AppContext.getApplication().getApplicationContext(), true);
	/**
	 * Stored preferences are read only on the first initialize call for this instance; later calls
	 * keep whatever choice is in memory.
	 */
	private boolean firstLoad = true;
	private Button allStatusButton;
	private Button openStatusButton;
	private Button closedStatusButton;
	private Button highPriorityButton;
	private Button mediumPriorityButton;
	private Button lowPriorityButton;
	private Button allPriorityButton;
	
	private FilterCallback filterCallback;
	
	/**
	 * The button's tag text must be an exact Status name or valueOf throws. The choice only
	 * updates the panel; nothing is filtered until confirm.
	 */
	private View.OnClickListener statusClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String status = v.getTag().toString();
			setStatus(Status.valueOf(status));
			updateStatusButtons();
			updateStatusText();
		}
	};
	
	private View.OnClickListener priorityClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String priority = v.getTag().toString();
			setPriority(Priority.valueOf(priority));
			updatePriorityButtons();
			updatePriorityText();
		}
	};
	
	/**
	 * Tapping the panel background discards unconfirmed choices and hides it.
	 */
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			revertFilters();
			filterPanel.setVisibility(View.GONE);
		}
	};
	
	private View.OnClickListener toggleListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Hiding via the toggle also reverts; showing brings the panel above sibling views.
			if(filterPanel.getVisibility() == View.VISIBLE){
				revertFilters();
				filterPanel.setVisibility(View.GONE);
			}
			else{
				filterPanel.setVisibility(View.VISIBLE);
				filterPanel.bringToFront();
			}
		}
	};
	
	private boolean isAllStatus(){
		return currentStatus == Status.ALLSTATUS;
	}
	
	private boolean isClosedStatus(){
		return currentStatus == Status.CLOSED;
	}
	
	private boolean isHighPriority(){
		return currentPriority == Priority.HIGH;
	}
	
	private boolean isLowPriority(){
		return currentPriority == Priority.LOW;
	}
	private boolean isMediumPriority(){
		return currentPriority == Priority.MEDIUM;
	}

	/**
	 * Returns false for ALLPRIORITY, so callers must handle "all" first. For example, a
	 * high-priority filter with a medium scheduling gives false.
	 */
	private boolean matchesPriority(Scheduling scheduling){
		//order is as following high then medium then low
		boolean priorityFilterResult = false;
		if((scheduling.isHigh() && isHighPriority())
				|| (scheduling.isMedium() && isMediumPriority())
				|| (scheduling.isLow() && isLowPriority())){
			priorityFilterResult = true;
		}
		return priorityFilterResult;
	}
	
	/**
	 * OPEN keeps schedulings that are not closed, CLOSED keeps closed ones; filterSchedulings
	 * never calls this with ALLSTATUS.
	 */
	private boolean matchesStatus(Scheduling scheduling){
		boolean statusFilterResult = false;
		if((scheduling.isClosed()&& isClosedStatus())
				|| (!scheduling.isClosed() && !isClosedStatus())){
			statusFilterResult = true;
		}
		return statusFilterResult;
	}
	
	private void updatePriorityButtons() {
		if(isAllPriority()){
			setButtonSelected(allPriorityButton);
			setButtonUnselected(highPriorityButton);
			setButtonUnselected(lowPriorityButton);
		}
		else if(isHighPriority()){
			setButtonUnselected(allPriorityButton);
			setButtonSelected(highPriorityButton);
			setButtonUnselected(lowPriorityButton);
		}
		else if(isLowPriority()){
			setButtonUnselected(allPriorityButton);
			setButtonUnselected(highPriorityButton);
			setButtonSelected(lowPriorityButton);
		}
		else{
			// Medium is the fallthrough case and returns early, so exactly one of the four buttons
			// ends up selected in every branch.
			setButtonUnselected(allPriorityButton);
			setButtonUnselected(highPriorityButton);
			setButtonUnselected(lowPriorityButton);
			setButtonSelected(mediumPriorityButton);
			return;
		}
			
		setButtonUnselected(mediumPriorityButton);
	}

	private void updateStatusButtons() {
		if(isAllStatus()){
			setButtonSelected(allStatusButton);
			setButtonUnselected(closedStatusButton);
		}
		else if(isClosedStatus()){
			setButtonUnselected(allStatusButton);
			setButtonSelected(closedStatusButton);
		}
		else{
			setButtonUnselected(allStatusButton);
			setButtonUnselected(closedStatusButton);
			setButtonSelected(openStatusButton);
			return;
		}
		setButtonUnselected(openStatusButton);
	}

	/**
	 * Resets to OPEN and all priorities, then applies at once. applyFilter runs before saving
	 * because filtering reads the current fields, not the preferences.
	 */
	private void resetFilters(){
		setStatus(Status.OPEN);
		setPriority(Priority.ALLPRIORITY);
		updateStatusButtons();
		updateStatusText();
		updatePriorityButtons();
		updatePriorityText();
		filterCallback.applyFilter();
		
		saveFilters();
		commitFilters();
	}
	
	private void saveFilters(){
		// The status key literal must match the one in loadSavedStatus character for character, or
		// saved status values are never found again.
		preferences.putString(LoginSession.current.getUserId()+ "TICKET_FLTER_STATUS", currentStatus.name());
		preferences.putString(LoginSession.current.getUserId()+ "TICKET_FILTER_PRIORITY", currentPriority.name());
	}
	
	private void commitFilters(){
		savedStatus = currentStatus;
		savedPriority = currentPriority;
	}
	
	private void setPriority(Priority priority) {
		currentPriority = priority;
	}

	private void updatePriorityText(){
		String priorityText;
		
		if(isAllPriority()){
			priorityText = ResourceUtils.getString(R.string.ALL);
		}
		else if(isHighPriority()){
			priorityText = ResourceUtils.getString(R.string.PRIORITY_HIGH);
		}
		else if(isLowPriority()){
			priorityText = ResourceUtils.getString(R.string.PRIORITY_LOW);
		}
		else{
			priorityText = ResourceUtils.getString(R.string.PRIORITY_SERVICE_MEDIUM);
		}
		
		this.priorityText.setText(String.format("%s: %s",ResourceUtils.getString(R.string.PRIORITY), priorityText));
	}
	
	private void setStatus(Status status){
		currentStatus = status;
	}
	
	private void updateStatusText() {
		String statusText;
		if(isAllStatus()){
			statusText = ResourceUtils.getString(R.string.ALL);
		}
		else if(isClosedStatus()){
			statusText = ResourceUtils.getString(R.string.DOCUMENTSTATUS_CLOSED);
		}
		else{
			statusText = ResourceUtils.getString(R.string.DOCUMENTSTATUS_OPEN);
		}
		
		documentStatusText.setText(String.format("%s: %s", ResourceUtils.getString(R.string.DOCUMENT_STATUS), statusText));
	}

	/**
	 * Restores the last committed choice and repaints both labels and both button groups to match.
	 */
	private void revertFilters(){
		currentStatus = savedStatus;
		currentPriority = savedPriority;
		updateStatusButtons();
		updateStatusText();
		updatePriorityButtons();
		updatePriorityText();
	}
	
	private void setButtonUnselected(Button button) {
		button.setBackground(ResourceUtils.getDrawable(R.drawable.rounder_corner_grey_button));
		button.setTextColor(ResourceUtils.getColor(R.color.fiori_grey));	
	}
	
	private void setButtonSelected(Button button) {
		button.setBackground(ResourceUtils.getDrawable(R.drawable.rounder_corner_grey_selected_button));
		button.setTextColor(ResourceUtils.getColor(R.color.fiori_blue));	
	}
	
	private void loadSavedFilters(){
		if(firstLoad){
			setStatus(loadSavedStatus());
			setPriority(loadSavedPriority());
			firstLoad = false;
		}
	}
	
	/**
	 * A stored string that is not a Priority name makes valueOf throw; a missing or empty value
	 * falls back to ALLPRIORITY.
	 */
	private Priority loadSavedPriority() {
		Priority tempPriority;
		
		String prioritySaved = preferences.getString(LoginSession.current.getUserId()+"TICKET_FILTER_PRIORITY");
		if(!StringUtils.isNullOrEmpty(prioritySaved)){
			tempPriority = Priority.valueOf(prioritySaved);
		}
		else{
			tempPriority = Priority.ALLPRIORITY;
		}
		
		return tempPriority;
	}
	
	/**
	 * A missing or empty value falls back to OPEN, the same default that reset uses.
	 */
	private Status loadSavedStatus() {
		Status tempStatus;
		
		String statusSaved = preferences.getString(LoginSession.current.getUserId() + "TICKET_FLTER_STATUS");
		if(!StringUtils.isNullOrEmpty(statusSaved)){
			tempStatus = Status.valueOf(statusSaved);
		}
		else{
			tempStatus = Status.OPEN;
		}
		
		return tempStatus;
	}
	
	private boolean isAllPriority(){
		return currentPriority == Priority.ALLPRIORITY;
	}
	/**
	 * Commits the loaded choice right away, so the first cancel reverts to what was loaded rather
	 * than to null. The callback is stored last.
	 */
	public void initialize(FilterCallback callback){
		loadSavedFilters();
		commitFilters();
		updateStatusText();
		updatePriorityText();
		updateStatusButtons();
		updatePriorityButtons();
		
		filterCallback = callback;
	}
	
	/**
	 * When both choices are "all", the input list itself is returned, not a copy. For example,
	 * with status CLOSED and all priorities, only schedulings whose isClosed() is true are kept.
	 */
	public ArrayList<Scheduling> filterSchedulings(ArrayList<Scheduling> schedulings){
		ArrayList<Scheduling> filteredSchedulings = new ArrayList<Scheduling>();
		
		if(isAllStatus() && isAllPriority()){
			return schedulings;
		}
		
		if(isAllStatus()){
			for(Scheduling scheduling : schedulings){
				if(matchesPriority(scheduling)){
					filteredSchedulings.add(scheduling);
				}
			}
		}
		else if(isAllPriority()){
			for(Scheduling scheduling : schedulings){
				if(matchesStatus(scheduling)){
					filteredSchedulings.add(scheduling);
				}
			}
		}
		else{
			for(Scheduling scheduling : schedulings){
				if(matchesPriority(scheduling) && matchesStatus(scheduling)){
					filteredSchedulings.add(scheduling);
				}
			}
		}
		
		return filteredSchedulings;
	}
	
	public TicketListFilterHeader bindHeaderViews(View filterPanelHeader,
			LinearLayout headerRow,
			LinearLayout filterTabFragment){
		// The header view starts hidden; confirm hides it again after applying.
		headerView = filterPanelHeader;
		headerView.setVisibility(View.GONE);
		
		filterToggleLayout = headerRow;
		filterToggleLayout.setOnClickListener(toggleListener);
		
		filterPanel = filterTabFragment;
		filterPanel.setOnClickListener(closeListener);
		
		return this;
	}
	
	public TicketListFilterHeader bindPriorityViews(TextView priorityTextView,
				Button allPriorityButton,
				Button highPriorityButton,
				Button mediumPriorityButton,
				Button lowPriorityButton){
		
		priorityText = priorityTextView;
		priorityTextView.setOnClickListener(toggleListener);
		
		this.allPriorityButton = allPriorityButton;
		allPriorityButton.setOnClickListener(priorityClickListener);
		
		this.highPriorityButton = highPriorityButton;
		highPriorityButton.setOnClickListener(priorityClickListener);
		
		this.mediumPriorityButton = mediumPriorityButton;
		mediumPriorityButton.setOnClickListener(priorityClickListener);
		
		this.lowPriorityButton = lowPriorityButton;
		lowPriorityButton.setOnClickListener(priorityClickListener);
		
		return this;
	
	}
	
	public TicketListFilterHeader bindStatusViews(TextView documentStatusTextView, 
			Button allStatusButton,
			Button openStatusButton, 
			Button closedStatusButton){
		
		documentStatusText = documentStatusTextView;
		documentStatusTextView.setOnClickListener(toggleListener);
		
		this.allStatusButton = allStatusButton;
		allStatusButton.setOnClickListener(statusClickListener);
		
		this.openStatusButton = openStatusButton;
		openStatusButton.setOnClickListener(statusClickListener);
		
		this.closedStatusButton = closedStatusButton;
		closedStatusButton.setOnClickListener(statusClickListener);
		
		return this;
	}
	
	public TicketListFilterHeader bindActionButtons(Button reset,
				Button confirm){
		confirmButton = confirm;
		// Hides the header, applies the filter, then persists and commits, making the current
		// choice the one future cancels return to.
		confirm.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				headerView.setVisibility(View.GONE);
				filterCallback.applyFilter();
				
				saveFilters();
				commitFilters();
			}
		});
		
		resetButton = reset;
		reset.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				resetFilters();
				
			}
		});
		
		return this;
	}
	
	/**
	 * Names are both stored in preferences and matched against button tags, so renaming a constant
	 * breaks saved choices and button clicks.
	 */
	private enum Status{
		ALLSTATUS,
		OPEN,
		CLOSED
	}
	
	private enum Priority{
		ALLPRIORITY,
		HIGH,
		MEDIUM,
		LOW
	}
}
