package b1.mobile.mbo.inventory;

import android.text.TextUtils;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/**
 * Shared list of shipping types, loaded once and then used for code-to-name lookups.
 */
public class ShippingTypeList extends CachedBusinessObjectList<ShippingType> {

    private static ShippingTypeList mInstance = null;

    public static ShippingTypeList getInstance() {
        if (mInstance == null) {
            mInstance = new ShippingTypeList();
        }
        return mInstance;
    }

    /**
     * Never triggers a load. A null or empty code, or one that no entry has, gives "".
     */
    public String getBONameByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        for (ShippingType shippingType : mCollection) {
            if (code.equals(shippingType.code)) {
                return shippingType.name;
            }
        }
        return "";
    }
}
