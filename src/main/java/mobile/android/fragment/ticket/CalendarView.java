/*
 * Draws a month as a six-week grid of day cells inside a given LinearLayout and reports clicks on
 * them. setData stores the month, the dates to highlight and the day-of-month numbers to mark,
 * then buildCalendar rebuilds every row from scratch. The text style of each cell depends on the
 * selected dates and today, and its image style on the marked days. CalendarUtils supplies the
 * date arithmetic: where the grid starts and how to step one day.
 */
package mobile.android.fragment.ticket;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.mbo.common.YearMonth;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.Calendar;
import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * View part of the calendar.
 */
public class CalendarView 
{
    /** Context to access application resources.  */                                   
    private           Context context;
    
    /** Layout containing the calendar.           */
    private           LinearLayout layout;
                
    /** Month displayed.                          */
    private           YearMonth month = YearMonth.fromDate(new Date());
    
    /** Days of month marked.                     */
    private           SortedSet<Integer> markedDays = new TreeSet<Integer>();
    
    /** Selected dates.                           */
    private           SortedSet<Date> markedDates = new TreeSet<Date>();
    
  
    /** Day click listener.                       */
    private           OnDayClickListener dayClickListener = null;
    
    /** Indicator.                                */ 
    private View indicator = null;
    
    /** Action to perform upon day click. */
    public interface OnDayClickListener {
    	/**
    	 * Receives a clone of the cell's Calendar, so the listener may keep or change it without
    	 * affecting the grid.
    	 */
    	void onDayClick(Calendar day, View view);
    }
    
    
    /** 
     * Remove existing calendar rows (if any).
     */
    private void removeRows(LinearLayout layout) {
    	// All rows share the calendearRow id and findViewById returns one match at a time, so the
    	// loop repeats until none is left. Without it, a rebuild would stack new rows under the
    	// old ones.
    	while (true) {
    		View view = layout.findViewById(R.id.calendearRow);
    		if (view == null) {
    			break;
    		}
    		layout.removeView(view);
    	}
    }
    
    
    /**
     * Calculate the id for the given cell (offset from a fixed base id).
     */
    private Integer dayId(int row, int index) {
    	// Gives the 42 cells consecutive ids from a fixed base. For example, row 1, column 3 gets
    	// base plus 10, and no two cells in rows 0 to 5 share an id.
    	return (row*7)+134213632+index;
    }
    
    
    /**
     * Screen size.
     */
    private int screenWidth() {
		return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }
    
    
    /**
     * Build calendar.
     */
    private void buildCalendar() {
    	int year  = month.getYear();
    	// This local month runs from 1 to 12, as isInMonth and startOfGrid expect. It shadows the
    	// field from here on, so the field is reached as this.month.
    	int month = this.month.getMonth();
    	Calendar cal;
    	
    	setWeekdayHeaders();
		cal = CalendarUtils.startOfGrid(year, month);

		removeRows(layout);
    	// Rows 2 to 7 make six weeks, which is enough for any month: a 31-day month starting on
    	// Saturday fills 6 + 31 = 37 cells, more than five weeks hold. The cell id uses row minus
    	// 2.
    	for(int row=2 ; row<8 ; row++) {
    		LinearLayout layoutRow = new LinearLayout(context, null, 0, R.style.calendarRowStyle);
        	layoutRow.setId(R.id.calendearRow);
        	// The row is added before the cell loop reads its layout params, because a view
        	// created in code gets them only from its parent's addView.
        	layout.addView(layoutRow);
        	for(int col=0 ; col<7 ; col++) {
        		Calendar day;
        		int      curDay;
        		int      style;
        		
        		int cellId = dayId(row-2,col);
        		
        		LinearLayout dayLayout = new LinearLayout(context, null, 0, layoutStyleFor(cellId, row, col, cal));
        		dayLayout.setOrientation(LinearLayout.VERTICAL);
        		
        		dayLayout.setId(cellId);
        		LinearLayout.LayoutParams dayLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        		dayLayoutParams.weight = 1;
        		dayLayout.setLayoutParams(dayLayoutParams);
        		
        		curDay = cal.get(Calendar.DAY_OF_MONTH);
        		style  = textStyleFor(year, month, cal);
        		TextView dayView = new TextView(context, null, 0, style);
        		dayView.setText(Integer.toString(curDay));
        		dayView.setId(R.id.day);
        		// The listener gets its own clone, so it keeps this cell's date while cal moves
        		// on.
        		day = (Calendar)cal.clone();
        		dayView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if( dayClickListener != null ) {
							dayClickListener.onDayClick(day, view);
						}
					}
				});
        		
        		int marginLeftRow = ((ViewGroup.MarginLayoutParams)layoutRow.getLayoutParams()).leftMargin;
        		int paddingLeftRow = layoutRow.getPaddingLeft();
        		
