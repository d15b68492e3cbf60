package app.service;

import b1.mobile.mbo.service.CachedTicketList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Selects cached service call ids and schedulings that fall on given days.
 */
public class SchedulingFilter {
	/**
	 * Collects the IDs of the cached service calls
	 * @return IDs in an ArrayList
	 */
	public static ArrayList<String> getServiceCallIds() {
		ArrayList<String> result = new ArrayList<String>();
		Iterator<ServiceCall> iterator = CachedTicketList.getInstance().getTicketList().iterator();
		
		while (iterator.hasNext()) {
			result.add(iterator.next().serviceCallID.toString());
		}
		
		return result;
	}

	/**
	 * Filter Schedulings for a particular date
	 * @return filtered schedulings
	 */
	public static ArrayList<Scheduling> filterSchedulings(List<Scheduling> schedules, Date date) {
		ArrayList<Scheduling> list = new ArrayList<Scheduling>();
		for (Scheduling sched : schedules) {
			if (isScheduledOn(sched, date)) {
				list.add(sched);
			}
		}
		
		return list;
	}
	
	/**
	 * Check whether a scheduling is scheduled for a date
	 * @param sched Scheduling
	 * @param date Date
	 * @return true/false
	 */
	public static boolean isScheduledOn(Scheduling sched, Date date) {
		return overlapsDate(sched, date, 1);
	}
	
	/**
	 * Check whether a scheduling overlaps a range of dates starting at date, extending for days days
	 * @param sched Scheduling
	 * @param date Date
	 * @param days int
	 * @return true/false
	 */
	public static boolean overlapsDate(Scheduling sched, Date date, long days) {
		Boolean result = false;
		// A scheduling missing either date always counts as overlapping.
		if (null != sched.dtStartDate && null != sched.dtEndDate) {
			int startDays = DateUtils.daysBetween(sched.dtStartDate, date);
			int endDays	=  DateUtils.daysBetween(sched.dtEndDate, date);
			// Matches when the start lies in [0, days), when the end lies in [0, days), or when
			// the start is before the window and the end is at or past its last day, so it spans
			// the whole window.
			if ((startDays >= 0 && startDays < days) || 
					(endDays >= 0 && endDays < days) ||
					(startDays < 0 && endDays >= days)) {
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}
}
