/*
 * Singleton in-memory list of contacts, filled only by callers through setData. It always reports
 * itself loaded and loadData does nothing, so getData returns the last list set.
 */
package b1.mobile.mbo.fake;

import app.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.businesspartner.Contact;

import java.util.List;

import dataaccess.DataAccessCallback;

public class ContactList extends BaseBusinessObjectList<Contact> implements DataAccessCallback {
  private boolean isDataLoaded = true;
  private static ContactList mSingleton;

  public static ContactList getInstance() {
    if (mSingleton == null) {
      mSingleton = new ContactList();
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
   * Clears first, so each call replaces the previous contents; a null list throws from addAll.
   */
  public void setData(List<Contact> list){
    mCollection.clear();
    mCollection.addAll(list);
  }

}
