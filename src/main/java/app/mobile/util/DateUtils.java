package app.mobile.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing, formatting and arithmetic. The server formats (dates "yyyy-MM-dd", times "HH:mm")
 * are fixed; the display formats follow the device locale and are rebuilt by onLocaleChanged.
 * The formats are shared instances.
 */
public class DateUtils {

    /**
     * Dates as the server sends and expects them. Text in these formats sorts in time order.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    /**
     * Date stamp in file names, e.g. "20240305".
     */
    public static final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public static DateFormat DISPLAY_FORMAT;
    public static DateFormat displayTimeFormat;
    /**
     * The time followed by the am/pm marker, e.g. "09:30 AM".
     */
    public static DateFormat displayDateTimeFormat;
    public static DateFormat displayDateTimeShortFormat;
    public static DateFormat displayDateTimeLongFormat;
    public static DateFormat weekdayFormat;
    public static DateFormat monthYearFormat;

    private static Date filterStartDate;
    private static Date filterEndDate;

    static {
        onLocaleChanged();
    }

    public static void onLocaleChanged() {
        DISPLAY_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM);
        displayTimeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
        displayDateTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        displayDateTimeShortFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        displayDateTimeLongFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
        weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    }

    /**
     * The current date and time.
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /**
     * Null when the text is null or does not parse.
     */
    public static Date parseDate(SimpleDateFormat format, String text) {
        if (text == null) {
            return null;
        }
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Re-formats text from one format to another. Text that does not parse gives "".
     */
    public static String convert(String text, SimpleDateFormat from, DateFormat to) {
        Date date = parseDate(from, text);
        return date == null ? "" : to.format(date);
    }

    /**
     * A null date gives "".
     */
    public static String format(DateFormat format, Date date) {
        return date == null ? "" : format.format(date);
    }

    public static String formatDisplayDate(Date date) {
        return format(DISPLAY_FORMAT, date);
    }

    public static String formatLongDateTime(Date date) {
        return format(displayDateTimeLongFormat, date);
    }

    /**
     * Formats with the locale's date and time styles, e.g. DateFormat.MEDIUM (2) and
     * DateFormat.SHORT (3).
     */
    public static String formatDateTime(Date date, int dateStyle, int timeStyle) {
        return format(DateFormat.getDateTimeInstance(dateStyle, timeStyle), date);
    }

    /**
     * Today in the server date format.
     */
    public static String getCurrentDate() {
        return DATE_FORMAT.format(new Date());
    }

    public static String getCurrentDate(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /**
     * Adds amount units of the Calendar field, e.g. add(date, Calendar.DATE, 1).
     */
    public static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * The start of the date's day.
     */
    public static Date normalizeDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date normalizeDate(SimpleDateFormat format, String text) {
        Date date = parseDate(format, text);
        return date == null ? null : normalizeDate(date);
    }

    /**
     * -1, 0 or 1 as first is before, equal to or after second.
     */
    public static int compareDates(Date first, Date second) {
        return first.compareTo(second);
    }

    /**
     * With dayOnly the times of day are ignored, so two times on the same day compare equal.
     */
    public static int compareDates(Date first, Date second, boolean dayOnly) {
        if (dayOnly) {
            return normalizeDate(first).compareTo(normalizeDate(second));
        }
        return first.compareTo(second);
    }

    /**
     * The later of the two; a null date yields the other.
     */
    public static Date later(Date first, Date second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        return first.after(second) ? first : second;
    }

    /**
     * The earlier of the two; a null date yields the other.
     */
    public static Date earlier(Date first, Date second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        return first.before(second) ? first : second;
    }

    /**
     * Whole calendar days from second to first, negative when first is the earlier day.
     */
    public static int daysBetween(Date first, Date second) {
        // Rounded, so a day made 23 or 25 hours long by a daylight saving change still counts once.
        long millis = normalizeDate(first).getTime() - normalizeDate(second).getTime();
        return (int) Math.round(millis / 86400000.0);
    }

    /**
     * True when the date's day lies within start to end, both days included. A missing bound
     * gives false.
     */
    public static boolean isBetween(Date start, Date end, Date date) {
        if (start == null || end == null) {
            return false;
        }
        return compareDates(start, date, true) <= 0 && compareDates(date, end, true) <= 0;
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Zero-based, as Calendar.MONTH.
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * The day of the month, the key of a day within its month.
     */
    public static int toDayKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The shared date filter window; null while no window is set.
     */
    public static Date getFilterStartDate() {
        return filterStartDate;
    }

    public static Date getFilterEndDate() {
        return filterEndDate;
    }
}
