/*
 * Default ColorConfig in which every getter returns an Android color resource id from R.color, not
 * a resolved color value, so a caller still resolves it against a Context. A single instance is
 * created lazily through InstanceHolder. Some getters share one resource: the blue, highlight and
 * link getters all return fiori_blue, and both text-blue getters return text_blue.
 */
package core.mobile.android;

import b1.service.mobile.android.R;

public class DefaultColorConfig extends ColorConfig {

	// thread safe singleton with on demand init
	private static class InstanceHolder {
		private final static DefaultColorConfig instance = new DefaultColorConfig();
	}

	public static DefaultColorConfig getInstance() {
		return InstanceHolder.instance;
	}

  @Override
  public int getLightBlueColor() {
    return R.color.light_blue2;
  }

  @Override
  public int getPrimaryColor() {
    return R.color.B1Color4;
  }

  @Override
  public int getSecondaryColor() {
    return R.color.B1Color7;
  }

  @Override
  public int getDarkBlackColor() {
    return R.color.fiori_dark_black;
  }

  @Override
  public int getSeparatorColor() {
    return R.color.group_seperator;
  }

  @Override
  public int getDetailBackgroundColor() {
    return R.color.B1DetailBackground;
  }

  @Override
  public int getGreyColor() {
    return R.color.fiori_grey;
  }

  @Override
  public int getStatusCloseColor() {
    return R.color.close_status;
  }

  @Override
  public int getBlueColor() {
    return R.color.fiori_blue;
  }

  @Override
  public int getDarkBlueColor() {
    return R.color.fiori_dark_blue;
  }

  @Override
  public int getSnowWhiteColor() {
    return R.color.white_snow;
  }

  @Override
  public int getHighlightColor() {
    return R.color.fiori_blue;
  }

  @Override
  public int getLinkColor() {
    return R.color.fiori_blue;
  }

  @Override
  public int getDisabledButtonColor() {
    return R.color.disableDialogButton;
  }

  @Override
  public int getTextBlueColor() {
    return R.color.text_blue;
  }

  /**
   * Delegates instead of naming the resource, so a subclass that overrides getDarkBlackColor
   * changes this result too.
   */
  @Override
  public int getDarkTextColor() {
    return getDarkBlackColor();
  }

  @Override
  public int getFallbackColor() {
    // Delegates to getB1Color5, so overriding that method also changes the fallback.
    return getB1Color5();
  }

  @Override
  public int getTextBlueAltColor() {
    return R.color.text_blue;
  }

  /**
   * Not part of ColorConfig; it exists so the fallback has a method that a subclass can override.
   */
  public int getB1Color5() {
    return R.color.B1Color5;
  }

}
