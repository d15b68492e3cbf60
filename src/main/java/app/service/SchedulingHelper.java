/*
 * Static helpers for scheduling records and their owning service calls: state and priority checks,
 * display strings, duration calculation, follow-up creation, saving and expanding date ranges.
 * Several methods share the singleton cached ticket list. isServiceCallInList reads it,
 * saveServiceCall uses that result to pick local saving over the data service, and
 * markServiceCallSynced removes the call from it. createFollowUp numbers the new line with
 * getMaxLineNum and, when offline, flags it as an offline follow-up. removeOfflineFollowUp later
 * deletes that flagged line, which is why markServiceCallSynced runs it before saving.
 */
package app.service;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.DataAccessListener;
import app.DataService;
import app.dao.session.DaoManager;
import app.mobile.util.BitmapFiles;
import app.mobile.util.CollectionUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.mobile.dao.DataAccessFactory;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.fake.ActualDurationTypeList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.CachedTicketList;
import b1.mobile.mbo.service.DateCounter;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import b1.service.mobile.android.R;
import mobile.android.fragment.ticket.ServiceCallBroadcasts;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SchedulingHelper {
	
	/**
	 * Editing needs all three: the follow-up feature flag on, the scheduling not closed, and its
	 * service call not edited offline. scheduling.serviceCall must be non-null.
	 */
	public static boolean isEditable(Scheduling scheduling) {
		return ServiceFeatureFlags.isFollowupEnabled()
				&& !scheduling.isClosed() && !scheduling.serviceCall.isOfflineEdited();
	}
	
	/**
	 * The date range of an open scheduling can be edited when the technician settings enable
	 * editing times ("tYES").
	 */
	public static boolean isDateRangeEditable(Scheduling scheduling) {
		return "tYES".equals(ServiceBasicData.getInstance().enableEditTime) && isOpen(scheduling);
	}
	
	/**
	 * The priority must be non-null because equals is called on it; the same holds for
	 * isMediumPriority.
	 */
	public static boolean isHighPriority(String priority) {
		return priority.equals("scp_High");
	}
	
	public static boolean isMediumPriority(String priority) {
		return priority.equals("scp_Medium");
	}
	
	public static boolean isServiceCallListed(Scheduling scheduling) {
		return isServiceCallInList(scheduling.serviceCall);
	}
	
	/**
	 * Scans the cached ticket list linearly and matches on serviceCallID with equals. An empty
	 * list returns false without scanning.
	 */
	public static boolean isServiceCallInList(ServiceCall serviceCall) {
		BaseBusinessObjectList list = CachedTicketList.getInstance().getTicketList();
		if (!CollectionUtils.isNotEmpty(list)) {
			return false;
		}
		
		for (Iterator<ServiceCall> iter = list.iterator(); iter.hasNext();) {
			ServiceCall element = iter.next();
			if (element.serviceCallID.equals(serviceCall.serviceCallID)) {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isOpen(Scheduling scheduling) {
		return !scheduling.isClosed();
	}
	
	/**
	 * Takes the current time from DateUtils' calendar and treats a zero comparison result as the
	 * same day.
	 */
	public static boolean isToday(Date date) {
		Date today = DateUtils.getCalendar().getTime();
		return 0 == DateUtils.compareDates(date, today,true);
	}
	
	/**
	 * Remove temporary FollowUp
	 */
	public static ServiceCall removeOfflineFollowUp(ServiceCall serviceCall) {
		// Keeps the last matching index, so when several lines are flagged only the last one is
		// removed.
		int index = -1;
		for (int i = 0; i < serviceCall.schedulings.size(); i++) {
			if (isOfflineFollowUp(serviceCall.schedulings.get(i))) {
				index = i;
			}
		}
		
		// The same list element is deleted through its DAO first and then dropped from the
		// in-memory list, so the database and the list stay in step.
		if (index >= 0) {
			DaoManager.getSession().getDao(serviceCall.schedulings.get(index)).delete(serviceCall.schedulings.get(index));
			serviceCall.schedulings.remove(index);
		}
		
		return serviceCall;
	}
	
	/**
	 * Only a Scheduling (through its serviceCall) or a ServiceCall is handled; any other object
	 * does nothing. When offline, or when the call is in the cached ticket list, it saves locally
	 * and broadcasts a refresh to the activity. Otherwise the data service proxy saves it and
	 * reports to the listener.
	 */
	public static void saveServiceCall(BaseBusinessObject bo, DataAccessListener listener , FragmentActivity activity) {
		ServiceCall serviceCall = null;
		DataService dataService = DataAccessFactory.createProxy(DataUpdateObject.class);
		
		if (bo instanceof Scheduling) {
			serviceCall = ((Scheduling) bo).serviceCall;
		} else if (bo instanceof ServiceCall){
			serviceCall  = ((ServiceCall) bo);
		}
		if (serviceCall != null) {			
			if(!NetworkUtils.isOnline() || isServiceCallInList(serviceCall)) {
				serviceCall.save();
				ServiceCallBroadcasts.broadcastChangeAndRefresh(activity);
			} else {
				dataService.save(serviceCall, listener);
			}
		}
	}

	/**
	 * Both dates must be non-null. For 09:00 to 10:30 the gap is 5,400,000 ms, which is at least
	 * one hour but under one day, so duration becomes "1.5" with du_Hours. A 45-minute gap gives
	 * "45.0" du_Minuts. Equal or reversed dates give "0" minutes.
	 */
	public static void updateDuration(Scheduling obj) {
		if (obj.dtStartDate.before(obj.dtEndDate)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(obj.dtEndDate);
			long endTime = calendar.getTimeInMillis();
			calendar.setTime(obj.dtStartDate);
			long milliseconds = endTime - calendar.getTimeInMillis();
			
			
			// The thresholds are one hour and one day in milliseconds, and the same values serve
			// as divisors, so each unit is used only for spans at or above its size.
			if (milliseconds < 3600000L) {
				obj.duration = formatQuotient(milliseconds, 60000L);
				obj.durationType = "du_Minuts";
			} else if (milliseconds < 86400000L) { 
				obj.duration = formatQuotient(milliseconds, 3600000L);
				obj.durationType = "du_Hours";
			} else {
				obj.duration = formatQuotient(milliseconds, 86400000L);
				obj.durationType = "du_Days";
			}
		} else {
			obj.duration = "0";
			obj.durationType = "du_Minuts";
		}
	}

	/**
	 * Medium is tested before high. Any other value, including unknown codes, gets the low colour
	 * and label.
	 */
	public static void setPriorityText(String priority, TextView textView) {
		int stringId;
		if (SchedulingHelper.isMediumPriority(priority)) {
			textView.setTextColor(ResourceUtils.getColor(R.color.priority_medium));
			stringId = R.string.PRIORITY_SERVICE_MEDIUM;
		} else if (SchedulingHelper.isHighPriority(priority)) {
			textView.setTextColor(ResourceUtils.getColor(R.color.priority_high));
			stringId = R.string.PRIORITY_HIGH;
		} else {
			textView.setTextColor(ResourceUtils.getColor(R.color.priority_low));
			stringId = R.string.PRIORITY_LOW;
		}
		textView.setText(ResourceUtils.getString(stringId));
	}

	/**
	 * A signature counts only when BitmapFiles resolves a file for the name and that file exists
	 * on disk.
	 */
	public static boolean hasSignature(Scheduling item) {
		File signFile = BitmapFiles.getFile(item.signatureName);
		return signFile != null && signFile.exists();
	}

	/**
	 * Returns "tYES" when no orders are referenced or when every referenced id has a local row.
	 * Otherwise it returns the missing ids comma-joined in their original order. Example:
	 * "12,15,20" with local rows for 12 and 20 returns "15".
	 */
	public static String getMissingSalesOrders(Scheduling item) {
		List<SalesOrder> soList;
		if (TextUtils.isEmpty(item.salesOrders)) {
			return "tYES";
		}

		String arr[] = item.salesOrders.split(",");
		if (arr == null || arr.length == 0) {
			return "tYES";
		}

		QueryBuilder<SalesOrder> builder = (QueryBuilder<SalesOrder>) DaoManager.getSession()
				.getDao(new SalesOrder()).queryBuilder();

		// ids are passed as bound arguments, not concatenated into the SQL
		StringBuffer buffer = new StringBuffer();
		// For three ids this builds " _id = ? or _id = ? or _id = ?", and each placeholder binds
		// to the id at the same position in arr.
		buffer.append(" ");
		for(int index = 0; index < arr.length; index++) {
			buffer.append("_id = ?");
			if (index != arr.length - 1) {
				buffer.append(" or ");
			}
		}
		soList = builder.where(new WhereCondition.StringCondition(buffer.toString(), (Object[]) arr)).list();
		if (soList == null) {
			return item.salesOrders;
		}

		// A matching count is taken to mean every id was found. Otherwise each id is checked
		// against the returned rows.
		if (soList.size() == arr.length) {
			return "tYES";
		}

		StringBuffer missing = new StringBuffer();
		Map<String, SalesOrder> soMap = new HashMap<String, SalesOrder>();
		for(SalesOrder soItem : soList) {
			// docEntry is turned into a string so the keys compare directly with the split id
			// strings.
			soMap.put(soItem.docEntry+"", soItem);
		}

		for(int index = 0; index < arr.length; index++) {
			if (!soMap.containsKey(arr[index])) {
				if (missing.length() > 0) {
					missing.append(",");
				}
				missing.append(arr[index]);
			}
		}

		return missing.toString();
	}

	/**
	 * Order matters here. The offline follow-up is dropped first so it is not saved, then the
	 * object is rebuilt from JSON, the upload-failure flag is cleared, and the object is marked as
	 * stored in SQLite and saved. Last, it is removed from the cached ticket list, so
	 * isServiceCallInList no longer finds it and later online saves go to the data service.
	 */
	public static void markServiceCallSynced(ServiceCall serviceCall) {
		SchedulingHelper.removeOfflineFollowUp(serviceCall);
		serviceCall.jsonToBO();
		serviceCall.setFailToBeUploaded(false);
		serviceCall.setIsSaveToSQLite(true);
		serviceCall.save();
		CachedTicketList.getInstance().removeByKey(serviceCall.getKeyValue());
	}

	public static String getAddressDisplay(Scheduling item) {
		return TextUtils.isEmpty(item.addressDisplay) ? ResourceUtils.getString(R.string.NO_LOCATION) : item.addressDisplay;
	}

	/**
	 * Joins date and time with a space, then reformats from DATE_TIME_FORMAT into the short
	 * display format. getCheckOutDateTime does the same with the check-out fields.
	 */
	public static String getCheckInDateTime(Scheduling item) {
		String strCheckInDateTime = DateUtils.convert(String.format("%s %s", item.checkInDate, item.checkInTime) , DateUtils.DATE_TIME_FORMAT, DateUtils.displayDateTimeShortFormat);
		return strCheckInDateTime;
	}

	public static String getCheckOutDateTime(Scheduling item) {
		String strCheckInDateTime = DateUtils.convert(String.format("%s %s", item.checkOutDate, item.checkOutTime) , DateUtils.DATE_TIME_FORMAT, DateUtils.displayDateTimeShortFormat);
		return strCheckInDateTime;
	}

	/**
	 * Gives the contract ID, followed by " - " and the formatted end date when one is present.
	 * With no contract ID it gives an empty string.
	 */
	public static String getContractInfo(Scheduling item) {
		if (!StringUtils.isNullOrEmpty(item.serviceCall.contractID)) {
			StringBuilder builder = new StringBuilder(item.serviceCall.contractID);
			if (!StringUtils.isNullOrEmpty(item.serviceCall.contractEndDate)) {
				Date contractEndDate = DateUtils.parseDate(DateUtils.DATE_FORMAT, item.serviceCall.contractEndDate);
				builder.append(" - ");
				builder.append(DateUtils.formatDisplayDate(contractEndDate));
			}
			return builder.toString();
		}
		return "";
	}

	public static String getCustomerNameOrCode(Scheduling item) {
		return TextUtils.isEmpty(item.serviceCall.customerName) ? item.serviceCall.customerCode : item.serviceCall.customerName;
	}

    public static String getHistoryStartDateTime(ServiceHistoryScheduling item) {
        // Adding the char ' ' to a String concatenates it, producing "date time" for
        // DATE_TIME_FORMAT.
        Date startDateTime = DateUtils.parseDate(DateUtils.DATE_TIME_FORMAT, item.startDate + ' ' + item.startTime);
		String longDateTime = DateUtils.formatLongDateTime(startDateTime);
        return longDateTime;
    }

	public static String getStartTimeText(Scheduling item) {
		return DateUtils.convert(item.startTime, DateUtils.TIME_FORMAT, DateUtils.displayTimeFormat);
	}

	/**
	 * Floating-point division keeps fractions, so 5,400,000 / 3,600,000 gives "1.5" rather than
	 * "1".
	 */
	private static String formatQuotient(long milliseconds, long base) {
		double divideResult = (double) milliseconds / base;
		return Double.toString(divideResult);
	}

	public static String getActualDurationText(Scheduling item) {
		// A null actualDuration becomes an empty string, so the result starts with the separating
		// space.
		return String.format("%s %s", item.actualDuration == null ? "" : item.actualDuration
				, ActualDurationTypeList.getDescription(item.actualDurationType));
	}

	/**
	 * Copies the source, then resets it into a fresh open line: no id or user fields, no check-in
	 * or check-out data, and a 15-minute window starting now. The remark combines the service
	 * call's doc number with the source remark. The copy must carry a non-null serviceCall,
	 * because the new line is appended to that call's schedulings.
	 */
	public static Scheduling createFollowUp(Scheduling source) {
		Scheduling scheduling = new Scheduling();

		scheduling.copyFrom(source);
		
		scheduling.udfs = new ArrayList<>();
		
		//set to default scheduling 'action'
		scheduling.id = null;
		scheduling.lineNum = SchedulingHelper.getMaxLineNum(source) + 1;
		scheduling.isClosed = "tNO";
		scheduling.checkInDate = "";
    	scheduling.checkInTime = "";
    	scheduling.checkInLocation = "";
    	scheduling.checkInLatitude = "";
    	scheduling.checkInLongitude = "";
    	scheduling.checkOutDate = "";
    	scheduling.checkOutTime = "";
		Date startDate = new Date();
		Date endDate = DateUtils.add(startDate, Calendar.MINUTE, 15);
		scheduling.startDate = DateUtils.DATE_FORMAT.format(startDate);
		scheduling.endDate = DateUtils.DATE_FORMAT.format(endDate);
		scheduling.startTime = DateUtils.TIME_FORMAT.format(startDate);
		scheduling.endTime = DateUtils.TIME_FORMAT.format(endDate);
		scheduling.duration = String.format("%s", 15.0);
    	scheduling.durationType = "du_Minuts";
    	scheduling.remark = String.format(ResourceUtils.getString(R.string.FOLLOW_UP_REMARKS), source.serviceCall.docNum,
    			StringUtils.isNullOrEmpty(source.remark) ? "" :source.remark);
		scheduling.init();
		
		scheduling.saveOriginalJson();
		scheduling.serviceCall.schedulings.add(scheduling);
		scheduling.serviceCall.init();
		scheduling.getOriginalJson();
		
		// Only follow-ups created offline are flagged, and removeOfflineFollowUp is the method
		// that later finds and deletes them.
		if(! NetworkUtils.isOnline()) {
			scheduling.offlineFollowUp = "tYES";
		}
		return scheduling;
	}
	
	/**
	 * Steps one day at a time from startTime while the current point compares earlier than
	 * endTime. Each step adds a counter for the normalized day. If startTime is not earlier than
	 * endTime, the result is empty.
	 */
	public static DateCounter[] createTimeSlots(Date startTime, Date endTime) {
		List<DateCounter> timeSlot = new LinkedList<DateCounter>();

		Date cur = startTime;
		while (DateUtils.compareDates(cur, endTime) < 0) {
			Date day = DateUtils.normalizeDate(cur);
			timeSlot.add(new DateCounter(day));
			cur = DateUtils.add(cur, Calendar.DATE, 1);
		}

		return timeSlot.toArray(new DateCounter[0]);
	}
	
	/**
	 * Without an endDate the span is one second from the start. Iteration runs from the later of
	 * range_min and start to the earlier of range_max and end, inclusive, one day per step.
	 * Returned dates keep the time of day of the first one.
	 */
	public static Date[] getScheduledDates(Scheduling scheduling, Date range_min, Date range_max) {
		Date start = DateUtils.parseDate(DateUtils.DATE_TIME_FORMAT, scheduling.startDate + ' ' + scheduling.startTime);
		Date end = DateUtils.add(start, Calendar.SECOND, 1);

		
		if (!StringUtils.isNullOrEmpty(scheduling.endDate)) {
			end = DateUtils.parseDate(DateUtils.DATE_TIME_FORMAT, scheduling.endDate + ' ' + scheduling.endTime);
		}


		Date cur = DateUtils.later(range_min, start);
		Date e = DateUtils.earlier(range_max, end);

		List<Date> buffer = new LinkedList<Date>();
		while (DateUtils.compareDates(cur, e) <= 0) {
			buffer.add(cur);
			cur = DateUtils.add(cur, Calendar.DATE, 1);
		}
		
		return buffer.toArray(new Date[0]);
	}
	
	
	/**
	 * Starts at 0, so an empty list, or one whose line numbers are all zero or below, yields 0.
	 */
	public static long getMaxLineNum(Scheduling scheduling) {
		long max = 0;
		for(int index = 0; index < scheduling.serviceCall.schedulings.size(); index++) {
			if (scheduling.serviceCall.schedulings.get(index).lineNum > max) {
				max = scheduling.serviceCall.schedulings.get(index).lineNum;
			}
		}
		return max;
	}

	public static String nullToEmpty(String string)
	{
		return string == null ? "" : string;
	}

	public static String getPriorityLabel(String priority) {
		int resId;
		if (SchedulingHelper.isMediumPriority(priority)) {
			resId = R.string.PRIORITY_SERVICE_MEDIUM;
		} else if (SchedulingHelper.isHighPriority(priority)) {
			resId = R.string.PRIORITY_HIGH;
		} else {
			resId = R.string.PRIORITY_LOW;
		}
		return ResourceUtils.getString(resId);
	}

	public static String getStartDateTimeText(Scheduling item) {
		String strStartDateTime = DateUtils.convert(String.format("%s %s", item.startDate, item.startTime) , DateUtils.DATE_TIME_FORMAT, DateUtils.displayDateTimeLongFormat);
		return strStartDateTime;
	}

	/**
	 * Reformats the time into the display date-time format and returns the text after the first
	 * space. If there is no space it returns an empty string.
	 */
	public static String getStartTimeOnly(Scheduling item)
	{
		String strTime = DateUtils.convert(item.startTime, DateUtils.TIME_FORMAT, DateUtils.displayDateTimeFormat);
		String[] arr = strTime.split(" ");
		return arr.length >= 2 ? arr[1] : "";
	}

	public static String getStatusLabel(Scheduling item) {
		int resId = item.isClosed() ? R.string.DOCUMENTSTATUS_CLOSED : R.string.DOCUMENTSTATUS_OPEN ;
		return ResourceUtils.getString(resId);
	}

	public static String getTechnicianDisplayName(Scheduling item) {
		return TextUtils.isEmpty(item.technicianName) ? item.technician : item.technicianName;
	}

	public static String formatDateLong(Date date) {
		// A new formatter is made on each call with a fixed US locale, so month abbreviations do
		// not follow the device language.
		SimpleDateFormat d = new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.US);
		return DateUtils.format(d, date);
	}

	/**
	 * Only the date fields are parsed. The result is true when the start day is earlier than the
	 * end day.
	 */
	public static boolean spansMultipleDays(Scheduling item)
	{
		SimpleDateFormat dateFormat = DateUtils.DATE_FORMAT;
		Date startDate = DateUtils.parseDate(dateFormat, item.startDate);
		Date endDate = DateUtils.parseDate(dateFormat, item.endDate);
		return DateUtils.compareDates(startDate, endDate, true) < 0;
	}

	public static boolean hasContract(Scheduling item) {
		// A contract ID of "0" counts as no contract, the same as null or empty.
		return !StringUtils.isNullOrEmpty(item.serviceCall.contractID) && !item.serviceCall.contractID.equals("0");
	}

	public static boolean isOfflineFollowUp(Scheduling item) {
		// Null-safe; only the exact value "tYES" marks an offline follow-up.
		return item.offlineFollowUp!=null && item.offlineFollowUp.equals("tYES");
	}
}
