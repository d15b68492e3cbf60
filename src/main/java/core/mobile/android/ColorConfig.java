package core.mobile.android;

/**
 * The colours of the app's screens, as color resource ids. A config supplies the palette (the
 * abstract getters); the screens ask for a colour by its use, which maps onto the palette. A use
 * that returns 0 has no colour configured: the caller keeps the colour of its layout.
 */
public abstract class ColorConfig {

  public abstract int getLightBlueColor();

  public abstract int getPrimaryColor();

  public abstract int getSecondaryColor();

  public abstract int getDarkBlackColor();

  public abstract int getSeparatorColor();

  public abstract int getDetailBackgroundColor();

  public abstract int getGreyColor();

  public abstract int getStatusCloseColor();

  public abstract int getBlueColor();

  public abstract int getDarkBlueColor();

  public abstract int getSnowWhiteColor();

  public abstract int getHighlightColor();

  public abstract int getLinkColor();

  public abstract int getDisabledButtonColor();

  public abstract int getTextBlueColor();

  public abstract int getDarkTextColor();

  public abstract int getFallbackColor();

  public abstract int getTextBlueAltColor();

  // titles and values of list rows

  public int getTitleColor() {
    return getPrimaryColor();
  }

  public int getEditTitleColor() {
    return getPrimaryColor();
  }

  public int getValueColor() {
    return getDarkBlackColor();
  }

  public int getTextColor() {
    return getDarkTextColor();
  }

  public int getEditTextColor() {
    return getDarkTextColor();
  }

  public int getDefaultColor() {
    return getDarkTextColor();
  }

  public int getLabelColor() {
    return getGreyColor();
  }

  public int getFileNameColor() {
    return getDarkTextColor();
  }

  public int getFileDateColor() {
    return getGreyColor();
  }

  public int getPrimaryTextColor() {
    return getDarkTextColor();
  }

  public int getSecondaryTextColor() {
    return getGreyColor();
  }

  // buttons

  public int getEnabledButtonTextColor() {
    return getHighlightColor();
  }

  public int getDisabledButtonTextColor() {
    return getDisabledButtonColor();
  }

  public int getEnabledColorId() {
    return getHighlightColor();
  }

  public int getDisabledColorId() {
    return getDisabledButtonColor();
  }

  public int getDisabledColor() {
    return getDisabledButtonColor();
  }

  // backgrounds and bars

  public int getBackgroundColor() {
    return getDetailBackgroundColor();
  }

  public int getTitleBarColor() {
    return getDarkBlueColor();
  }

  public int getIndicatorColor() {
    return getSeparatorColor();
  }

  public int getItemTextColor() {
    return getGreyColor();
  }

  public int getColor3() {
    return getLightBlueColor();
  }

  public int getColor4() {
    return getPrimaryColor();
  }

  public int getColor7() {
    return getSecondaryColor();
  }

  // not configured by default

  public int getSubtitleColor() {
    return 0;
  }

  public int getDateColor() {
    return 0;
  }

  public int getOpenColor() {
    return 0;
  }

  public int getLostColor() {
    return 0;
  }

  public int getHeaderColor() {
    return 0;
  }

  public int getProHeaderColor() {
    return 0;
  }

  public int getSectionHeaderColor() {
    return 0;
  }

  public int getSectionTitleColor() {
    return 0;
  }

  public int getSortMenuHeadColor() {
    return 0;
  }

  public int getBottomButtonColor() {
    return 0;
  }

  /**
   * Hooks for a config whose colours are worked out at run time; list rows call initColors and
   * then applyColors before binding. The palette configs have nothing to work out.
   */
  public void initColors() {
  }

  public void applyColors() {
  }
}
