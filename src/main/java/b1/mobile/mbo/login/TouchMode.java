/*
 * Mirrors the stored Touch ID setting as a string and can flip it. discard turns "false" (in any
 * case) into "true" and any other value into "false". It then calls save, which writes the new
 * value back to AppSettings at once.
 */
package b1.mobile.mbo.login;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.AppSettings;

public class TouchMode extends BaseBusinessObject {
	public String touchable = "false";

	public TouchMode() {
		touchable = AppSettings.getInstance().getTouchIdEnabled();
	}

	public void discard() {
		if (touchable.equalsIgnoreCase("false")) {
			touchable = "true";
		} else {
			touchable = "false";
		}
		save();
	}

	@Override
	public void save() {
		AppSettings.getInstance().setTouchIdEnabled(touchable);
	}
}
