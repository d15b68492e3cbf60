package model;

/**
 * Anything the data access layer reads or writes and reports to a DataAccessListener.
 */
public interface BusinessObject {
    /**
     * Stops the data access attached to this object, if any; its listener hears no more.
     */
    void cancelDataAccess();
}
