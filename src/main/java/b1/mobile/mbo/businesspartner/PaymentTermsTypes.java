package b1.mobile.mbo.businesspartner;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.CachedBusinessObjectList;

/**
 * One shared list of payment terms, created on first use and read from the server.
 */
public class PaymentTermsTypes extends CachedBusinessObjectList<PaymentTermsType> {

    private static PaymentTermsTypes mInstance;

    public static PaymentTermsTypes getInstance() {
        if (mInstance == null) {
            mInstance = new PaymentTermsTypes();
        }
        return mInstance;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }
}
