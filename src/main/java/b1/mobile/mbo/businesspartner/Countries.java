package b1.mobile.mbo.businesspartner;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/**
 * One shared list of all countries, created on first use. A server load is stored locally, so the
 * list also loads offline.
 */
public class Countries extends CachedBusinessObjectList<Country> {

    private static Countries mInstance;

    public static Countries getInstance() {
        if (mInstance == null) {
            mInstance = new Countries();
        }
        return mInstance;
    }

    @Override
    public void save() {
        for (Country country : mCollection) {
            country.save();
        }
    }
}
