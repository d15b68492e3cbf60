package b1.mobile.mbo.common;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;

/**
 * The add-ons of the mobile service. Always read from the server; nothing is stored locally.
 */
public class AddOnList extends BaseBusinessObjectList<AddOn> {
    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }
}
