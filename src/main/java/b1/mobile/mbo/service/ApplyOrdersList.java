package b1.mobile.mbo.service;

import java.util.ArrayList;

/**
 * The sales orders of a service call that can be applied to one of its schedulings.
 */
public class ApplyOrdersList extends ServiceOrderList {

    /**
     * Restricts the list to the orders listed in the service call's inventory expenses. A
     * scheduling without a service call, or a call without expenses, leaves no doc entries.
     */
    public void setFilters(Scheduling scheduling) {
        docEntries = new ArrayList<Long>();
        ServiceCall serviceCall = scheduling.serviceCall;
        if (serviceCall != null && serviceCall.serviceCallInventoryExpenses != null) {
            for (ServiceCallInventory expense : serviceCall.serviceCallInventoryExpenses) {
                docEntries.add(expense.docEntry);
            }
        }
    }
}