        		int marginLeftDayLayout = ((ViewGroup.MarginLayoutParams)dayLayout.getLayoutParams()).leftMargin;
        		int paddingLeftDayLayout = dayLayout.getPaddingLeft();
        	
        		
        		// Each day view is square. Its side is one seventh of the screen width left after
        		// the row's margin and padding on both sides, minus the cell's own margin and
        		// padding on both sides. For example, a 1080 px screen with a row margin of 20 and
        		// everything else 0 gives (1080 - 40) / 7 = 148 px.
        		LinearLayout.LayoutParams dayViewLayoutParams = new LinearLayout.LayoutParams(
        				(screenWidth() - (2*marginLeftRow) - (2*paddingLeftRow)) / 7 - (2*marginLeftDayLayout) - (2*paddingLeftDayLayout),
        				(screenWidth() - (2*marginLeftRow) - (2*paddingLeftRow)) / 7 - (2*marginLeftDayLayout) - (2*paddingLeftDayLayout)
        				);
        		
        		dayViewLayoutParams.gravity = Gravity.CENTER;
        		dayLayout.addView(dayView,dayViewLayoutParams);

        		
        		ImageView imageView = new ImageView(context, null, 0, imageStyleFor(year, month, cal));
        		LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        		imageViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        		imageViewParams.setMargins(0, 10, 0, 0);
        		imageView.setLayoutParams(imageViewParams);
        		dayLayout.addView(imageView);
        	
        		layoutRow.addView(dayLayout);

