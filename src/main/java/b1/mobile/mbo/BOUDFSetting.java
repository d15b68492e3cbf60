/*
 * Holds per-module visibility choices for user-defined fields: an ordered map from field name to
 * checked state, an ordered map of descriptions, and a list of mandatory fields whose state the
 * setters never change. The module text is compared with localized string resources to tell which
 * document type the setting belongs to, so those checks follow the current resource language. It
 * implements Serializable, and childSetting lets one setting hold another.
 */
package b1.mobile.mbo;

import app.mobile.util.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import b1.service.mobile.android.R;

public class BOUDFSetting implements Serializable {
    private String module; // orders/deliveries ect
    /**
     * Keeps insertion order, so iteration follows the order in which fields were added. The
     * constructors that take a map store that map itself, so later changes made through either
     * reference are shared.
     */
    private LinkedHashMap<String, Boolean> udfSettings = new LinkedHashMap<String, Boolean>();
    private LinkedHashMap<String, String> udfDescription = new LinkedHashMap<String, String>();
    /**
     * Fields named here keep their current value in udfSettings: setChecked and setCheckedAll skip
     * them, and hasCheckedAll ignores them.
     */
    private ArrayList<String> mandatorySettings = new ArrayList<String>();
    public BOUDFSetting childSetting = null;
    public static final String BROADCAST_CHANGE_TAG = "setting_changed";

    public BOUDFSetting() {
        super();
        this.module = "";
    }

    public BOUDFSetting(LinkedHashMap<String, Boolean> settings) {
        super();
        this.module = "";
        this.udfSettings = settings;
    }

    public BOUDFSetting(String module, LinkedHashMap<String, Boolean> settings) {
        super();
        this.module = module;
        this.udfSettings = settings;
    }

    public LinkedHashMap<String, String> getDescription() {
        return this.udfDescription;
    }

    public ArrayList<String> getMandatorySettings() {
        return this.mandatorySettings;
    }

    public String getModule() {
        return this.module;
    }

    public LinkedHashMap<String, Boolean> getSettings() {
        return this.udfSettings;
    }

    /**
     * Example: with settings {A=true, B=false} and B mandatory, the result is true, because only A
     * is checked. A non-mandatory field whose value is null throws NullPointerException when
     * unboxed.
     */
    public boolean hasCheckedAll() {
        Set<String> udfs = this.udfSettings.keySet();
        for (String udf : udfs) {
            if (mandatorySettings.contains(udf)) {
                continue;
            } else if (!this.udfSettings.get(udf)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasContactPerson() {
        return this.module.equals(ResourceUtils.getString(R.string.BUSINESS_PARTNER));
    }

    /**
     * Each module name is matched by exact string equality against its localized resource.
     */
    public boolean hasDocumentLine() {

        return module.equals(ResourceUtils.getString(R.string.SALES_QUOTATIONS))
                || module.equals(ResourceUtils.getString(R.string.SALES_ORDERS))
                || module.equals(ResourceUtils.getString(R.string.DELIVERY_13))
                || module.equals(ResourceUtils.getString(R.string.INVOICE));
    }

    /**
     * The field must be a key of udfSettings; a missing key gives null, and unboxing that null
     * throws NullPointerException.
     */
    public boolean isChecked(String field) {
        return this.udfSettings.get(field);
    }

    public boolean isDeliveryLine() {
        return this.module.equals(ResourceUtils.getString(R.string.DELIVERY_13));
    }

    public boolean isInvoiceLine() {
        return this.module.equals(ResourceUtils.getString(R.string.INVOICE));
    }

    public boolean isSaleOrderLine() {
        return this.module.equals(ResourceUtils.getString(R.string.SALES_ORDERS));
    }

    public boolean isSaleQuotationLine() {
        return this.module.equals(ResourceUtils.getString(R.string.SALES_QUOTATIONS));
    }

    /**
     * Fields that are not already present are ignored rather than added, and mandatory fields keep
     * their value.
     */
    public void setChecked(String field, boolean isChecked) {
        if (this.udfSettings.containsKey(field)) {
            if (mandatorySettings.contains(field)) {
                return;
            }
            this.udfSettings.put(field, isChecked);
        }
    }

    /**
     * Only overwrites values of existing keys, so calling put while iterating the key set does not
     * change the map's structure.
     */
    public void setCheckedAll(boolean isChecked) {
        Set<String> udfs = this.udfSettings.keySet();
        for (String udf : udfs) {
            if (mandatorySettings.contains(udf)) {
                continue;
            }
            this.udfSettings.put(udf, isChecked);
        }
    }

    public void setMandatorySettings(ArrayList<String> mandatorySettings) {
        this.mandatorySettings = mandatorySettings;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setUdfDescription(LinkedHashMap<String, String> udfDescription) {
        this.udfDescription = udfDescription;
    }

}
