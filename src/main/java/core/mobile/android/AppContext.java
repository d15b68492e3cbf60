/*
 * Process-wide registry for the application object, the UI factories, the four config objects, the
 * login config, the session key, the theme and a few flags. One lazily created instance holds all
 * of them. Static getters read that instance through getInstance, while most setters are instance
 * methods called on it while ServiceApplication.onCreate wires the app. The DAO session is the
 * exception: it lives in a static field of the class and not on the instance. Getters called
 * before that wiring return null for objects, or 0 or false for primitives.
 */
package core.mobile.android;

import android.graphics.Typeface;

import b1.mobile.android.fragment.Fragment;
import b1.mobile.android.fragment.document.DocumentScreenFactory;
import b1.mobile.android.widget.commonlistwidget.CommonListWidget;
import b1.mobile.mbo.login.LoginConfig;
import app.dao.session.MobileDaoSession;

import java.util.HashMap;
import java.util.Map;

public class AppContext {

  /**
   * Static, unlike every other field, so setSession and getSession share one value across the
   * class without going through the instance.
   */
  private static MobileDaoSession session;
  private int themeResId;
  private String sessionKey;
  private Typeface typeface;

  private Application application;
  private Fragment fragment;
  private CommonListWidget commonListWidget;
  private DocumentScreenFactory documentFragment;
  private LoginConfig loginManager;
  private Class activityClass;

  private ImageConfig imageConfig;
  private LayoutConfig layoutConfig;
  private StringConfig stringConfig;
  private ColorConfig colorConfig;

  /**
   * Set by ServiceApplication from VersionController.isBpSeriesManual, so it stays false while no
   * server version is stored.
   */
  private boolean initialized = false;
  private boolean loggingEnabled = false;
  private Map<String, String> extraParams = new HashMap<String, String>();

  // thread safe singleton with on demand init
  private static class InstanceHolder {
    /**
     * The holder class is loaded only on the first getInstance call, and the JVM runs this
     * initialiser once, so every caller gets the same object.
     */
    private final static AppContext instance = new AppContext();
  }

  public static Fragment getFragment() {
    return getInstance().fragment;
  }

  public static CommonListWidget getCommonListWidget() {
    return getInstance().commonListWidget;
  }

  public static DocumentScreenFactory getDocumentFragment() {
    return getInstance().documentFragment;
  }

  public static AppContext getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Behaves exactly like getInstance; calling it only makes sure the instance exists.
   */
  public static AppContext ensureInstance() {
    return getInstance();
  }

  public static Application getApplication() {
    return getInstance().application;
  }

  public static MobileDaoSession getSession() {
    return session;
  }

  public static int getThemeResId() {
    return getInstance().themeResId;
  }

  /**
   * The typeface is built from the font/sap.ttf asset on the first call and cached on the
   * instance, so later calls return the same object. Assets are read through getApplication, so
   * the application must be set first.
   */
  public static Typeface getTypeface() {
    if (getInstance().typeface == null)
      getInstance().typeface = Typeface.createFromAsset(AppContext
          .getApplication().getAssets(), "font/sap.ttf");
    return getInstance().typeface;
  }

  public static String getSessionKey() {
    return getInstance().sessionKey;
  }

  public static LoginConfig getLoginManager() {
    return getInstance().loginManager;
  }

  public static boolean isLoggingEnabled() {
    return getInstance().loggingEnabled;
  }

  public static boolean isInitialized() {
    return getInstance().initialized;
  }

  /**
   * Written once at startup; isInitialized reads it back.
   */
  public static void setInitialized(boolean initialized) {
    getInstance().initialized = initialized;
  }

  public static void setSession(MobileDaoSession session) {
    AppContext.session = session;
  }

  public static void setThemeResId(int themeResId) {
    getInstance().themeResId = themeResId;
  }

  public static void setSessionKey(String sessionKey) {
    getInstance().sessionKey = sessionKey;
  }

  /**
   * This and the setters below are instance methods, so callers go through getInstance() before
   * calling them.
   */
  public void setLayoutConfig(LayoutConfig layoutConfig) {
    this.layoutConfig = layoutConfig;
  }

  public void setActivityClass(Class activityClass) {
	  this.activityClass = activityClass;
 }	
  
  public void setLoginManager(LoginConfig loginManager) {
    this.loginManager = loginManager;
  }

  public void setStringConfig(StringConfig stringConfig) {
	this.stringConfig = stringConfig;
 }
  
  public void setDocumentFragment(DocumentScreenFactory documentFragment) {
    this.documentFragment = documentFragment;
  }
  
  public void setFragment(Fragment fragment) {
    this.fragment = fragment;
  }

  public void setCommonListWidget(CommonListWidget commonListWidget) {
    this.commonListWidget = commonListWidget;
  }

  public void setApplication(Application application) {
    this.application = application;
  }

  public void setColorConfig(ColorConfig colorConfig) {
    this.colorConfig = colorConfig;
  }
  
  public void setImageConfig(ImageConfig imageConfig) {
    this.imageConfig = imageConfig;
  }

  public ColorConfig getColorConfig() {
    return colorConfig;
  }

  public ImageConfig getImageConfig() {
    return imageConfig;
  }

  public LayoutConfig getLayoutConfig() {
    return layoutConfig;
  }
  
  public Class getActivityClass() {
	   return activityClass;
  }

  public StringConfig getStringConfig() {
	  return stringConfig;
 }

}
