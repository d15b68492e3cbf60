/*
 * List counterpart of the cached object: loadData runs get, getData exposes the backing ArrayList
 * itself, and clear drops both the elements and the loaded flag, so isDataLoaded reports false
 * again.
 */
package b1.mobile.mbo.base;

import app.DataAccessListener;
import dataaccess.DataAccessCallback;

public class CachedBusinessObjectList<T extends BaseBusinessObject> extends BaseBusinessObjectList<T>
        implements DataAccessCallback {
    @Override
    public void loadData(DataAccessListener editOptions) {
        get(editOptions);
    }

    public Object getData() {
        return mCollection;
    }

    @Override
    public boolean isDataLoaded() {
        return isLoaded();
    }

    @Override
    public void clear() {
        resetLoaded();
        mCollection.clear();
    }

    @Override
    public String queryStatement() {
        return "";
    }
}
