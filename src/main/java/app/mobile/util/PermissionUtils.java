/*
 * Checks the customer and lead permission codes held by the Connect singleton.
 */
package app.mobile.util;

import b1.mobile.mbo.login.Connect;

public class PermissionUtils {


    /**
     * The only two code values that count as permitted.
     */
    static class PermissionCodes
    {
        static long firstCode = 1;
        static long secondCode = 2;

    }

    public static boolean isCustomerPermitted(){
        // A missing or empty code counts as permitted. Otherwise only 1 or 2 pass, so "3" gives
        // false, and a non-numeric code makes Long.valueOf throw NumberFormatException.
        if(StringUtils.isNullOrEmpty(Connect.getInstance().CustomerPermissionCode))
            return true;
        long code = Long.valueOf(Connect.getInstance().CustomerPermissionCode);
        return code == PermissionCodes.firstCode || code == PermissionCodes.secondCode;

    }
    public static boolean isLeadPermitted(){
        if(StringUtils.isNullOrEmpty(Connect.getInstance().LeadPermissionCode))
            return true;
        long code = Long.valueOf(Connect.getInstance().LeadPermissionCode);
        return code == PermissionCodes.firstCode || code == PermissionCodes.secondCode;
    }
}
