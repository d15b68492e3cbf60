/*
 * Default LayoutConfig singleton whose only override points the main layout at R.layout.main.
 */
package core.mobile.android;

import b1.service.mobile.android.R;

public class DefaultLayoutConfig extends LayoutConfig {

  // thread safe singleton with on demand init
  private static class InstanceHolder {
    private final static DefaultLayoutConfig instance = new DefaultLayoutConfig();
  }

  public static DefaultLayoutConfig getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public int getMainLayout() {
    return R.layout.main;
  }
}
