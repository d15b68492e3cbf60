/*
 * Default ImageConfig singleton that returns drawable, string and color resource ids for image
 * display, plus a fixed limit of 11.
 */
package core.mobile.android;

import b1.service.mobile.android.R;

public class DefaultImageConfig extends ImageConfig {

	// thread safe singleton with on demand init
	private static class InstanceHolder {
		private final static DefaultImageConfig instance = new DefaultImageConfig();
	}

	public static DefaultImageConfig getInstance() {
		return InstanceHolder.instance;
	}

	@Override
	public int getNoImageId() {
		// Returns 0, a value Android never assigns as a resource id.
		return 0;
	}

	@Override
	public int getPlaceholderDrawable() {
		return R.drawable.inventory_placehoder_blue;
	}

	@Override
	public int getDefaultLimit() {
		return 11;
	}

	@Override
	public int getCustomerImageLabel() {
		return R.string.customer_image;
	}

	@Override
	public int getLeaderImageLabel() {
		return R.string.leader_image;
	}

	@Override
	public int getDarkBlueColor() {
		// Gives the same color resource as DefaultColorConfig.getDarkBlueColor.
		return R.color.fiori_dark_blue;
	}

}
