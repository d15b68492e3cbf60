/*
 * Typed list of Crystal reports that reads through DataAccessObject, marks itself as a Crystal
 * object and requires an SLD login before loading.
 */
package b1.mobile.mbo.analytics;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.Iterator;

/**
 * Crystal Report list
 */
public class CrystalReportList extends BaseBusinessObjectList<CrystalReport>
{
    @Override
    public Class<? extends DataService> getReadDataAccessClass()
    {
        return DataAccessObject.class;
    }

    @Override
    public boolean isCRObject()
    {
        return true;
    }

    @Override
    public Iterator<CrystalReport> iterator()
    {
        // Iterates the inherited mCollection directly, so changes to it during iteration affect
        // the loop.
        return mCollection.iterator();
    }

    @Override
    public boolean needLoginToSLD()
    {
        return true;
    }
}
