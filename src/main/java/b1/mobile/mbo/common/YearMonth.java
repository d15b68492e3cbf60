/*
 * A mutable year plus a 1-based month (1 to 12). It steps forward and back with year wrap-around,
 * gives the first day of the month as a Date, and converts to and from an integer key of
 * year*100+month.
 */
package b1.mobile.mbo.common;

import app.mobile.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class YearMonth {
    private int year;
    private int month;

    public YearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    @Override
    public YearMonth clone() {
        return new YearMonth(getYear(), getMonth());
    }

    public boolean isSame(YearMonth monthItem) {
        if (monthItem == null) {
            return false;
        }
        return this.year == monthItem.getYear() && this.month == monthItem.getMonth();
    }

    public Date firstDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 is set as 2. The time of day keeps the
        // current clock value from getInstance.
        calendar.set(this.year, this.month - 1, 1);
        return calendar.getTime();
    }

    public void nextMonth() {
        this.month++;
        // Stepping past month 12 gives month 1 of the next year; previousMonth does the reverse
        // from month 1 to month 12.
        if (this.month > 12) {
            this.month = 1;
            this.year++;
        }
    }

    public void previousMonth() {
        this.month--;
        if (this.month <= 0) {
            this.month = 12;
            this.year--;
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int toKey() {
        // The month always takes the last two digits, so month 3 of year Y gives Y*100+3, and keys
        // sort in time order. fromKey splits the key back apart with /100 and %100.
        return this.year * 100 + this.month;
    }

    public static YearMonth fromKey(int key) {
        int year = key / 100;
        int month = key % 100;
        return new YearMonth(year, month);
    }

    public static Integer keyOf(Date date) {
        YearMonth yearMonth = YearMonth.fromDate(date);
        return yearMonth.toKey();
    }

    public static YearMonth fromDate(Date date) {
        int year = DateUtils.getYear(date);
        // the month from DateUtils is zero-based
        int month = DateUtils.getMonth(date) + 1;
        return new YearMonth(year, month);
    }
}
