/*
 * Default StringConfig singleton that returns the string resource ids for the Service app's name
 * and for its Touch ID prompt text.
 */
package core.mobile.android;

import b1.service.mobile.android.R;

public class DefaultStringConfig extends StringConfig {

	@Override
	public int getAppName() {
		return R.string.SERVICE_APP_NAME;
	}
	
	@Override
	public int getTouchIdAppString() {
		return R.string.TOUCH_ID_SERVICE_APP;
	}
	
	// thread safe singleton with on demand init
	private static class InstanceHolder {
		private final static DefaultStringConfig instance = new DefaultStringConfig();
	}

	public static DefaultStringConfig getInstance() {
		return InstanceHolder.instance;
	}
	
}
