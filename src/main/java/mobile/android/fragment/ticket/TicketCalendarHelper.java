/*
 * Places the calendar into the current activity and wires up its month buttons. The calls go in
 * order: setActivity, then showCalendar, which inflates the calendar layout and a loading
 * indicator into the calendarlayout frame, then bindCalendar, which builds a CalendarView from
 * those two views and hands it to a CalendarController. The previous and next buttons move the
 * controller's month and rewrite the month_year title. hideCalendar removes the views that
 * isCalendarShowing looks for, along with the indicator.
 */
package mobile.android.fragment.ticket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.util.DateUtils;
import b1.service.mobile.android.R;

import java.util.Date;

/**
 * Calendar helper class.
 */
public class TicketCalendarHelper
{
	
	/** Indicator view.  */
	View indicatorView = null;
	
	/** Current activity. */
	private Activity activity = null;

	
	/**
	 * Getter for the current activity.
	 */
	private Activity getActivity() {
		return activity;
	}

	
    /**
     * Set the calendar title.
     */
	public static void setMonthYearText(Activity activity, Date monthYear) {
		// Static form of updateMonthYear for callers that hold only an activity. A null date shows
		// the current month, and the title is written only while its TextView exists and is
		// visible.
		TextView date = (TextView) activity.findViewById(R.id.month_year);
		
		if( monthYear == null ) {
			monthYear = new Date();
		}
		
        if (date != null && date.getVisibility() == View.VISIBLE) {
        	date.setText(DateUtils.monthYearFormat.format(monthYear));
        }
	}
	
	
	/** Displays the calendar to the user. */
    public LinearLayout showCalendar(final View.OnClickListener nextListener) {
    	
    	if(getActivity() != null) {
	    	// Inflated with a null parent, so the frame it is added to below supplies its layout
	    	// params.
	    	View calendarlayout = getActivity().getLayoutInflater().inflate(
	                R.layout.ticket_calendar_layout, null);
	    	
	        FrameLayout layout = (FrameLayout) getActivity().findViewById(R.id.calendarlayout);
	        
			layout.addView(calendarlayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			calendarlayout.bringToFront();
			
			// A click that reaches the inflated layout itself closes the calendar and then runs
			// the given listener. The isCalendarShowing check makes a click after closing do
			// nothing.
			calendarlayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if( isCalendarShowing()) {
						hideCalendar();
						if( nextListener != null ) {
							nextListener.onClick(v);
						}
					}
				}
			});
			
			// bindCalendar passes this indicator to the CalendarView, so it must run after this
			// method or the view gets a null indicator.
			indicatorView = getActivity().getLayoutInflater().inflate(R.layout.indicator, null);
			layout.addView(indicatorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			return (LinearLayout) calendarlayout;
    	}
    	
    	return null;
	}


	public void bindCalendar(final CalendarController controller, LinearLayout calendarlayout) {
		// The activity serves as the Context for the new view.
		controller.setCalendar(new CalendarView(indicatorView, getActivity(), calendarlayout));
		
		controller.setPreviousClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controller.previousMonth();
				// The title is taken from firstDay of the month just moved to, so it follows the
				// grid.
				updateMonthYear(controller.getModel().firstDay());
			}
		});
		controller.setNextClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controller.nextMonth();
				updateMonthYear(controller.getModel().firstDay());
			}
		});
	}

	
	/**
	 * Is Calendar showing?
	 * @return true if the calendar layout is in the current activity
	 */
	public boolean isCalendarShowing() {
		// Looks up myCalendarLayout, the same id hideCalendar removes, and answers false when no
		// activity is set.
		return getActivity() != null && getActivity().findViewById(R.id.myCalendarLayout) != null;
	}
	
	
	/** Hide calendar.  */
	public void hideCalendar() {
		View view = getActivity().findViewById(R.id.myCalendarLayout);
		if(view != null) {
			ViewGroup layout = ((ViewGroup)view.getParent());
			layout.removeView(view);
		}
		if(indicatorView != null) {
			ViewGroup indicatorParent = ((ViewGroup)indicatorView.getParent());
			indicatorParent.removeView(indicatorView);
		}
	}
	
	
	/**
	 * Set current activity.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	
	public void updateMonthYear(Date monthYear) {
		// getActivity is used at once, so setActivity must have run before this.
		TextView date = (TextView) getActivity().findViewById(R.id.month_year);
		
		if( monthYear == null ) {
			monthYear = new Date();
		}
		
    	
        if (date != null && date.getVisibility() == View.VISIBLE) {
        	date.setText(DateUtils.monthYearFormat.format(monthYear));
        }		
	}
}
