/*
 * Keeps the logon state in one object: server and demo server, user, password, company, database
 * instance and flags. The static accessors read and write that single object, and current points
 * to the same object because load returns it. load refills it from AppSettings. saveToPreferences
 * writes most fields back and, unless OIDC is enabled, stores the user name and password in
 * VaultStore. setCompany fills the company fields from a chosen company without persisting them.
 */
package b1.mobile.mbo.login;

import android.content.Context;
import android.text.TextUtils;

import core.mobile.android.VersionController;
import app.mobile.http.agent.DemoServerGenerator;
import app.mobile.util.AppSettings;
import app.mobile.util.StringUtils;
import app.mobile.util.VaultStore;
import app.mobile.util.NetworkUtils;

public class LoginSession {
    public String getUserCode() {
        // An online logon without domain users uses the typed user name. An offline session, or a
        // domain-user logon, uses the SBO user code from Connect's shared instance instead.
        return !offlineData.booleanValue() && !isEnableDomainUser() ? userName : Connect.getInstance().sboUserCode;
    }

    public String getUserId() {
        return getUserCode();
    }

    /**
     * Returns the session key for the user session, which is unique by both user and company
     */
    public String getSessionKey() {
        if (oidcEnabled) {
            // The key joins the server authority, user name and company database with underscores,
            // e.g. "<authority>_manager_DB1". Without OIDC there is no key, and null is returned.
            return StringUtils.getAuthority(serverAddress) + "_" + userName + "_" + companyDb;
        }

        return null;
    }

    public boolean isTouchIdReady(Context context) {
        // Needs Touch ID enabled in this session and an active network; if either is missing the
        // result is false.
        return touchIdEnabled && NetworkUtils.getActiveNetworkInfo(context) != null;
    }

    /**
     * Name of the stores kept per server, user and company: preferences, attachment directory and
     * database, e.g. "<authority>_manager_DB1".
     */
    public String getPrefsName() {
        return AppSettings.getInstance().getPreferencesName();
    }

    /**
     * The user's local database is one of these stores.
     */
    public String getDatabaseName() {
        return getPrefsName();
    }

    /**
     * true when one company is chosen, so the logon needs no company list.
     */
    public boolean isCompanySelected(Context context) {
        // Only companyDb decides the result; null or "" means no company is chosen.
        return !StringUtils.isNullOrEmpty(companyDb);
    }

    private String userName;
    private String password;
    private String serverAddress;
    private String serverPort;
    private String demoServerPort;
    private String demoServerAddress;
    private String demoServerName;
    private String dbInstance;
    private String dbInstanceId;
    private String localPath;
    private String companyDb;
    private String companyName;
    /**
     * These Boolean flags start as false. load sets demo and offlineData from settings, while
     * oidcEnabled and loggedIn change only through their setters.
     */
    private Boolean demo = false;
    private Boolean offlineData = false;
    private Boolean oidcEnabled = false;
    private String enableDomainUser;
    private boolean touchIdEnabled = false;
    private Boolean loggedIn = false;

    private LoginSession() {
    }


    /**
     * The holder keeps the single instance; the constructor is private, so this is the only
     * LoginSession there is.
     */
    private static class SessionHolder {
        private final static LoginSession INSTANCE = new LoginSession();
    }

    /**
     * Initializing the class runs load, so AppSettings must be usable when LoginSession is first
     * touched.
     */
    public static LoginSession current = load();

    public static String getCompanyDb() {
        return SessionHolder.INSTANCE.companyDb;
    }

    public static void setCompanyDb(String companyDb) {
        SessionHolder.INSTANCE.companyDb = companyDb;
    }

    public static String getCompanyName() {
        return SessionHolder.INSTANCE.companyName;
    }

    public static void setCompanyName(String companyName) {
        // Null becomes "", which getCompanyDisplayName treats the same as an unset name.
        SessionHolder.INSTANCE.companyName = companyName == null ? "" : companyName;
    }

    public static String getCompanyDisplayName() {
        // Without a name only the database shows; with one the result is e.g. "Demo Co
        // (SBODEMOUS)".
        if (TextUtils.isEmpty(SessionHolder.INSTANCE.companyName))
            return SessionHolder.INSTANCE.companyDb;
        else
            return String.format("%s (%s)", SessionHolder.INSTANCE.companyName, SessionHolder.INSTANCE.companyDb);
    }

    public static String getDbInstance() {
        return SessionHolder.INSTANCE.dbInstance;
    }

