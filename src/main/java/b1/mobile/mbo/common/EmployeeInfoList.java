/*
 * Keeps one shared, cached list of employees. After each JSON load it inserts a placeholder "no
 * owner" entry at the front, with an empty ID and a localized last name. getEmployeeNameByCode
 * scans the list for a matching employee ID.
 */
package b1.mobile.mbo.common;

import b1.mobile.mbo.base.CachedBusinessObjectList;
import app.mobile.util.ResourceUtils;

import org.json.JSONException;

import b1.service.mobile.android.R;

public class EmployeeInfoList extends CachedBusinessObjectList<EmployeeInfo> {

    private static EmployeeInfoList mInstance;

    private EmployeeInfoList() {}

    public static EmployeeInfoList getInstance() {
        if (mInstance == null) {
            mInstance = new EmployeeInfoList();
        }
        return mInstance;
    }

    public EmployeeInfo createNoOwnerInfor() {
        EmployeeInfo info = new EmployeeInfo();
        info.EmployeeID = "";
        info.LastName = ResourceUtils.getString(R.string.NO_OWNER);
        return info;
    }
    
    @Override
    public void deserializeFromJSON(Object object) throws JSONException {
        super.deserializeFromJSON(object);
        // Runs after the base load so the placeholder ends up first, ahead of the loaded
        // employees.
        mCollection.add(0, createNoOwnerInfor());
    }

    /**
     * A linear scan that returns the first match's display text. The code "" matches the
     * placeholder, and an unknown code gives null.
     */
    public String getEmployeeNameByCode(String code) {
        for (int i = 0; i < this.size(); i++) {
            EmployeeInfo owner = this.get(i);
            if (owner.EmployeeID.toString().equals(code)) {
                return owner.toString();
            }
        }
        return null;
    }
}
