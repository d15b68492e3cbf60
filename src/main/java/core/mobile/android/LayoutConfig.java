package core.mobile.android;

/**
 * Layouts of the app's screens, as layout resource ids.
 */
public abstract class LayoutConfig {

  /**
   * @return the content layout of the main activity
   */
  public abstract int getMainLayout();
}
