package app.format;

import app.mobile.util.DateUtils;

/**
 * Shows a date as the server sends it ("yyyy-MM-dd") in the locale's display format.
 */
public class DateDisplayUtil {

    /**
     * A null or unparsable date gives "".
     */
    public static String formatDate(String serverDate) {
        return DateUtils.convert(serverDate, DateUtils.DATE_FORMAT, DateUtils.DISPLAY_FORMAT);
    }
}
