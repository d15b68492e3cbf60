/*
 * Singleton in-memory list of payment methods that callers fill with setData. It always reports
 * itself loaded and loadData does nothing, so getData returns the last list set.
 */
package b1.mobile.mbo.fake;

import app.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.businesspartner.PaymentMethod;

import java.util.List;

import dataaccess.DataAccessCallback;

public class PaymentMethodList extends BaseBusinessObjectList<PaymentMethod> implements DataAccessCallback {
  private boolean isDataLoaded = true;
  private static PaymentMethodList mSingleton;

  public static PaymentMethodList getInstance() {
    if (mSingleton == null) {
      mSingleton = new PaymentMethodList();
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

  /**
   * Clears before adding, so each call replaces the previous contents; a null list throws from
   * addAll.
   */
  public void setData(List<PaymentMethod> list){
    mCollection.clear();
    mCollection.addAll(list);
  }

}
