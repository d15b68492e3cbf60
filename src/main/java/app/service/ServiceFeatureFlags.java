/*
 * Reads service settings from the ServiceBasicData singleton on each call, with nothing cached.
 * The three enable flags are true only when their value is exactly "tYES".
 */
package app.service;

import android.text.TextUtils;

import b1.mobile.mbo.service.ServiceBasicData;

public class ServiceFeatureFlags
{
    public static boolean isActualDurationEnabled()
    {
        return !TextUtils.isEmpty(ServiceBasicData.getInstance().enableActualDuration)
                && "tYES".equals(ServiceBasicData.getInstance().enableActualDuration);
    }

    public static boolean isFollowupEnabled()
    {
        return !TextUtils.isEmpty(ServiceBasicData.getInstance().enableFollowup)
                && "tYES".equals(ServiceBasicData.getInstance().enableFollowup);
    }

    public static boolean isSignatureEnabled()
    {
        return !TextUtils.isEmpty(ServiceBasicData.getInstance().enableSignature)
                && "tYES".equals(ServiceBasicData.getInstance().enableSignature);
    }

    /**
     * The two uniqueness checks compare uniqueSerialNo with different codes, so at most one of
     * them is true; any other value, null included, makes both false.
     */
    public static boolean isMfrSerialNumberUnique()
    {
        return "usn_MfrSerialNumber".equals(ServiceBasicData.getInstance().uniqueSerialNo);
    }

    public static boolean isSerialNumberUnique()
    {
        return "usn_SerialNumber".equals(ServiceBasicData.getInstance().uniqueSerialNo);
    }
}
