/*
 * Callbacks for before and after a data access, with or without the object, and for its success or
 * failure.
 */
package app;

import model.BusinessObject;

public interface DataAccessListener {
	void onPreDataAccess();
	void onPreDataAccess(BusinessObject obj);
	void onPostDataAccess();
	void onPostDataAccess(BusinessObject obj);
	void onDataAccessSuccess(BusinessObject obj);
	void onDataAccessFailed(BusinessObject obj, Throwable exception);
}