    public static void setDbInstance(String dbInstance) {
        SessionHolder.INSTANCE.dbInstance = dbInstance;
    }

    public static String getDbInstanceId() {
        return SessionHolder.INSTANCE.dbInstanceId;
    }

    public static void setDbInstanceId(String dbInstanceId) {
        SessionHolder.INSTANCE.dbInstanceId = dbInstanceId;
    }

    public static String getDemoServerName() {
        return SessionHolder.INSTANCE.demoServerName;
    }

    public static void setDemoServerName(String demoServerName) {
        SessionHolder.INSTANCE.demoServerName = demoServerName;
    }

    public static String getLocalPath() {
        return SessionHolder.INSTANCE.localPath;
    }

    public static void setLocalPath(String localPath) {
        SessionHolder.INSTANCE.localPath = localPath;
    }

    public static String getServerPort() {
        return SessionHolder.INSTANCE.serverPort;
    }

    public static void setServerPort(String serverPort) {
        SessionHolder.INSTANCE.serverPort = serverPort;
    }

    public static String getServerAddress() {
        return SessionHolder.INSTANCE.serverAddress;
    }

    public static void setServerAddress(String serverAddress) {
        SessionHolder.INSTANCE.serverAddress = serverAddress;
    }

    public static String getActiveServerPort() {
        // The demo values come from DemoServerGenerator during load, and only when demo was set
        // then; calling setDemo alone leaves them unchanged.
        return isDemo() ? SessionHolder.INSTANCE.demoServerPort : SessionHolder.INSTANCE.serverPort;
    }

    public static String getActiveServerAddress() {
        return isDemo() ? SessionHolder.INSTANCE.demoServerAddress : SessionHolder.INSTANCE.serverAddress;
    }

    public static String getPassword() {
        return SessionHolder.INSTANCE.password;
    }

    public static void setPassword(String password) {
        SessionHolder.INSTANCE.password = password;
    }

    public static void setUserName(String userName) {
        SessionHolder.INSTANCE.userName = userName;
    }

    public static String getUserName() {
        return SessionHolder.INSTANCE.userName;
    }

    public static Boolean isDemo() {
        return SessionHolder.INSTANCE.demo;
    }

    public static void setDemo(Boolean demo) {
        SessionHolder.INSTANCE.demo = demo;
    }

    public static void setDemoServerPort(String demoServerPort) {
        SessionHolder.INSTANCE.demoServerPort = demoServerPort;
    }

    public static void setDemoServerAddress(String demoServerAddress) {
        SessionHolder.INSTANCE.demoServerAddress = demoServerAddress;
    }

    public static Boolean isOfflineData() {
        return SessionHolder.INSTANCE.offlineData;
    }

    public static void setOfflineData(Boolean offlineData) {
        SessionHolder.INSTANCE.offlineData = offlineData;
    }

    public static void setEnableDomainUser(String enableDomainuser) {
        SessionHolder.INSTANCE.enableDomainUser = enableDomainuser;
    }

    public static boolean isEnableDomainUser() {
        // Only the exact string "true" counts as enabled; null, "" and any other text give false.
        return StringUtils.isNullOrEmpty(SessionHolder.INSTANCE.enableDomainUser) ? false : SessionHolder.INSTANCE.enableDomainUser.equals("true");
    }

    public static Boolean isOidcEnabled() {
        return SessionHolder.INSTANCE.oidcEnabled;
    }

    public static void setOidcEnabled(Boolean enableOIDC) {
        SessionHolder.INSTANCE.oidcEnabled = enableOIDC;
    }

    /**
     * The company's localization, e.g. "US"; it is kept in localPath.
     */
    public static String getCountryCode() {
        return SessionHolder.INSTANCE.localPath;
    }

    public static void setLoggedIn(Boolean loggedIn) {
        SessionHolder.INSTANCE.loggedIn = loggedIn;
    }

    /**
     * An online logon finding the session already logged on follows an offline logon.
     */
    public static boolean isOfflineLogon() {
        return SessionHolder.INSTANCE.loggedIn;
    }

    /**
     * Touch mode follows the stored Touch ID setting again.
     */
    public static void resetTouchMode() {
        // Rereads the stored setting, undoing any earlier setTouchIdEnabled call for this session.
        SessionHolder.INSTANCE.touchIdEnabled = AppSettings.getInstance().isTouchIdEnabled();
    }

