package core.mobile.android;

/**
 * Texts that name the app, as string resource ids.
 */
public abstract class StringConfig {

  /**
   * @return the app name, also the default title of the main screens
   */
  public abstract int getAppName();

  /**
   * @return the app name shown in the touch id dialog
   */
  public abstract int getTouchIdAppString();
}
