package app.mobile.util;

import java.util.Collection;

/**
 * Builds "field is one of these numbers" conditions, for the server's OData filter and for the
 * local SQLite query. The values are numbers, so they are written without quotes.
 */
public class FilterUtils {

    /**
     * OData filter, e.g. "(DocEntry eq 12 or DocEntry eq 15)".
     */
    public static String buildFilter(String field, Collection<Long> values) {
        StringBuilder builder = new StringBuilder("(");
        for (Long value : values) {
            if (builder.length() > 1) {
                builder.append(" or ");
            }
            builder.append(field).append(" eq ").append(value);
        }
        return builder.append(")").toString();
    }

    /**
     * SQL condition, e.g. "DOC_ENTRY IN (12,15)".
     */
    public static String buildQuery(String column, Collection<Long> values) {
        StringBuilder builder = new StringBuilder();
        for (Long value : values) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(value);
        }
        return column + " IN (" + builder + ")";
    }
}
