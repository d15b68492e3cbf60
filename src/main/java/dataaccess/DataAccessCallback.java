package dataaccess;

import app.DataAccessListener;

/**
 * Data that loads itself once and is then replayed from memory by the screens that show it.
 */
public interface DataAccessCallback {
    /**
     * The loaded data, as the implementing list holds it.
     */
    Object getData();

    boolean isDataLoaded();

    /**
     * Starts the load; the result goes to the listener.
     */
    void loadData(DataAccessListener listener);
}
