/*
 * Holds JSON strings for the user-defined fields of each business object type in one
 * PreferenceStore, reached through a single lazily created instance. Each getter reads one fixed
 * key; only service orders and ticket details can be written here.
 */
package app.mobile.util;

import core.mobile.android.AppContext;
import core.mobile.android.Application;

public class UdfPreferences {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile UdfPreferences instance;
    private PreferenceStore preferences;

    private UdfPreferences() {
        final Application application = AppContext.getInstance().getApplication();
        // The store is built on the first getInstance call, so AppContext must already hold the
        // application by then.
        preferences = new PreferenceStore(application);
    }

    public static UdfPreferences getInstance() {
        // Checked once without the lock for speed and again inside it, so two threads racing here
        // create only one instance.
        if (instance == null) {
            synchronized (UdfPreferences.class) {
                if (instance == null) {
                    instance = new UdfPreferences();
                }
            }
        }
        return instance;
    }

    public String getActivityJson() {
        return preferences.getString("pref_udf_activity_json");
    }

    public String getBpJson() {
        return preferences.getString("pref_udf_bp_json");
    }

    public String getContactPersonJson() {
        return preferences.getString("pref_udf_contact_person_json");
    }

    public String getDeliveryJson() {
        return preferences.getString("pref_udf_delivery_json");
    }

    public String getDeliveryLineJson() {
        return preferences.getString("pref_udf_delivery_line_json");
    }

    public String getInventoryJson() {
        return preferences.getString("pref_udf_inventory_json");
    }

    public String getSalesInvoiceLineJson() {
        return preferences.getString("pref_udf_sales_invoice_line_json");
    }

    public String getSalesInvoiceJson() {
        return preferences.getString("pref_udf_sales_invoice_json");
    }

    public String getOpportunityJson() {
        return preferences.getString("pref_udf_opportunity_json");
    }

    public String getOrderJson() {
        return preferences.getString("pref_udf_order_json");
    }

    public String getQuotationJson() {
        return preferences.getString("pref_udf_quotation_json");
    }

    public String getSalesOrderLineJson() {
        return preferences.getString("pref_udf_sales_order_line_json");
    }

    public String getSalesQuotationLineJson() {
        return preferences.getString("pref_udf_sales_quotation_line_json");
    }

    public String getServiceOrderJson() {
        return preferences.getString("pref_udf_service_order_json");
    }

    public String getTicketDetailJson() {
        return preferences.getString("pref_udf_ticket_detail_json");
    }

    /**
     * Each setter writes the same key its matching getter reads, so the key strings must stay
     * identical.
     */
    public void setServiceOrderJson(String value) {
        preferences.putString("pref_udf_service_order_json", value);
    }

    public void setTicketDetailJson(String value) {
        preferences.putString("pref_udf_ticket_detail_json", value);
    }
}
