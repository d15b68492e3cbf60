/*
 * Fixed singleton list of three duration units, each pairing a key with a localized label for
 * minutes, hours or days. The private constructor fills it once. The list always reports itself
 * loaded and loadData does no work. getDescription maps a key back to the same label without
 * needing the instance.
 */
package b1.mobile.mbo.fake;

import app.DataAccessListener;
import app.mobile.util.ResourceUtils;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.service.mobile.android.R;

import dataaccess.DataAccessCallback;

public class ActualDurationTypeList extends BaseBusinessObjectList<ActualDurationType> implements DataAccessCallback {

  private static ActualDurationTypeList mSingleton;
  private boolean isDataLoaded = true;

  private ActualDurationTypeList() {
    // getDescription matches these keys case-insensitively, so the strings there must stay in step
    // with these.
    ActualDurationType actualDurationTypeMin = new ActualDurationType("du_Minuts", getMinutes());
    ActualDurationType actualDurationTypeHours = new ActualDurationType("du_Hours", getHours());
    ActualDurationType actualDurationTypeDays = new ActualDurationType("du_Days", getDays());

    mCollection.add(actualDurationTypeMin);
    mCollection.add(actualDurationTypeHours);
    mCollection.add(actualDurationTypeDays);
  }

  private static String getDays() {
    return ResourceUtils.getString(R.string.DAYS_CAPITAL);
  }

  public static String getDescription(String key){
    if (key.equalsIgnoreCase("du_Minuts")){
      return getMinutes();
    } else if (key.equalsIgnoreCase("du_Hours")){
      return getHours();
    } else if (key.equalsIgnoreCase("du_Days")){
      return getDays();
    }
    // An unknown key gives an empty string, and a null key throws from equalsIgnoreCase.
    return "";
  }

  private static String getHours() {
    return ResourceUtils.getString(R.string.HOURS);
  }

  /**
   * Labels are read once when the singleton is built, so the list keeps them while getDescription
   * reads them fresh on each call.
   */
  public static ActualDurationTypeList getInstance() {
    if (mSingleton == null) {
      mSingleton = new ActualDurationTypeList();
    }
    return mSingleton;
  }

  private static String getMinutes() {
    return ResourceUtils.getString(R.string.MINUTES);
  }

  public Object getData() {
    return mCollection;
  }

  @Override
  public boolean isDataLoaded() {
    return isDataLoaded;
  }

  @Override
  public void loadData(DataAccessListener callback) {}
}
