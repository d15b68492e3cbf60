/*
 * Reads and writes app settings kept in two kinds of shared-preferences file. Most keys live in
 * the single file held by the store field, which is opened from the application object, so
 * PreferenceStore picks the default preferences. Touch ID and OIDC flags live instead in a
 * per-account file, reopened on every access, whose name getPreferencesName builds from the server
 * authority, user name and company database. Because that name comes from other settings, the
 * server address, user name and company database must be saved before the per-account flags are
 * read or written, or another file is used.
 */
package app.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import core.mobile.android.AppContext;
import core.mobile.android.Application;

/**
 * Utility class provides methods to access application settings values stored in shared preferences.
 */
public class AppSettings {

    /**
     * volatile so that the unlocked read in getInstance never sees a partly constructed object.
     */
    private static volatile AppSettings instance;

    /**
     * Opened once in the constructor over the default preferences file and shared by every getter
     * and setter except the per-account ones.
     */
    private PreferenceStore store;
    /**
     * The constructor is public, so a direct call creates a second instance outside the singleton
     * that reads and writes the same default file.
     */
    public AppSettings() {
        AppContext.getInstance();
        Application application = AppContext.getApplication();
        store = new PreferenceStore(application);
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    public void setOfflineData(boolean value) {
        store.putBoolean("pref_od", value);
    }

    public void setServerPort(String value) {
        store.putString("pref_server_port", value);
    }

    public void setEnableDomainUser(String value) {
        store.putString("pref_enable_domain_user", value);
    }

    public void setServerAddress(String value) {
        store.putString("pref_server_address", value);
    }

    public void setTouchIdEnabled(String value) {
        // Stored in the preferences file of the current server, user and company database
        AppContext.getInstance();
        // The file name is resolved at call time, so changing the server, user or company
        // afterwards points later reads at a file where this value is absent.
        SharedPreferences sp = AppContext.getApplication()
                                         .getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
        new PreferenceStore(sp).putString("pref_touch_id_enable", value);
    }

    public void setUserName(String value) {
        store.putString("pref_user_name", value);
    }


    public String getCompanyDb() {
        return store.getString("pref_companydb");
    }

    public String getCompanyName() {
        return store.getString("pref_company_name");
    }

    public String getDbInstance() {
        return store.getString("pref_db_instance");
    }

    public String getDbInstanceId() {
        return store.getString("pref_db_instance_id");
    }

    public String getDemoServerName() {
        // getString returns an empty string for an absent key, so replace never receives null;
        // every space is removed, e.g. "demo srv" becomes "demosrv".
        return store.getString("pref_demo_server_name").replace(" ", "");
    }

    public String getLocalPath() {
        return store.getString("pref_local_path").trim();
    }

    public String getServerPort() {
        return store.getString("pref_server_port");
    }

    public String getServerAddress() {
        // Spaces are stripped before this value reaches getAuthority inside getPreferencesName.
        return store.getString("pref_server_address").replace(" ", "");
    }

    public String getTouchIdEnabled() {
        // An absent or empty stored value is reported as "false"; any other text is returned as
        // stored, leaving isTouchIdEnabled to decide its meaning.
        return TextUtils.isEmpty(getTouchIdEnabledValue()) ? "false" : getTouchIdEnabledValue() ;
    }

    public String getTouchIdEnabledValue() {
        AppContext.getInstance();
        SharedPreferences sp = AppContext.getApplication()
                                         .getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
        PreferenceStore prefs = new PreferenceStore(sp);

        return prefs.getString("pref_touch_id_enable");
    }

    public String getPreferencesName() {
        return StringUtils.getAuthority(getServerAddress()) + "_" + getUserName() + "_" + getCompanyDb();
    }

    public String getUserName() {
        return store.getString("pref_user_name").trim();
    }

    public boolean isOfflineData() {
        return store.getBoolean("pref_od");
    }

    public boolean isDemo() {
        return store.getBoolean("pref_demo");
    }

    public Boolean getOidcEnabled() {
        AppContext.getInstance();
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
        PreferenceStore prefs = new PreferenceStore(sp);

        // An absent key reads as false; the primitive result is boxed into a Boolean.
        return prefs.getBoolean("pref_oidc_enable");
    }

    public String getEnableDomainUser() {
        // Unlike the other string getters, an absent key yields "false" rather than an empty
        // string.
        return store.getStringOr("pref_enable_domain_user", "false");
    }

    public boolean isTouchIdEnabled() {
        // Only "true" in any letter case counts as enabled; "1" or "yes" read as disabled.
        return getTouchIdEnabled().equalsIgnoreCase("true");
    }

    public void setCompanyDb(String value) {
        store.putString("pref_companydb", value);
    }

    public void setCompanyName(String value) {
        store.putString("pref_company_name", value);
    }

    public void setDbInstance(String value) {
        store.putString("pref_db_instance", value);
    }

    public void setDbInstanceId(String value) {
        store.putString("pref_db_instance_id", value);
    }

    public void setDemoServerName(String value) {
        store.putString("pref_demo_server_name", value);
    }

    public void setOidcEnabled(Boolean value) {
        // Stored in the preferences file of the current server, user and company database
        AppContext.getInstance();
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
        new PreferenceStore(sp).putBoolean("pref_oidc_enable", value);
    }

    public void setDemo(boolean demo) {
        store.putBoolean("pref_demo", demo);
    }

    public void setLocalPath(String value) {
        store.putString("pref_local_path", value);
    }
}
