/*
 * Fetches or saves a business object and reports back through a listener; a running operation can
 * be cancelled.
 */
package app;

import b1.mobile.mbo.base.BaseBusinessObject;

public interface DataService {
	void cancel();
	void get(BaseBusinessObject obj, DataAccessListener listener);
	void save(BaseBusinessObject obj, DataAccessListener listener);
}
