/*
 * Plain holder of a branch ID and name; toString shows only the name, and the read data access
 * class is null.
 */
package b1.mobile.mbo.user;

import app.DataService;
import b1.mobile.mbo.base.BaseBusinessObject;

public class Branch extends BaseBusinessObject {

    public String branchID;
    public String branchName;

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return null;
    }

    public String toString() {
        return branchName;
    }

}
