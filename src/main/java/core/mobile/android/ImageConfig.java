package core.mobile.android;

/**
 * Images, image labels and background levels of the app's screens, as resource ids.
 */
public abstract class ImageConfig {

  /**
   * @return 0, which is never a valid resource id, for no image
   */
  public abstract int getNoImageId();

  public abstract int getPlaceholderDrawable();

  public abstract int getDefaultLimit();

  public abstract int getCustomerImageLabel();

  public abstract int getLeaderImageLabel();

  public abstract int getDarkBlueColor();

  /**
   * The background drawable level of a checked list row.
   */
  public int getCheckedLevel() {
    return 2;
  }

  /**
   * Background of button rows: none by default.
   */
  public int getBackgroundResource() {
    return getNoImageId();
  }
}
