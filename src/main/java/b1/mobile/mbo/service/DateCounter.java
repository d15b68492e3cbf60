/*
 * Pairs a date with a running count and turns it into a list label. Today's entry shows the
 * localized TODAY text, and any other date shows as US-style month, day and year; both are
 * followed by the count in parentheses. Instances are ordered by date through
 * DateUtils.compareDates, and clone builds its copy through the constructor, which clones the
 * passed Date.
 */
package b1.mobile.mbo.service;

import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date together with a counter.
 */
public class DateCounter implements Comparable<Object>, Cloneable {

    private Date date = null;
    private Long count = 0L;
    private boolean selected = false;

    /**
     * The argument must not be null, since clone is called on it.
     */
    public DateCounter(Date date) {
        this.date = (Date) date.clone();
    }

    public String toLabel() {
        String DateLabel, Label1, Label2;
        Calendar cal = DateUtils.getCalendar();
        Date today = cal.getTime();

        SimpleDateFormat sdf = DateUtils.DATE_FORMAT;
        Label2 = sdf.format(this.date);
        Label1 = sdf.format(today);
        // Both dates are formatted with the same shared DATE_FORMAT, so the today branch is taken
        // exactly when the two formatted texts match.
        if (Label2.equals(Label1)) {
            // Today's date is shown as "TODAY (count)"
            DateLabel = ResourceUtils.getString(R.string.TODAY);
            // %02d pads the count to at least two digits: a count of 5 prints as (05), while 123
            // prints as (123).
            return String.format("%s (%02d)", DateLabel, (count == null ? 0L : count));
        } else {
            Label2 = DateUtils.format(new SimpleDateFormat("MMM d, yyyy", Locale.US), this.date);
            return String.format("%s (%02d)", Label2, (count == null ? 0L : count));
        }
    }

    public Long getCount() {
        return this.count;
    }

    public Date getDate() {
        return this.date;
    }

    @Override
    public Object clone() {
        return new DateCounter(date);
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof DateCounter) {
            DateCounter other = (DateCounter) another;

            return DateUtils.compareDates(this.date, other.date, true);
        } else
            return 1;
    }

    public void increment() {
        this.count++;
    }

    @Override
    public String toString() {
        return this.date.toString();
    }
}
