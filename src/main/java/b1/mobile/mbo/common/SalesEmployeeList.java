package b1.mobile.mbo.common;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.CachedBusinessObjectList;

/**
 * One shared list of sales employees, created on first use and read from the server.
 */
public class SalesEmployeeList extends CachedBusinessObjectList<SalesEmployee> {

    private static SalesEmployeeList mInstance;

    public static SalesEmployeeList getInstance() {
        if (mInstance == null) {
            mInstance = new SalesEmployeeList();
        }
        return mInstance;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }
}
