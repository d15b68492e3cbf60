/*
 * Gates app features on the server version stored for the app. Each feature key maps to the lowest
 * version that has the feature, and each public check compares one key against currentVersion.
 * currentVersion is loaded from preferences when the class is first initialised and is updated by
 * setCurrentVersion. Versions are plain floats, so 2.1 counts as newer than 2.09 and older than
 * 2.11. Until a version is stored, currentVersion is 0 and every feature check returns false,
 * except isGdprDisabled, which returns true.
 */
package core.mobile.android;

import app.mobile.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class VersionController {

  /**
   * Built from double literals, so each constant holds the nearest float. Both sides of every
   * comparison are Floats, so thresholds and stored versions are compared at the same precision.
   */
  private static final Float VERSION_1_03 = new Float(1.03);
  private static final Float VERSION_1_04 = new Float(1.04);
  private static final Float VERSION_1_05 = new Float(1.05);
  private static final Float VERSION_1_06 = new Float(1.06);
  private static final Float VERSION_1_07 = new Float(1.07);
  private static final Float VERSION_1_08 = new Float(1.08);
  private static final Float VERSION_1_1 = new Float(1.1);
  private static final Float VERSION_2_0 = new Float(2.0);
  private static final Float VERSION_2_03 = new Float(2.03);
  private static final Float VERSION_2_06 = new Float(2.06);
  private static final Float VERSION_2_09 = new Float(2.09);
  private static final Float VERSION_2_1 = new Float(2.1);
  private static final Float VERSION_2_11 = new Float(2.11);
  private static final Float VERSION_2_12 = new Float(2.12);
  private static final Float VERSION_3_03 = new Float(3.03);
  private static final Float VERSION_3_05 = new Float(3.05);
  private static final Float VERSION_3_1 = new Float(3.1);

  /**
   * Feature keys. Some other keys in the map below are written only as literals.
   */
  private static final String VERSION_STRING_SHOULD_ENABLE_CHURN =
      "VERSION_SHOULD_ENABLE_CHURN";

  private static final String VERSION_STRING_BUSINESS_PARTNER_GROUP =
      "BPGroupEnabled";

  private static final String VERSION_STRING_BRANCH =
      "BranchEnabled";

  private static final String VERSION_STRING_OID =
      "OD";

  private static final String VERSION_STRING_ADDONS =
      "Addons";

  private static final String VERSION_STRING_BP_SERIES_ENABLED =
      "BPSeriesEnabled";

  private static final String VERSION_STRING_GDPR =
          "GDPR";

  private static final String VERSION_STRING_ACTIVITY_HANDLED_BY_ENHANCEMENT =
      "ActivityHandledByEnhancement";

  private static final String VERSION_STRING_NEW_APPROVAL_PROCESS =
          "EnableNewApprovalProcess93";

  private static final String VERSION_STRING_SERVICE_BP_GROUP_EDITION =
          "EnableServiceBPAndAddonAndSolution";

  private static final String VERSION_STRING_APPROVAL_ENHANCED_EDITION =
          "ApprovalEnhancedEdition";

  private static final String VERSION_STRING_SALES_APP_DOCUMENT_LAYOUT =
          "EnableSalesAppDocumentLayout";

  private static final String VERSION_STRING_SALES_DELIVERY =
          "EnableSalesDelivery";

  private static final String VERSION_STRING_OLD_DOCTYPE_WITH_CHECKOUT =
          "ActivityHandledByPerformanceEnhancement";

  private static final String VERSION_STRING_APPOINTMENT_SUBJECT =
      "ActivitySubject";

  private static final String VERSION_STRING_GROSS_PRICE_93 =
          "EnableGrossPrice93";

  private static final String VERSION_STRING_AUTHORIZATIONPRICELIST = "AuthorizationPriceList";

  private static final String VERSION_STRING_SAME_ATTACHMENT_FILE_NAME =
          "SameAttachmentFileName";

  private static final String VERSION_STRING_OIDC =
          "OIDC";

  private static final String VERSION_STRING_REPORTING_SERVICE =
          "Reporting_service";

  /**
   * The version in use. The static block fills it, so it is set once the class has been
   * initialised.
   */
  private static Float currentVersion;

  /**
   * An anonymous HashMap subclass filled in its instance initialiser. Static initialisers run in
   * text order, so this map exists before the static block runs.
   */
  private static Map<String, Float> featureVersions = new HashMap<String, Float>() {
    {
      put(VERSION_STRING_SHOULD_ENABLE_CHURN, VERSION_1_03);
      put(VERSION_STRING_BRANCH, VERSION_1_04);
      put("MapEnabled", VERSION_1_04);
      put("SpecialPriceEnabled", VERSION_1_04);
      put("RecommendationEnabled", VERSION_1_04);
      put(VERSION_STRING_BP_SERIES_ENABLED, VERSION_1_05);
      put(VERSION_STRING_OID, VERSION_1_05);
      put("BPSeriesIsManualEnabled", VERSION_1_06);
      put("CrystalReportEnabled", VERSION_1_07);
      put(VERSION_STRING_APPROVAL_ENHANCED_EDITION, VERSION_1_07);
      put(VERSION_STRING_BUSINESS_PARTNER_GROUP, VERSION_1_08);
      put(VERSION_STRING_ADDONS, VERSION_1_05);
      put("DataSynced", VERSION_1_1);
      put(VERSION_STRING_GDPR, VERSION_2_03);
      put(VERSION_STRING_ACTIVITY_HANDLED_BY_ENHANCEMENT, VERSION_2_06);
      put(VERSION_STRING_NEW_APPROVAL_PROCESS, VERSION_2_0);
      put(VERSION_STRING_GROSS_PRICE_93, VERSION_2_0);
      put(VERSION_STRING_SERVICE_BP_GROUP_EDITION, VERSION_2_09);
      put(VERSION_STRING_SALES_APP_DOCUMENT_LAYOUT, VERSION_2_1);
      put(VERSION_STRING_SALES_DELIVERY, VERSION_2_11);
      put(VERSION_STRING_OLD_DOCTYPE_WITH_CHECKOUT, VERSION_2_11);
      put(VERSION_STRING_APPOINTMENT_SUBJECT, VERSION_2_12);
      put(VERSION_STRING_AUTHORIZATIONPRICELIST, VERSION_3_03);
      put(VERSION_STRING_SAME_ATTACHMENT_FILE_NAME, VERSION_3_05);
      put(VERSION_STRING_OIDC, VERSION_3_1);
      put(VERSION_STRING_REPORTING_SERVICE, VERSION_3_1);
    }
  };

  /**
   * Looks up the feature's lowest version and unboxes both Floats, so the key has to be present in
   * featureVersions. Example: with currentVersion 2.06, the GDPR key (2.03) gives true and the
   * service BP edition key (2.09) gives false.
   */
  private static boolean featureEnabled(String featureString) {
    return featureVersions.get(featureString) <= currentVersion;
  }

  public static boolean isChurnEnabled() {
    return featureEnabled(VERSION_STRING_SHOULD_ENABLE_CHURN);
  }

  /**
   * Float.equals against 0 is true both for the default loaded when nothing is stored and after
   * resetCurrentVersion.
   */
  public static boolean isVersionZero() {
    return currentVersion.equals(new Float(0));
  }

  public static boolean isBranchEnabled() {
    return featureEnabled(VERSION_STRING_BRANCH);
  }

  /**
   * Reports are exported as PDF through the mobile service (ExportPDFData) from the crystal report
   * version on.
   */
  public static boolean isExportPDFSupported() {
    // Literal key, on from 1.07, which is the same threshold as the approval enhanced edition.
    return featureEnabled("CrystalReportEnabled");
  }

  static {
    // Reads the application from AppContext, so the class must first be used after the application
    // has been set there. ServiceApplication.onCreate sets the application before its first
    // VersionController call.
    Application context = AppContext.getInstance().getApplication();
    // Falls back to 0.0 when nothing is stored, which turns every feature off.
    currentVersion = new PreferenceStore(context).getFloat("CurrentVersion", 0.0F);
  }

  /**
   * Updates memory first, then stores the value under the same key the static block reads, so it
   * survives a restart.
   */
  public static void setCurrentVersion(Float version) {
    currentVersion = version;
    Application context = AppContext.getInstance().getApplication();
    new PreferenceStore(context).putFloat("CurrentVersion", version);
  }

  public static void resetCurrentVersion() {
    // Only the in-memory value is reset. The stored preference stays, and the next process loads
    // it again.
    currentVersion = new Float(0);
  }

  public static boolean isOidcEnabled() {
    // On from 3.1. Application.isOfflineEnabled returns the negation of this check.
    return featureEnabled(VERSION_STRING_OIDC);
  }

  public static boolean isReportingServiceEnabled() {
    // On from 3.1, the same threshold as OIDC.
    return featureEnabled(VERSION_STRING_REPORTING_SERVICE);
  }

  public static boolean isSameAttachmentFileNameEnabled() {
    // On from 3.05.
    return featureEnabled(VERSION_STRING_SAME_ATTACHMENT_FILE_NAME);
  }

  public static boolean isGdprEnabled() {
    return featureEnabled(VERSION_STRING_GDPR);
  }

  public static boolean isGrossPrice93Enabled() {
    // On from 2.0, the same threshold as the new approval process.
    return featureEnabled(VERSION_STRING_GROSS_PRICE_93);
  }

  public static boolean isNewApprovalProcessEnabled() {
    return featureEnabled(VERSION_STRING_NEW_APPROVAL_PROCESS);
  }

  public static boolean isOdEnabled() {
    // Uses the "OD" key, on from 1.05.
    return featureEnabled(VERSION_STRING_OID);
  }

  public static boolean isSalesAppDocumentLayoutEnabled() {
    // On from 2.1, so it is already on for 2.1 and stays on for 2.11.
    return featureEnabled(VERSION_STRING_SALES_APP_DOCUMENT_LAYOUT);
  }


  public static boolean isActivityHandledByEnhancement() {
    // On from 2.06.
    return featureEnabled(VERSION_STRING_ACTIVITY_HANDLED_BY_ENHANCEMENT);
  }

  public static boolean isActivityHandledByPerformanceEnhancement() {
    // Reads the key held in VERSION_STRING_OLD_DOCTYPE_WITH_CHECKOUT, whose value is
    // ActivityHandledByPerformanceEnhancement. On from 2.11.
    return featureEnabled(VERSION_STRING_OLD_DOCTYPE_WITH_CHECKOUT);
  }

  public static boolean isApprovalEnhancedEdition() {
    // On from 1.07.
    return featureEnabled(VERSION_STRING_APPROVAL_ENHANCED_EDITION);
  }

  public static boolean isBpSeriesManual() {
    // Literal key, on from 1.06. ServiceApplication uses the result to set AppContext's
    // initialized flag.
    return featureEnabled("BPSeriesIsManualEnabled");
  }

  public static boolean isServiceBpAndAddonEnabled() {
    // On from 2.09.
    return featureEnabled(VERSION_STRING_SERVICE_BP_GROUP_EDITION);
  }

  public static boolean isGdprDisabled() {
      // The exact negation of isGdprEnabled, so it is true below 2.03, including version 0.
      return !featureEnabled(VERSION_STRING_GDPR);
  }
   public static boolean isAuthorizationPriceListEnabled() {
    // On from 3.03.
    return featureEnabled(VERSION_STRING_AUTHORIZATIONPRICELIST);
  }

}
