package app.mobile.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utility class for String operations.
 */
public class StringUtils {

    public static String nullToEmpty(String text) {
        return text == null? "" : text;
    }

    /**
     * Compares one.toString() with two, so equalsSafe(5, "5") is true but equalsSafe("5", 5) is
     * false.
     */
    public static boolean equalsSafe(Object one, Object two) {
        if (one == null && two == null) {
            return true;
        }
        if (one == null || two == null) {
            return false;
        }

        return one.toString().equals(two);
    }

    /**
     * Format string with given arguments.
     * @param message
     * @param args
     * @return
     */
    public static String format(String message, Object... args) {
        // Always formats with US locale
        return String.format(Locale.US, message, args);
    }

    /*
    * getAuthority
    */
    public static String getAuthority(String url) {
        String authority = null;
        try {
            URL link = new URL(url);
            authority = link.getAuthority();
        } catch (MalformedURLException e) {
            Logger.error(e, e.getMessage());
        }
        return authority;
    }


    /**
     * Check if string is integer value or not.
     * @param s
     * @return True if string is integer, False - otherwise
     */
    public static boolean isInteger(String s) {
        // Values outside int range, e.g. "2147483648", and null both give false.
        boolean ret = false;
        try {
            Integer.parseInt(s);
            ret = true;
        } catch (Exception ex) {
            ;
        }
        return ret;
    }

    /**
     * Check if string is null or empty
     * @param s
     * @return True if string is null or empty, False - otherwise
     */
    public static boolean isNullOrEmpty(String s) {
        return (s == null) || "".equals(s);
    }

    /**
     * Check if string is null, empty or has only whitespace characters
     *
     * @param value string to check
     * @return True if string is null, empty or contains only whitespace characters, false otherwise
     */
    public static boolean isBlank(String value) {
        return value == null || "".equals(value) || "".equals(value.trim());
    }

    /**
     * Join array elements from start to end index, skipping null or empty ones, with delimiter between.
     * @param array
     * @param delimiter
     * @return
     */
    public static String join(String[] array, int start, int end, String delimiter) {
        // Indices are clamped into the array and end is inclusive. {"a", "", "b"} from 0 to 2 with
        // "," gives "a,b". A null or empty array gives "".
        StringBuilder sb = new StringBuilder("");
        if (start < 0) {
            start = 0;
        }
        if (end < 0) {
            end = 0;
        }
        if (end < start) {
            end = start;
        }
        if (delimiter == null) {
            delimiter = "";
        }
        if ((array != null) && (array.length > 0)) {
            if (start >= array.length) {
                start = array.length - 1;
            }
            if (end >= array.length) {
                end = array.length - 1;
            }
            for (int i = start; i <= end; ++i) {
                if ((array[i] == null) || ("".equals(array[i]))) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(delimiter);
                }
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Format double value to currency format string
     * @param value
     * @return
     */
    public static String formatCurrency(String value) {
        // Rounds to whole units with half-even rounding, e.g. "1234.5" gives "1,234" in a US
        // locale.
        return formatNumber(value, 0, 0);
    }

    /**
     * Format double value to money format string
     * @param value
     * @return
     */
    public static String formatMoney(String value) {
        // Keeps two to six decimals, e.g. "1234.5" gives "1,234.50" in a US locale.
        return formatNumber(value, 6, 2);
    }

    public static String formatNumber(String value, int maxFraction, int minFraction) {
        // Uses the default locale's currency pattern with the symbol blanked. Non-breaking spaces
        // left by the symbol or grouping are stripped.
        final NumberFormat currency = NumberFormat.getCurrencyInstance();

        final DecimalFormat df = (DecimalFormat) currency;
        DecimalFormatSymbols formatSymbols = df.getDecimalFormatSymbols();
        formatSymbols.setCurrencySymbol("");

        df.setDecimalFormatSymbols(formatSymbols);
        currency.setMaximumFractionDigits(maxFraction);
        currency.setMinimumFractionDigits(minFraction);

        // Unparsable or null input formats as zero. NumberFormatException is caught as
        // IllegalArgumentException.
        String result = currency.format(0.0d);
        try {
            result = currency.format(Double.parseDouble(value));
        } catch (final NullPointerException | IllegalArgumentException | ArithmeticException ex) {
            Logger.info(ex.getMessage());
        }
        result = result.trim().replaceAll("\u00a0", "").trim();
        return result;
    }

    /**
     * Parse double value
     *
     * @param str
     * @return parsed value or Double.NaN if value can't be parsed
     */
    public static Double parseDoubleOrNaN(String str) {

        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /**
     * Parse integer value
     *
     * @param str
     *            string representation of integer value
     * @return string value converted to integer of -1 if value can't be parsed
     */
    public static int parseIntOrMinusOne(String str) {
        // A literal "-1" gives the same result as a parse failure.
        try {
            return Integer.valueOf(Integer.parseInt(str));
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * Parse long value
     *
     * @param str
     *            string representation of long value
     * @return string value converted to long of -1 if value can't be parsed
     */
    public static long parseLongOrMinusOne(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return -1;
        }
    }
}