        		cal = CalendarUtils.nextDay(cal);
        	}
    	}
    }
    
    /**
     * Sets weekday headers.
     */
    private void setWeekdayHeaders() {
    	// Formats seven consecutive days of one fixed week and relies on the first of them falling
    	// on a Sunday, so each header gets the matching weekday name from weekdayFormat.
    	Calendar cal = Calendar.getInstance();
    	
    	cal.set(2016, Calendar.MAY, 1);
    	((TextView)layout.findViewById(R.id.calendarSunday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));
    	cal.set(2016, Calendar.MAY, 2);
    	((TextView)layout.findViewById(R.id.calendarMonday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));
    	cal.set(2016, Calendar.MAY, 3);
    	((TextView)layout.findViewById(R.id.calendarTuesday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));
    	cal.set(2016, Calendar.MAY, 4);
    	((TextView)layout.findViewById(R.id.calendarWednesday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));
    	cal.set(2016, Calendar.MAY, 5);
    	((TextView)layout.findViewById(R.id.calendarThursday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));
    	cal.set(2016, Calendar.MAY, 6);
    	((TextView)layout.findViewById(R.id.calendarFriday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));
    	cal.set(2016, Calendar.MAY, 7);
    	((TextView)layout.findViewById(R.id.calendarSaturday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));
		
	}


	/**
     * Calculate cell style for image.
     */
	int imageStyleFor(int year, int month, Calendar day) {
		int style;
		
    	// The image shows only for a day inside the displayed month whose day of month is in
    	// markedDays. Among those, today gets its own style and every other day the black style.
    	if( (!CalendarUtils.isInMonth(day,  year,  month)) || (!isMarkedDay(day))) {
    		style = R.style.calendarCellImageViewStyleHidden;
    	}
    	else if(CalendarUtils.isToday(day,  year,  month)) {
    		style = R.style.calendarCellImageViewStyleToday;
    	}
    	else {
    		if(hasTickets(day)) {
    			style = R.style.calendarCellImageViewStyleBlack;
    		} else {
    			style = R.style.calendarCellImageViewStyleBlack;
    		}
    	}


        return style;
    }

    
    /**
     * Calculate cell style for layout.
     */
	int layoutStyleFor(int cellId, int row, int col, Calendar day) {
        return R.style.calendarCellLayoutStyle;
    } 
    
    
    /**
     * Calculate cell style for text.
     */
    int textStyleFor(int year, int month, Calendar day) {
    	int style;
    	
    	// The checks run in order: a day of another month, then today, then a day matching none of
    	// the selected dates, and last a day that matches one, which gets the selected style.
    	// isToday is reached only for days inside the month.
    	if(!CalendarUtils.isInMonth(day,  year,  month)) {
    		style = R.style.calendarCellTextViewStyle_day_otherMonth;
    	}
    	else if(CalendarUtils.isToday(day,  year,  month)) {
    		style = R.style.calendarCellTextViewStyle_currentDay;
    	}
    	else if(!hasTickets(day)) {
			style = R.style.calendarCellTextViewStyle_day_nodata;
    	}
    	else
    	{
    		style = R.style.calendarCellTextViewStyle_Selected;	
    	}
    	
    	return style;
    }


    /**
     * Constructor.
     * 
     * @param indicator Loading indicator view.
     * @param context Context for accessing application resources.
     * @param layout  Layout containing the calendar.
     */
    public CalendarView(View indicator, Context context, LinearLayout layout) {
        this.context = context;
    	this.layout  = layout;
    	this.indicator = indicator;
    }

    
    /**
     * Calendar model getter. 
     * 
     * @return a model representing the current state
     */
    public YearMonth getMonth() {
        return month;
    }
    
    /**
     * Create the calendar.
     * 
     * @param month     Month and year to display.
     * @param selectedDates Dates selected.
     * @param days      Days with data.
     */
    public void setData(YearMonth month, SortedSet<Date> selectedDates, SortedSet<Integer> days) {
        // selectedDates must not be null, since it is passed straight to addAll. A null days leaves no
        // day marked.
        this.month = month.clone();
        
        // markedDays and markedDates are replaced, not merged, so each call shows only what it was
        // given.
        markedDays.clear();
        
        if(days != null) {
        	markedDays.addAll(days);
        }
        
        markedDates.clear();
        markedDates.addAll(selectedDates);
        
        buildCalendar();
    }
    
    
    /**
     * Checks if a given day is one of the selected dates.
     */
    boolean hasTickets(Calendar day) {
    	// A cell matches a selected date when DATE_FORMAT renders both as the same string. The
    	// scan is linear over markedDates.
    	String daystring = DateUtils.DATE_FORMAT.format(day.getTime());
    	for(Date date:markedDates) {
    		if( StringUtils.equalsSafe(daystring, DateUtils.DATE_FORMAT.format(date)) ) {
    			return true;
    		}
    	}
    	return false;
    }
        
    
    /**
     * Checks if the day of month of the given day is marked.
     */
    boolean isMarkedDay(Calendar day) {
    	// Only the day of month is compared, so a caller must check isInMonth first, as
    	// imageStyleFor does. Otherwise day 3 of the next month would match a marked 3.
    	int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
    	
    	if( markedDays.contains(dayOfMonth )) {
    		return true;
    	}
    	return false;
    }
    
    
    /**
     * Set "next" button listener.
     */
    public void setNextListener(View.OnClickListener listener) {
    	layout.findViewById(R.id.next).setOnClickListener(listener);
    }
    
    
    /**
     * Set day click listener.
     */
    public void setDayClickListener(OnDayClickListener listener) {
    	this.dayClickListener = listener;
    }
    
    
    /**
     * Set "previous" button listener.
     */
    public void setPreviousListener(View.OnClickListener listener) {
    	layout.findViewById(R.id.previous).setOnClickListener(listener);
    }
    
    /**
     * Sets month.
     */
	public void setMonth(YearMonth month) {
		// Stores a clone, so later changes to the caller's YearMonth do not move the view. The
		// grid is not redrawn here; that waits for the next setData.
		this.month = month.clone();
	}

    
	public void setIndicatorVisible(boolean visible) {
		// Raises the indicator above its siblings before changing its visibility. INVISIBLE keeps
		// its space in the layout.
		indicator.bringToFront();
		indicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}




	/**
     * Utility calculations with calendar.
     */
    static class CalendarUtils {
        static boolean isInMonth(Calendar date, int year, int month) {
            // month runs from 1 to 12 while Calendar.MONTH counts from 0, hence the + 1.
            return  date.get(Calendar.YEAR)  == year &&
                    date.get(Calendar.MONTH) + 1 == month;
        }

        static boolean isToday(Calendar date, int year, int month) {
            // Compares the given year and month with today's, but only the day of month of date
            // itself, so it relies on date already being in that month.
            final int todayYear  = DateUtils.getCalendar().get(Calendar.YEAR);
            final int todayMonth = DateUtils.getCalendar().get(Calendar.MONTH) + 1;
            final int todayDay   = DateUtils.getCalendar().get(Calendar.DAY_OF_MONTH);

            return todayYear  == year &&
                   todayMonth == month &&
                   date.get(Calendar.DAY_OF_MONTH) == todayDay;
        }

        /**
         * Determine what date is the first cell of the given month on calendar grid,
         * the first day displayed by Calendar UI.
         */
        static Calendar startOfGrid(int year, int month) {
            // The instance keeps the current time of day, because set changes only the year, month
            // and day.
            Calendar cal = Calendar.getInstance();
            cal.set(year, month-1, 1);

            int delta = 0;
            // delta is the number of days back to the preceding Sunday, and a month starting on
            // Sunday keeps 0. For example, a month starting on Wednesday gives delta 3, so the
            // grid opens three days earlier, in the previous month.
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:    delta = 1; break;
                case Calendar.TUESDAY:   delta = 2; break;
                case Calendar.WEDNESDAY: delta = 3; break;
                case Calendar.THURSDAY:  delta = 4; break;
                case Calendar.FRIDAY:    delta = 5; break;
                case Calendar.SATURDAY:  delta = 6; break;
            }
            cal.add(Calendar.DAY_OF_MONTH, -1 * delta);

            return cal;
        }

        static Calendar nextDay(Calendar date) {
            // Clones so the caller's Calendar is unchanged. add rolls the month and year over as
            // needed.
            Calendar nextDate = (Calendar)date.clone();
            nextDate.add(Calendar.DAY_OF_MONTH, 1);
            return nextDate;
        }
    }
}
