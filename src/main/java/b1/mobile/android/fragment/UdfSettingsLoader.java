/*
 * Builds per-module settings for user-defined fields (UDFs) by combining the server's field
 * metadata with JSON stored in UdfPreferences. A module's stored JSON is an object keyed by the
 * logged-in user's code, whose value is an array of three arrays: names to show (index 0), names
 * to hide (index 1) and extra mandatory names (index 2). loadModuleJson picks the stored string by
 * module name, loadModuleArray extracts the current user's array, and the public methods read its
 * entries. Parse or lookup failures are logged and produce empty or default results rather than
 * exceptions.
 */
package b1.mobile.android.fragment;

import core.mobile.android.AppContext;
import b1.mobile.mbo.BOUDFSetting;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.delivery.DeliveryLine;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.invoice.InvoiceLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UDFMetaData;
import b1.mobile.mbo.udf.UDFMetaDataList;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.UdfPreferences;
import app.mobile.util.Logger;
import model.BusinessObject;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UdfSettingsLoader
{
  // Singleton
  private static UdfSettingsLoader instance = new UdfSettingsLoader();

  private UdfSettingsLoader()
  {
  }

  public static UdfSettingsLoader getInstance()
  {
    return instance;
  }

  protected JSONObject loadModuleJson(String module)
  {
    // Stays empty for an unrecognised module name, which leads to an empty JSONObject below.
    String json = "";
    if (module.equals(ResourceUtils.getString(R.string.ACTIVITIES)))
    {
      json = UdfPreferences.getInstance().getActivityJson();
    }
    else if (module.equals(ResourceUtils.getString(R.string.BUSINESS_PARTNER)))
    {
      json = UdfPreferences.getInstance().getBpJson();
    }
    else if (module.equals(ResourceUtils.getString(R.string.SALES_OPPORTUNITIES)))
    {
      json = UdfPreferences.getInstance().getOpportunityJson();
    }
    else if (module.equals(ResourceUtils.getString(R.string.SALES_QUOTATIONS)))
    {
      json = UdfPreferences.getInstance().getQuotationJson();
    }
    else if (module.equals(ResourceUtils.getString(R.string.SALES_ORDERS)))
    {
      // For sales orders, the service-order JSON is used when the configured app name matches
      // SERVICE_APP_NAME; otherwise the normal order JSON is used.
      if (ResourceUtils.getString(AppContext.getInstance().getStringConfig().getAppName()).equals(ResourceUtils
          .getString(R.string.SERVICE_APP_NAME)))
      {
        json = UdfPreferences.getInstance().getServiceOrderJson();
      }
      else
      {
        json = UdfPreferences.getInstance().getOrderJson();
      }
    }
    else if (module.equals(ResourceUtils.getString(R.string.ITEMS)))
    {
      json = UdfPreferences.getInstance().getInventoryJson();
    }
    else if (module.equals("SALESQUOTATIONLINE"))
    {
      json = UdfPreferences.getInstance().getSalesQuotationLineJson();
    }
    else if (module.equals("SALESORDERLINE"))
    {
      json = UdfPreferences.getInstance().getSalesOrderLineJson();
    }
    else if (module.equals(ResourceUtils.getString(R.string.CONTACT_PERSON)))
    {
      json = UdfPreferences.getInstance().getContactPersonJson();
    }
    else if (module.equals(ResourceUtils.getString(R.string.TICKET_DETAILS)))
    {
      json = UdfPreferences.getInstance().getTicketDetailJson();
    }
    else if (module.equals(ResourceUtils.getString(R.string.DELIVERY_13)))
    {
      json = UdfPreferences.getInstance().getDeliveryJson();
    }
    else if (module.equals("DELIVERYLINE"))
    {
      json = UdfPreferences.getInstance().getDeliveryLineJson();
    }
    else if (module.equals(ResourceUtils.getString(R.string.INVOICE)))
    {
      json = UdfPreferences.getInstance().getSalesInvoiceJson();
    }
    else if (module.equals("INVOICELINE"))
    {
      json = UdfPreferences.getInstance().getSalesInvoiceLineJson();
    }

    // Invalid JSON is logged and treated like a missing entry: an empty object, so no user key is
    // found.
    if (!StringUtils.isNullOrEmpty(json))
    {
      try
      {
        return new JSONObject(json);
      }
      catch (Exception e)
      {
        Logger.error(e, e.getMessage());
      }
    }

    return new JSONObject();
  }

  /**
   * create Udf setting based on UDF meta data
   */
  public BOUDFSetting createUdfSetting(String module, UDFMetaDataList metaData)
  {
    // Linked maps keep the metadata's field order for display.
    LinkedHashMap<String, Boolean> settings = new LinkedHashMap<String, Boolean>();
    LinkedHashMap<String, String> udfDescription = new LinkedHashMap<String, String>();
    ArrayList<String> mandatorySettings = new ArrayList<String>();

    // Initially, all UDFs are selected
    for (int i = 0; i < metaData.size(); i++)
    {
      UDFMetaData udfMetaData = metaData.get(i);
      settings.put(udfMetaData.name, true);
      udfDescription.put(udfMetaData.name, udfMetaData.description);

      // A field counts as mandatory only when it is flagged and has no default value; a flagged
      // field with a default stays optional.
      if (udfMetaData.isMandotory() && StringUtils.isNullOrEmpty(udfMetaData.defaultValue))
      {
        mandatorySettings.add(udfMetaData.name);
      }
    }

    BOUDFSetting udfSetting = new BOUDFSetting(settings);
    udfSetting.setModule(module);
    udfSetting.setMandatorySettings(mandatorySettings);
    udfSetting.setUdfDescription(udfDescription);

    try
    {
      // If the user has no stored array, loadModuleArray returns an empty one, getJSONArray(0)
      // throws, and the catch leaves every UDF visible.
      JSONArray modulettings = loadModuleArray(module);
      JSONArray preferred = modulettings.getJSONArray(0);
      JSONArray hiddens = modulettings.getJSONArray(1);
      JSONArray mandatories = modulettings.getJSONArray(2);

      // Offline, only stored hidden names that are known and not mandatory are hidden. Online, the
      // stored lists are applied as-is, so unknown names are added too. Example: metadata U_A and
      // U_B with stored [[U_A],[U_B,U_X],[]] gives U_A true, U_B false and a new U_X false.
      if (!NetworkUtils.isOnline())
      {
        // only hide the stored hidden UDFs that are known and not mandatory
        for (int i = 0; i < hiddens.length(); i++)
        {
          String udfname = (String) hiddens.get(i);
          if (settings.containsKey(udfname) && !mandatorySettings.contains(udfname))
          {
            settings.put(udfname, false);
          }
        }
      }
      else
      {
        // common behavior for online mode
        for (int i = 0; i < preferred.length(); i++)
        {
          String udfName = (String) preferred.get(i);
          settings.put(udfName, true);
        }
        for (int i = 0; i < hiddens.length(); i++)
        {
          String udfName = (String) hiddens.get(i);
          settings.put(udfName, false);
        }
        for (int i = 0; i < mandatories.length(); i++)
        {
          String udfName = (String) mandatories.get(i);
          mandatorySettings.add(udfName);
        }
      }
    }
    catch (Exception e)
    {
      Logger.error(e, e.getMessage());
    }

    return udfSetting;
  }

  // merge an existing udf setting with the meta data and hide the stored hidden udfs that are not mandatory
  public BOUDFSetting updateUdfSetting(String module, UDFMetaDataList metaData, BOUDFSetting udfSetting)
  {
    // Starts from a copy of the existing settings. Every metadata field is then set to true,
    // overriding an earlier false, before the stored hidden list is applied again.
    LinkedHashMap<String, Boolean> settings = new  LinkedHashMap<String, Boolean>();
    // Descriptions come only from the current metadata; descriptions in the old setting are not
    // carried over.
    LinkedHashMap<String, String> udfDescription = new LinkedHashMap<String, String>();
    settings.putAll(udfSetting.getSettings());
    ArrayList<String> mandatorySettings = new ArrayList<String>();
    // Metadata mandatory names are appended without a duplicate check, so a name already in the
    // old list appears twice.
    mandatorySettings.addAll(udfSetting.getMandatorySettings());

    // set udf description to udf setting
    for (int i = 0; i < metaData.size(); i++) {
      UDFMetaData udfMetaData = metaData.get(i);
      settings.put(udfMetaData.name, true);
      udfDescription.put(udfMetaData.name, udfMetaData.description);

      if (udfMetaData.isMandotory() && StringUtils.isNullOrEmpty(udfMetaData.defaultValue)) {
        mandatorySettings.add(udfMetaData.name);
      }
    }

    BOUDFSetting updatedUdfSetting = new BOUDFSetting(settings);
    updatedUdfSetting.setModule(module);
    updatedUdfSetting.setMandatorySettings(mandatorySettings);
    updatedUdfSetting.setUdfDescription(udfDescription);

    try
    {
      JSONArray modulettings = loadModuleArray(module);
      // All three entries must be present; if any is missing, this throws before any field is
      // hidden, leaving every field visible.
      JSONArray preferred = modulettings.getJSONArray(0);
      JSONArray hiddens = modulettings.getJSONArray(1);
      JSONArray mandatories = modulettings.getJSONArray(2);

      for (int i = 0; i < hiddens.length(); i++)
      {
        String fieldName = (String) hiddens.get(i);

        // Unlike createUdfSetting, this check applies whether the device is online or offline:
        // only known, non-mandatory names are hidden.
        if (settings.containsKey(fieldName) && !mandatorySettings.contains(fieldName))
        {
          settings.put(fieldName, false);
        }
      }
    }
    catch (Exception e)
    {
      Logger.error(e, e.getMessage());
    }
    return updatedUdfSetting;
  }

  // get the udf names stored at index 1 of the module settings
  public List<String> getUdfFieldNames(BusinessObject bo)
  {
    // Each business object type maps to the module name that loadModuleJson recognises. An
    // unmatched type returns this empty list.
    List<String> udfFieldNames = new ArrayList<String>();
    String moduleName = "";
    if (bo instanceof Activity)
    {
      moduleName = ResourceUtils.getString(R.string.ACTIVITIES);
    }
    else if (bo instanceof BusinessPartner)
    {
      moduleName = ResourceUtils.getString(R.string.BUSINESS_PARTNER);
    }
    else if (bo instanceof Opportunity)
    {
      moduleName = ResourceUtils.getString(R.string.SALES_OPPORTUNITIES);
    }
    else if (bo instanceof SalesQuotation)
    {
      moduleName = ResourceUtils.getString(R.string.SALES_QUOTATIONS);
    }
    else if (bo instanceof SalesOrder)
    {
      moduleName = ResourceUtils.getString(R.string.SALES_ORDERS);
    }
    else if (bo instanceof Inventory)
    {
      moduleName = ResourceUtils.getString(R.string.ITEMS);
    }
    else if (bo instanceof SalesOrderLine)
    {
      moduleName = "SALESORDERLINE";
    }
    else if (bo instanceof SalesQuotationLine)
    {
      moduleName = "SALESQUOTATIONLINE";
    }
    else if (bo instanceof Contact)
    {
      moduleName = ResourceUtils.getString(R.string.CONTACT_PERSON);
    }
    else if (bo instanceof Scheduling)
    {
      moduleName = ResourceUtils.getString(R.string.TICKET_DETAILS);
    }
    else if (bo instanceof Delivery)
    {
      moduleName = ResourceUtils.getString(R.string.DELIVERY_13);
    }
    else if (bo instanceof DeliveryLine)
    {
      moduleName = "DELIVERYLINE";
    }
    else if (bo instanceof Invoice) {
      moduleName = ResourceUtils.getString(R.string.INVOICE);
    }
    else if (bo instanceof InvoiceLine)
    {
      moduleName = "INVOICELINE";
    }
    else
    {
      return udfFieldNames;
    }

    try
    {
      JSONArray udfPreferenceSettings = loadModuleArray(moduleName);

      // isNull is also true when the array has fewer than two entries, for example when the user
      // has nothing stored.
      if (udfPreferenceSettings.isNull(1))
      {
        return Collections.emptyList();
      }

      JSONArray udfs = udfPreferenceSettings.getJSONArray(1);

      for (int i = 0; i < udfs.length(); i++)
      {
        udfFieldNames.add((String) udfs.get(i));
      }
    }
    catch (Exception e)
    {
      Logger.error(e, e.getMessage());
      // Any names collected before the error are dropped and an empty list is returned.
      return java.util.Collections.emptyList();
    }

    return udfFieldNames;
  }

  protected JSONArray loadModuleArray(String module)
  {
    JSONArray result = new JSONArray();

    try
    {
      // The user code selects this user's entry. If there is no current session, the exception is
      // caught below and an empty array is returned.
      String key = LoginSession.current.getUserCode();
      JSONObject modules = loadModuleJson(module);

      // A user with no stored entry gets an empty array, which makes getJSONArray(0) throw in the
      // callers.
      if (modules.has(key))
      {
        result = modules.getJSONArray(key);
      }
    }
    catch (Exception e)
    {
      Logger.error(e, e.getMessage());
    }

    return result;
  }
}
