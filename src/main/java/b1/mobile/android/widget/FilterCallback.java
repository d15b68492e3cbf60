package b1.mobile.android.widget;

/**
 * Told when the user changes a list filter, so the list is filtered again.
 */
public interface FilterCallback {
    void applyFilter();
}
