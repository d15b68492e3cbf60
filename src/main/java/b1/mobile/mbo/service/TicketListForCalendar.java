/*
 * Works out, per month, the set of days that carry open schedulings, and returns the schedulings
 * overlapping a given date and duration. A request for a month empties the list, sets the window
 * from that month's first day to the next month's first day and loads calls; on success it may
 * merge the tickets held by CachedTicketList, refreshes mCachedData for the previous, current and
 * next month, and hands the current month's entry to the callback. mCachedData persists across
 * requests until clearCache.
 */
package b1.mobile.mbo.service;

import app.mobile.util.NetworkUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.CollectionUtils;
import app.service.SchedulingFilter;
import app.service.SchedulingHelper;
import core.mobile.android.AppContext;
import app.DataAccessListener;
import b1.mobile.mbo.common.YearMonth;
import model.BusinessObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class TicketListForCalendar extends TicketList {


    public interface PrefetchCallback {
        void onPrefetched(HashMap<Integer, SortedSet<Integer>> data);
    }

    /**
     * Month key to sorted day keys of dates that have open schedulings.
     */
    private HashMap<Integer, SortedSet<Integer>> mCachedData = new HashMap<>();

    private static TicketListForCalendar sInstance = null;

    private void addKeysToCache(Integer...keys) {
        for (Integer key : keys) {
            // Existing months keep their sets; only absent months get a new empty set ordered by
            // getComparator.
            if (!isDataAvailable(key)) {
                mCachedData.put(key, new TreeSet<Integer>(getComparator()));
            }
        }
    }

    public void clearCache() {
        mCachedData.clear();
    }

    private static Comparator<Integer> getComparator() {
        return new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return (lhs == null ? 0 : lhs) - (rhs == null ? 0 : rhs);
            }
        };
    }

    /**
     * Returns a map holding only the requested month, or an empty map when that month is not
     * cached.
     */
    private HashMap<Integer, SortedSet<Integer>> getDataFromCache(Integer key) {
        HashMap<Integer, SortedSet<Integer>> result = new HashMap<>();
        if (isDataAvailable(key)) {
            result.put(key, mCachedData.get(key));
        }
        return result;
    }

    /**
     * Window end: the normalized first day of the month after monthKey, so with the start it spans
     * one month.
     */
    private Date getEndDateForPrefetch(Integer monthKey) {
        YearMonth endMonth = YearMonth.fromKey(monthKey);
        endMonth.nextMonth();
        return DateUtils.normalizeDate(endMonth.firstDay());
    }

    public static TicketListForCalendar getInstance() {
        if (sInstance == null) {
            sInstance = new TicketListForCalendar();
        }
        return sInstance;
    }

    private Date getStartDateForPrefetch(Integer monthKey) {
        return DateUtils.normalizeDate(YearMonth.fromKey(monthKey).firstDay());
    }

    private boolean isDataAvailable(Integer monthKey) {
        return mCachedData.containsKey(monthKey);
    }

    private Date keyToDate(Integer monthKey) {
        return DateUtils.normalizeDate(YearMonth.fromKey(monthKey).firstDay());
    }

    private void loadDataFromRemote(final Integer currentMonthKey, final PrefetchCallback callback) {
        clear();

         // Set before get so the request properties and the scheduling overlap filter both cover
         // this month.
         setStartDateTime(getStartDateForPrefetch(currentMonthKey));
        setEndDateTime(getEndDateForPrefetch(currentMonthKey));


        // Without multiple schedulings nothing is loaded and the callback gets null, as on
        // failure.
        if (ServiceBasicData.getInstance().isNotEnableMultipleSchedulings())
        {
            if (callback != null) {
                callback.onPrefetched(null);
            }

        }
        else
        {
        get(new DataAccessListener() {
            @Override
            public void onDataAccessFailed(BusinessObject businessObject, Throwable error) {
                if (callback != null) {
                    callback.onPrefetched(null);
                }
            }

            @Override
            public void onDataAccessSuccess(BusinessObject businessObject) {
                final boolean isOnlineMode = NetworkUtils.isOnline();
                if (isOnlineMode)
                {


                    // When online, the tickets and schedulings held by CachedTicketList are
                    // appended to the freshly loaded ones.
                    TicketList cachedTicketList = CachedTicketList.getInstance().getTicketList();
                    mCollection.addAll(cachedTicketList);
                    schedulings.addAll(getSchedulings(cachedTicketList));

                }
                AppContext.getInstance();
                // Without multiple-scheduling support the schedulings are recomputed from
                // mCollection with this list's technician and window filter, replacing what was
                // appended above.
                if (!AppContext.getApplication().supportsMultipleScheduling()) {
                    initScheduling();
                }

                // Remove caches
                removeKeysInCache(currentMonthKey, previousKey(currentMonthKey), nextKey(currentMonthKey));

                // Cache current new data
                addKeysToCache(currentMonthKey, previousKey(currentMonthKey), nextKey(currentMonthKey));

                // Removing and re-adding the three months leaves each with a fresh empty set, so
                // days from an earlier load do not linger; days are then refilled over the window
                // from the previous month's first day to the next month's first day.
                Date caculateCachedStartDateTime = keyToDate(previousKey(currentMonthKey));
                Date caculateCachedEndDateTime = getEndDateForPrefetch(currentMonthKey);

                updateCacheByTicketList(TicketListForCalendar.this,
                        caculateCachedStartDateTime, caculateCachedEndDateTime);

                if (callback != null) {
                    // Only the requested month is passed on, though three months were refreshed.
                    callback.onPrefetched(getDataFromCache(currentMonthKey));
                }
            }

            @Override
            public void onPostDataAccess(BusinessObject businessObject) {
            }

            @Override
            public void onPostDataAccess() {
            }

            @Override
            public void onPreDataAccess(BusinessObject businessObject) {
            }

            @Override
            public void onPreDataAccess() {
            }
        });
        }
    }

    private Integer nextKey(Integer key) {
        YearMonth ym = YearMonth.fromKey(key);
        ym.nextMonth();
        return ym.toKey();
    }

    /**
     * Steps one millisecond back from the month's first day, which lands on the last day of the
     * month before, and takes that month's key.
     */
    private Integer previousKey(Integer key) {
        YearMonth ym = YearMonth.fromDate(new Date(keyToDate(key).getTime() - 1));
        return ym.toKey();
    }

    private void removeKeysInCache(Integer...keys) {
        for (Integer key : keys) {
            if (isDataAvailable(key)) {
                mCachedData.remove(key);
            }
        }
    }

    public void getDayListWithTickets(final YearMonth month, final PrefetchCallback callback) {
        loadDataFromRemote(month.toKey(), callback);
    }

    public void getDayListWithTickets(final Date date, final PrefetchCallback callback) {
        getDayListWithTickets(YearMonth.fromDate(date), callback);
    }

    /**
     * Keeps the schedulings that SchedulingFilter.overlapsDate reports for date and duration;
     * getSchedulings may first rebuild the list when it is empty.
     */
    public List<Scheduling> getSchedulingListBelongDateAndDuration(Date date,int duration ){
        ArrayList<Scheduling> result = new ArrayList<Scheduling>();
        List<Scheduling> schedulings = getSchedulings();
        for (Scheduling scheduling : schedulings) {
            if (SchedulingFilter.overlapsDate(scheduling,date,duration))
            {
                result.add(scheduling);
            }
        }

        return result;

    }

    /**
     * Closed schedulings are skipped; each other one is expanded by SchedulingHelper into its
     * dates between startDate and endDate, and each date adds its day key under its month key.
     * Months not yet cached get a set in natural Integer order.
     */
    public void updateCacheByTicketList(TicketList ticketList, Date startDate, Date endDate) {
        if (CollectionUtils.isNotEmpty(ticketList.getSchedulings())) {
            Iterator<Scheduling> si = ticketList.getSchedulings().iterator();
            while (si.hasNext()) {
                Scheduling scheduling = si.next();
                if(scheduling.isClosed())
                    continue;

                Date[] dates = SchedulingHelper.getScheduledDates(
                        scheduling, startDate, endDate);
                for (Date date : dates) {
                    Integer monthKey = YearMonth.keyOf(date);
                    if (!mCachedData.containsKey(monthKey)) {
                        mCachedData.put(monthKey, new TreeSet<Integer>());
                    }
                    SortedSet<Integer> dayKeys = mCachedData.get(monthKey);
                    int dayKey = DateUtils.toDayKey(date);
                    if (!dayKeys.contains(dayKey)) {
                        dayKeys.add(dayKey);
                    }
                }
            }
        }
    }
}
