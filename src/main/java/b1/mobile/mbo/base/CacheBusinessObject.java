/*
 * Adapts a business object to the DataAccessCallback contract: loadData runs get, the loaded flag
 * answers isDataLoaded, and the object itself is the data.
 */
package b1.mobile.mbo.base;

import app.DataAccessListener;
import dataaccess.DataAccessCallback;

public class CacheBusinessObject extends BaseBusinessObject implements DataAccessCallback {
    @Override
    public boolean isDataLoaded() {
        return isLoaded();
    }

    public void clear() {
        resetLoaded();
    }

    @Override
    public void loadData(DataAccessListener editOptions) {
        get(editOptions);
    }

    public Object getData() {
        return this;
    }
}
