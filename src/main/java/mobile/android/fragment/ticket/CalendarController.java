/*
 * Keeps the state behind the ticket calendar: the displayed month lives in a CalendarView, and the
 * last clicked date lives here in selectedDate. setCalendar must come first, since nextMonth,
 * previousMonth, setDate and the button setters return without effect when no view is set, and
 * getModel needs one. Each month change alters the view's month and then calls loadTicketDays,
 * which draws the grid at once and redraws it when the day list for that month arrives from
 * TicketListForCalendar.
 */
package mobile.android.fragment.ticket;

import android.view.View;

import b1.mobile.mbo.common.YearMonth;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.TicketListForCalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Controller for the calendar dialog. 
 */
public class CalendarController
{      
    /** Selected date.       */
    public Date          selectedDate = null;
       
    /** Calendar View.       */
    private CalendarView calendar = null;
    
    /** Click Listener       */
    private CalendarView.OnDayClickListener dayListener = null;
    
	/**
	 * Draws the month in two passes. The first runs at once, behind the loading indicator, with
	 * today selected and no day marked. The second runs in the prefetch callback and adds the
	 * marked days for this month. The ticket list is given the technician from ServiceBasicData
	 * before the fetch starts.
	 */
	private void loadTicketDays() {
		if(calendar == null) {
			return;
		}
		
		final YearMonth month = calendar.getMonth();
	
		TicketListForCalendar ticketList = TicketListForCalendar.getInstance();
		
		ticketList.technician = ServiceBasicData.getInstance().technicianID;
	
		// Show the selected date
		final SortedSet<Date> tempSelectedDates = new TreeSet<Date>();
        tempSelectedDates.add(new Date());
        
        calendar.setIndicatorVisible(true);

        calendar.setData(month, tempSelectedDates, null);
		
	
		ticketList.getDayListWithTickets(month, new TicketListForCalendar.PrefetchCallback() {
		
			@Override
			public void onPrefetched(HashMap<Integer, SortedSet<Integer>> dayList) {
				// Show the selected date
				final SortedSet<Date> tempSelectedDates = new TreeSet<Date>();
		        // The second pass selects the last clicked date when there is one, so a click is
		        // kept across month changes, while the first pass always uses today.
		        tempSelectedDates.add( selectedDate != null ? selectedDate : new Date() );
			
				// Only a key whose YearMonth equals the displayed month redraws the grid. If none
				// matches, the first-pass grid stays and only the indicator is hidden.
				if(dayList != null && dayList.keySet() != null) {
					Iterator<Integer> iterator = dayList.keySet().iterator();
					while( iterator.hasNext() ) {
						Integer key = iterator.next();
						if(YearMonth.fromKey(key).isSame(month)) {
							calendar.setData(month, tempSelectedDates, dayList.get(key));
						}
					}
				}
				
				calendar.setIndicatorVisible(false);
			}
		});
	}

	
	/**
	 * Get monthYear.
	 */
	public YearMonth getModel() {
		return calendar.getMonth();
	}
    
    /**
     * Show next month.
     */
    public void nextMonth() {
    	
    	if(calendar == null) {
    		return;
    	}
    	
    	// Moves the view's own month object in place, so loadTicketDays reads the new month from
    	// it.
    	calendar.getMonth().nextMonth();
    	loadTicketDays();
    }
    
    
    /**
     * Show previous month.
     */
    public void previousMonth() {
    	
    	if(calendar == null) {
    		return;
    	}
    	
    	calendar.getMonth().previousMonth();
    	loadTicketDays();
    }

	public void setDate(YearMonth monthYear) {
		
		if(calendar == null) {
    		return;
    	}
		
		calendar.setMonth(monthYear);
		loadTicketDays();
	}
	
	
	/**
	 * Setter for the calendar view. 
	 */
	public void setCalendar(CalendarView calendarView) {
		// Detaches the old view's listener, so a view no longer in use cannot change selectedDate.
		if (this.calendar != null) {
			this.calendar.setDayClickListener(null);
		}
		this.calendar = calendarView;
		if (calendarView != null) {
			calendarView.setDayClickListener(new CalendarView.OnDayClickListener() {
				
				@Override
				public void onDayClick(Calendar day, View view) {
					// Records the clicked day before forwarding it. dayListener is called without
					// a null check, so setDayClickListener must run before any day can be clicked.
					selectedDate = day.getTime();
					dayListener.onDayClick(day, view);
				}
			});
		}
	}
	
	
	/**
	 * Set listener for the "next" button.
	 */
	public void setNextClickListener(final View.OnClickListener listener) {
		if (calendar != null) {
			calendar.setNextListener(listener);
		}
	}

    
	/**
	 * Set day click listener.
	 */
    public void setDayClickListener(CalendarView.OnDayClickListener dayClickListener) {
		this.dayListener = dayClickListener;
	}


	/**
	 * Set listener for the "previous" button.
	 */
	public void setPreviousClickListener(final View.OnClickListener listener) {
		if (calendar != null) {
			calendar.setPreviousListener(listener);
		}
	}


}
