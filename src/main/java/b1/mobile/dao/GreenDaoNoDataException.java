package b1.mobile.dao;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The local database holds no single row for the object that was read offline.
 */
public class GreenDaoNoDataException extends Exception {
    public GreenDaoNoDataException(BaseBusinessObject businessObject) {
        super("no local data for " + businessObject.getClass().getSimpleName());
    }
}
