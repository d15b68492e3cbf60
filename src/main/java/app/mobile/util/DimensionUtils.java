/*
 * Converts dp to pixels using display metrics, truncating: 3 dp at density 1.5 gives 4.
 */
package app.mobile.util;

import android.util.TypedValue;

public class DimensionUtils {
    public static int dpToPx(int dp) {
        return (int)    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ResourceUtils.getResources().getDisplayMetrics());
    }
}
