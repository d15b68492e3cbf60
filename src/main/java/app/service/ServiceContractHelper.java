/*
 * Turns a ServiceContract's raw codes and dates into the display strings used for it and for each
 * of its lines. The type predicates compare exact code strings with the constant on the left, so a
 * null or unknown code never throws and falls through to the default label.
 */
package app.service;

import android.content.Context;

import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceContractLine;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;
import app.format.DateDisplayUtil;

public class ServiceContractHelper
{
    /**
     * customerDisplay falls back to the customer code when the name is null or empty. Any service
     * type other than "bst_Regular", null included, shows the warranty label. The contract type
     * maps "ct_Customer" to the business partner label, "ct_ItemGroup" to the item group label,
     * and anything else to the serial number label. contracts must be non-null for the loop.
     */
    public static void fillDisplayFields(ServiceContract serviceContract, Context context)
    {
        // display customer name
        serviceContract.customerDisplay = !StringUtils.isNullOrEmpty(serviceContract.customerName) ? serviceContract.customerName : serviceContract.customerCode;
        // service type
        serviceContract.serviceTypeDisplay = ResourceUtils.getString(isRegularServiceType(serviceContract) ? R.string.SERVICE_TYPE_REGULAR : R.string.SERVICE_TYPE_WARRANTY);
        // contract type
        serviceContract.contractTypeDisplay = ResourceUtils.getString(isCustomerContract(serviceContract)
                ? R.string.BUSINESS_PARTNER
                : isItemGroupContract(serviceContract) ? R.string.ITEM_GROUP : R.string.SERIAL_NUMBER);
        serviceContract.startDateDisplay = DateDisplayUtil.formatDate(serviceContract.startDate);
        serviceContract.endDateDisplay = DateDisplayUtil.formatDate(serviceContract.endDate);
        serviceContract.terminationDateDisplay = DateDisplayUtil.formatDate(serviceContract.terminationDate);
        // details
        for (ServiceContractLine line : serviceContract.contracts)
        {
            line.startDateDisplay = DateDisplayUtil.formatDate(line.startDate);
            line.endDateDisplay = DateDisplayUtil.formatDate(line.endDate);
            line.terminationDateDisplay = DateDisplayUtil.formatDate(line.terminationDate);
        }
    }

    public static boolean isCustomerContract(ServiceContract serviceContract)
    {
        return "ct_Customer".equals(serviceContract.contractType);
    }

    public static boolean isItemGroupContract(ServiceContract serviceContract)
    {
        return "ct_ItemGroup".equals(serviceContract.contractType);
    }

    private static boolean isRegularServiceType(ServiceContract serviceContract)
    {
        return "bst_Regular".equals(serviceContract.serviceType);
    }
}
