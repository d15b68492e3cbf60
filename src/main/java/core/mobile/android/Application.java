package core.mobile.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b1.mobile.android.activity.BaseActivity;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.TicketListForCalendar;
import b1.mobile.mbo.user.UserList;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public abstract class Application extends android.app.Application {

  // most recently registered activity
  public BaseActivity currentActivity;

  public boolean isFirstLaunch = true;

  public List<BaseActivity> activities = new ArrayList<BaseActivity>();

  public void registerActivity(BaseActivity activity) {
    currentActivity = activity;
    activities.add(activity);
  }

  /**
   * The default CookieHandler must be a CookieManager, as ServiceApplication.onCreate installs, or
   * this cast fails.
   */
  public void clearCookies() {
    CookieStore cookieStore = ((CookieManager) CookieHandler.getDefault())
        .getCookieStore();
    cookieStore.removeAll();
  }

  public abstract String getAppId();

  public void resetFirstLaunch() {
    this.isFirstLaunch = true;
  }

  /**
   * Full log off: what the next logon loads once for its own user (the technician's settings, the
   * user list, the calendar's months) is dropped, and the first launch starts again.
   */
  public void reset() {
    resetFirstLaunch();
    ServiceBasicData.getInstance().clear();
    UserList.getInstance().clear();
    TicketListForCalendar.getInstance().clearCache();
  }

  public boolean isCookieSyncEnabled() {
    return true;
  }

  public boolean isLoginRequired() {
    return false;
  }

  public String getAppVersion() {
    // Any lookup failure is swallowed and an empty string is returned.
    String version = "";

    try {
      String packageName = getPackageName();
      version = getPackageManager().getPackageInfo(packageName, 0).versionName;
    } catch (Exception e) {
    }

    return version;
  }

  /**
   * Slashes are stripped from both sides before comparing, so path "/a/b/" matches "ab". The last
   * matching cookie wins, as "name=value"; null when none match.
   */
  public String getCookieByPath(String name) {
    String value = null;
    CookieStore cookieStore = ((CookieManager) CookieHandler.getDefault())
        .getCookieStore();
    List<HttpCookie> cookies = cookieStore.getCookies();
    for (HttpCookie c : cookies) {
      if (c.getPath().replaceAll("/", "").equals(name.replaceAll("/", "")))
        value = c.getName() + "=" + c.getValue();
    }
    return value;
  }

  /**
   * Online means a network connection; without one, data comes from the local database.
   */
  public boolean isOnline() {
    return isNetworkConnected();
  }

  /**
   * Data is kept offline only without OIDC.
   */
  public boolean isOfflineEnabled() {
    return !VersionController.isOidcEnabled();
  }

  public boolean isIndicatorEnabled() {
    return true;
  }

  /**
   * Business partner segments (recency, frequency...) are not offered.
   */
  public boolean isSegmentEnabled() {
    return false;
  }

  /**
   * User-defined fields are shown on document lines.
   */
  public boolean isUdfEnabled() {
    return true;
  }

  /**
   * A ticket may have several schedulings when the technician's settings allow it.
   */
  public boolean supportsMultipleScheduling() {
    return "tYES".equals(ServiceBasicData.getInstance().getEnableMultipleSchedulings());
  }

  public boolean isNetworkConnected() {
    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    // No active network gives null, which counts as disconnected.
    return networkInfo != null && networkInfo.isConnected();
  }

}
