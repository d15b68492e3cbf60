/*
 * Holds company-wide settings (currencies, totals accuracy, country and several feature flags) as
 * one cached object. getInstance creates the shared instance on first call with no locking, and
 * copyFrom fills it from a loaded copy. The flags arrive as strings, and the is-methods turn them
 * into Booleans by checking for the exact value "tYES", so null, empty and any other text all read
 * as false. The separate-price-mode flag is also gated by a version check. queryStatement matches
 * stored rows by country code.
 */
package b1.mobile.mbo.common;

import android.text.TextUtils;

import core.mobile.android.VersionController;
import b1.mobile.dao.greendao.CompanyServiceDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.CacheBusinessObject;

/**
 * The entity class for the table CompanyService.
 */
public class CompanyService extends CacheBusinessObject {

    @BaseApi.ApiProperty("SystemCurrency")
    public String SystemCurrency;

    @BaseApi.ApiProperty("LocalCurrency")
    public String LocalCurrency;

    /**
     * A primitive int, so it reads 0 until it is loaded or set.
     */
    @BaseApi.ApiProperty("TotalsAccuracy")
    public int TotalsAccuracy;

    @BaseApi.ApiProperty("Country")
    public String Country;

    @BaseApi.ApiProperty("EnableBranches")
    public String EnableBranches;

    @BaseApi.ApiProperty("EnableUpdateDocAfterApproval")
    public String EnableUpdateDocAfterApproval;

    @BaseApi.ApiProperty("EnableUpdateDraftDuringApproval")
    public String EnableUpdateDraftDuringApproval;

    @BaseApi.ApiProperty("EnableSeparatePriceMode")
    public String EnableSeparatePriceMode;

    @BaseApi.ApiProperty("CalculateRowDiscount")
    public String CalculateRowDiscount;

    /**
     * The shared instance returned by getInstance; it stays null until the first call.
     */
    private static CompanyService mInstance = null;

    /**
     * Private, so outside code can only reach a no-argument instance through getInstance.
     */
    private CompanyService() {

    }

    /**
     * Builds a separate object that is not the shared instance; its values reach the shared
     * instance only through copyFrom.
     */
    public CompanyService(String systemCurrency, String localCurrency, int totalsAccuracy, String country, String enableBranches, String enableUpdateDocAfterApproval,
                                                        String enableUpdateDraftDuringApproval, String enableSeparatePriceMode, String calculateRowDiscount) {
        SystemCurrency = systemCurrency;
        LocalCurrency = localCurrency;
        TotalsAccuracy = totalsAccuracy;
        Country = country;
        EnableBranches = enableBranches;
        EnableUpdateDocAfterApproval = enableUpdateDocAfterApproval;
        EnableUpdateDraftDuringApproval = enableUpdateDraftDuringApproval;
        EnableSeparatePriceMode = enableSeparatePriceMode;
        CalculateRowDiscount = calculateRowDiscount;
    }

    public static CompanyService getInstance () {
        if (mInstance == null) {
            mInstance = new CompanyService();
        }
        return mInstance;
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof CompanyService) {
            CompanyService source = (CompanyService) obj;
            SystemCurrency = source.SystemCurrency;
            LocalCurrency = source.LocalCurrency;
            TotalsAccuracy = source.TotalsAccuracy;
            Country = source.Country;
            EnableBranches = source.EnableBranches;
            EnableUpdateDocAfterApproval = source.EnableUpdateDocAfterApproval;
            EnableUpdateDraftDuringApproval = source.EnableUpdateDraftDuringApproval;
            EnableSeparatePriceMode = source.EnableSeparatePriceMode;
            CalculateRowDiscount = source.CalculateRowDiscount;
        }
    }

    public String getSystemCurrency() {
        return SystemCurrency;
    }

    public void setSystemCurrency(String currency) {
        this.SystemCurrency = currency;
    }

    public String getLocalCurrency() {
        return LocalCurrency;
    }

    public void setLocalCurrency(String localCurrency) {
        this.LocalCurrency = localCurrency;
    }

    public int getTotalsAccuracy() {
        return TotalsAccuracy;
    }

    public void setTotalsAccuracy(int totalsAccuracy) {
        TotalsAccuracy = totalsAccuracy;
    }

    public String getEnableBranches() {
        return EnableBranches;
    }

    public void setEnableBranches(String enableBranches) {
        EnableBranches = enableBranches;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    /**
     * The comparison is exact and case-sensitive: "tYES" gives true, and null or any other text
     * gives false.
     */
    public Boolean isCalculateRowDiscount() {
        if (CalculateRowDiscount != null) {
            return CalculateRowDiscount.equals("tYES");
        }
        return false;
    }

    public String getCalculateRowDiscount() {
        return CalculateRowDiscount;
    }

    public void setCalculateRowDiscount(String calculateRowDiscount) {
        CalculateRowDiscount = calculateRowDiscount;
    }

    public String getEnableSeparatePriceMode() {
        return EnableSeparatePriceMode;
    }

    public void setEnableSeparatePriceMode(String enableSeparatePriceMode) {
        EnableSeparatePriceMode = enableSeparatePriceMode;
    }

    public Boolean isEnableSeparatePriceMode() {
        // While the version check is off, the stored value is ignored and the result is always
        // false.
        if (VersionController.isGrossPrice93Enabled()) {
            if (EnableSeparatePriceMode != null) {
                return EnableSeparatePriceMode.equals("tYES");
            }
            return false;
        }
        return false;
    }

    public String getEnableUpdateDocAfterApproval() {
        return EnableUpdateDocAfterApproval;
    }

    public void setEnableUpdateDocAfterApproval(String enableUpdateDocAfterApproval) {
        EnableUpdateDocAfterApproval = enableUpdateDocAfterApproval;
    }

    public Boolean isEnableUpdateDocAfterApproval() {
        // TextUtils.isEmpty treats null and "" alike, so both give false without reaching equals.
        return !TextUtils.isEmpty(EnableUpdateDocAfterApproval)
                && EnableUpdateDocAfterApproval.equals("tYES");
    }

    public String getEnableUpdateDraftDuringApproval() {
        return EnableUpdateDraftDuringApproval;
    }

    public void setEnableUpdateDraftDuringApproval(String enableUpdateDocAfterApproval) {
        EnableUpdateDraftDuringApproval = enableUpdateDocAfterApproval;
    }

    public Boolean isEnableUpdateDraftDuringApproval() {
        return !TextUtils.isEmpty(EnableUpdateDraftDuringApproval)
                && EnableUpdateDraftDuringApproval.equals("tYES");
    }

    @Override
    public String queryStatement() {
        // Country is a text column, so the code is quoted, e.g. "US" gives "<column> = 'US'".
        return String.format("%s = '%s'", CompanyServiceDao.Properties.country.columnName, Country);
    }
}
