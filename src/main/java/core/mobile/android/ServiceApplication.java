/*
 * Application subclass that wires up the process when it starts. onCreate stores this object as
 * the static instance and fills AppContext with this app's configs and factories. It then sets the
 * addon identifier, installs a JVM-wide cookie manager, tags the HTTP user agent and listens for
 * locale changes. onTerminate unregisters the listener, clears temporary files, finishes the
 * registered activities, drops cookies and ends the process. The overrides turn login on and
 * cookie sync off, and make every first-launch reset also run ResetHelper.
 */
package core.mobile.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.BundledFragmentDetailStore;
import b1.mobile.android.fragment.document.ServiceDocumentScreenFactory;
import b1.mobile.android.widget.ServiceListItemFactory;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.ServiceLoginConfig;
import app.mobile.util.DateUtils;
import app.mobile.util.FileUtils;
import app.mobile.util.ResetHelper;
import b1.service.mobile.android.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class ServiceApplication extends Application {

  /**
   * Set in onCreate and null until then.
   */
  private static ServiceApplication instance;

  private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      // Lets DateUtils react to a device locale change. The receiver is registered in onCreate and
      // unregistered in onTerminate.
      DateUtils.onLocaleChanged();

    }
  };

  public static ServiceApplication getInstance() {
    return instance;
  }

  @Override
  public void resetFirstLaunch() {
    super.resetFirstLaunch();
    // Runs after the base flag reset. Application.reset() calls this method, so a full log off
    // also reaches ResetHelper.
    ResetHelper.reset();
  }

  @Override
  public boolean isCookieSyncEnabled() {
    return false;
  }

  @Override
  public boolean isLoginRequired() {
    return true;
  }

  @Override
  public String getAppId() {
    return "b1.mobile.service.android";
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;

    AppContext appContext = AppContext.getInstance();
    // The application has to be in AppContext before VersionController is first touched further
    // down, because its static initialiser reads the application to load the stored version.
    appContext.setApplication(this);
    appContext.setActivityClass(MainActivity.class);
    appContext.setImageConfig(DefaultImageConfig.getInstance());
    appContext.setLayoutConfig(DefaultLayoutConfig.getInstance());
    appContext.setStringConfig(DefaultStringConfig.getInstance());
    appContext.setColorConfig(DefaultColorConfig.getInstance());
    appContext.setCommonListWidget(ServiceListItemFactory.getInstance());
    appContext.setFragment(BundledFragmentDetailStore.getInstance());
    appContext.setDocumentFragment(ServiceDocumentScreenFactory.getInstance());
    appContext.setLoginManager(new ServiceLoginConfig());

    Connect.getInstance().AddonIdentifier = "B1ServiceAndroid";

    AppContext.setThemeResId(R.raw.eula);

    // Marked initialized only when the stored server version turns on manual BP series. With no
    // stored version (0) this stays false.
    AppContext.setInitialized(VersionController.isBpSeriesManual());

    // An accept-all cookie manager becomes the JVM default handler. clearCookies and
    // getCookieByPath cast the default handler to CookieManager, so both depend on this step.
    CookieManager cookieManager = new CookieManager();
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    CookieHandler.setDefault(cookieManager);

    String userAgent = System.getProperty("http.agent", "");
    // Appends " b1mobile" unless the agent already contains "B1Mobile". An agent "X" becomes "X
    // b1mobile", and an empty agent becomes " b1mobile".
    if (-1 == userAgent.indexOf("B1Mobile"))
      System.setProperty("http.agent", String.format("%s %s", userAgent, "b1mobile"));

    // register locale changed receiver
    registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

  }

  @Override
  public void onTerminate() {
    super.onTerminate();

    // Unsubscribes broadcast receiver
    unregisterReceiver(localeReceiver);

    // temp data will be cleaned when the application is destroyed
    FileUtils.clearDirectory(FileUtils.getTempDir());

    // close all activities
    for (Activity activity : activities)
      activity.finish();

    // remove all cookies
    clearCookies();

    // Ends the VM once the cleanup above is done, which is why every cleanup step has to come
    // before it.
    System.exit(0);
  }

}