    /**
     * Back to the stored settings, without the password.
     */
    public static void clear() {
        // load overwrites the stored fields but leaves password, oidcEnabled and loggedIn as they
        // are, so the password is cleared explicitly here.
        load();
        SessionHolder.INSTANCE.password = null;
    }

    /**
     * Applies to this session only; saveToPreferences does not write this flag.
     */
    public void setTouchIdEnabled(boolean touchIdEnabled) {
        this.touchIdEnabled = touchIdEnabled;
    }

    /**
     * The company's B1 user code becomes the user name, and its localization becomes localPath,
     * which getCountryCode returns. Nothing is persisted until saveToPreferences runs.
     */
    public static void setCompany(final UserCompany company) {
        SessionHolder.INSTANCE.userName = company.b1UserCode;
        SessionHolder.INSTANCE.dbInstance = company.databaseInstanceName;
        SessionHolder.INSTANCE.dbInstanceId = company.databaseInstanceID;
        SessionHolder.INSTANCE.companyDb = company.companyID;
        SessionHolder.INSTANCE.companyName = company.companyDisplayName;
        SessionHolder.INSTANCE.localPath = company.localization;
    }

    public static LoginSession load() {
        AppSettings appSettings = AppSettings.getInstance();
        SessionHolder.INSTANCE.userName = appSettings.getUserName();
        SessionHolder.INSTANCE.serverAddress = appSettings.getServerAddress();
        SessionHolder.INSTANCE.serverPort = appSettings.getServerPort();
        SessionHolder.INSTANCE.demo = appSettings.isDemo();
        SessionHolder.INSTANCE.demoServerName = appSettings.getDemoServerName();
        SessionHolder.INSTANCE.dbInstance = appSettings.getDbInstance();
        SessionHolder.INSTANCE.dbInstanceId = appSettings.getDbInstanceId();
        SessionHolder.INSTANCE.localPath = appSettings.getLocalPath();
        SessionHolder.INSTANCE.companyDb = appSettings.getCompanyDb();
        SessionHolder.INSTANCE.companyName = appSettings.getCompanyName();
        SessionHolder.INSTANCE.offlineData = appSettings.isOfflineData();
        SessionHolder.INSTANCE.enableDomainUser = appSettings.getEnableDomainUser();
        SessionHolder.INSTANCE.touchIdEnabled = appSettings.isTouchIdEnabled();

        // The demo server address and port are derived from the demo server name rather than read
        // from settings.
        if (SessionHolder.INSTANCE.demo) {
            SessionHolder.INSTANCE.demoServerAddress = DemoServerGenerator.getServer(SessionHolder.INSTANCE.demoServerName);
            SessionHolder.INSTANCE.demoServerPort = DemoServerGenerator.getPort(SessionHolder.INSTANCE.demoServerName);
        }
        return SessionHolder.INSTANCE;
    }

    private static void saveCredentials() {
        VaultStore.getInstance().storeCredentials(
                SessionHolder.INSTANCE.userName,
                SessionHolder.INSTANCE.password
        );
    }

    /**
     * Writes twelve fields to AppSettings. The demo address and port, the Touch ID, OIDC and
     * logged-in flags, and the password are not written there.
     */
    public static void saveToPreferences() {
        AppSettings appSettings = AppSettings.getInstance();

        appSettings.setUserName(SessionHolder.INSTANCE.userName);
        appSettings.setServerAddress(SessionHolder.INSTANCE.serverAddress);
        appSettings.setServerPort(SessionHolder.INSTANCE.serverPort);
        appSettings.setDemo(SessionHolder.INSTANCE.demo);
        appSettings.setDemoServerName(SessionHolder.INSTANCE.demoServerName);
        appSettings.setDbInstance(SessionHolder.INSTANCE.dbInstance);
        appSettings.setDbInstanceId(SessionHolder.INSTANCE.dbInstanceId);
        appSettings.setLocalPath(SessionHolder.INSTANCE.localPath);
        appSettings.setCompanyDb(SessionHolder.INSTANCE.companyDb);
        appSettings.setCompanyName(SessionHolder.INSTANCE.companyName);
        appSettings.setOfflineData(SessionHolder.INSTANCE.offlineData);
        appSettings.setEnableDomainUser(SessionHolder.INSTANCE.enableDomainUser);

        // With OIDC enabled, the user name and password are not stored in VaultStore.
        if (!VersionController.isOidcEnabled()) {
            saveCredentials();
        }
    }
}
