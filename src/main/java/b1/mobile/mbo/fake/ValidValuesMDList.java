/*
 * Singleton in-memory list of valid values for a user-defined field, filled through setData and
 * then tagged with a field index by setUdfIndex. It always reports itself loaded and loadData does
 * nothing.
 */
package b1.mobile.mbo.fake;

import app.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.udf.ValidValuesMD;

import java.util.List;

import dataaccess.DataAccessCallback;

public class ValidValuesMDList extends BaseBusinessObjectList<ValidValuesMD> implements DataAccessCallback {

  private boolean isDataLoaded = true;
  private static ValidValuesMDList mSingleton;

  public static ValidValuesMDList getInstance() {
    if (mSingleton == null) {
      mSingleton = new ValidValuesMDList();
    }
    return mSingleton;
  }

  public Object getData() {
    return mCollection;
  }

  @Override
  public boolean isDataLoaded() {
    return isDataLoaded;
  }

  @Override
  public void loadData(DataAccessListener callback) {
  }

  public void setData(List<ValidValuesMD> list){
    mCollection.clear();
    mCollection.addAll(list);
  }

  /**
   * Stamps the same index on every value now held; values from a later setData stay unstamped
   * until this is called again.
   */
  public void setUdfIndex(int udfIndex) {
    for(ValidValuesMD value : mCollection) {
      value.udfIndex = udfIndex;
    }
  }

}
