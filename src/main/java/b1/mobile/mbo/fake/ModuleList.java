/*
 * Singleton list of module entries, seeded in the constructor with the sales orders and ticket
 * details labels and replaceable through setData. It always reports itself loaded and loadData
 * does nothing.
 */
package b1.mobile.mbo.fake;

import app.DataAccessListener;
import app.mobile.util.ResourceUtils;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

import dataaccess.DataAccessCallback;

public class ModuleList extends BaseBusinessObjectList<Module> implements DataAccessCallback {

  private boolean isDataLoaded = true;
  private static ModuleList mSingleton;
    
  /**
   * The constructor is public, so an instance made outside getInstance gets its own seeded list,
   * apart from the singleton.
   */
  public ModuleList() {
    this.init();
  }
  
  public static ModuleList getInstance() {
    if (mSingleton == null) {
      mSingleton = new ModuleList();
    }

    return mSingleton;
  }

  public Object getData() {
    return mCollection;
  }
  
  /**
   * Both seeded modules get resource id 0. Calling init again drops any set data and restores the
   * two entries with freshly read labels.
   */
  public void init() {
    mCollection.clear();
    List<Module> items = new ArrayList<Module>();
    items.add(new Module(ResourceUtils.getString(R.string.SALES_ORDERS), 0));
    items.add(new Module(ResourceUtils.getString(R.string.TICKET_DETAILS), 0));
    mCollection.addAll(items);
  }

  @Override
  public boolean isDataLoaded() {
    return isDataLoaded;
  }
  
  @Override
  public void loadData(DataAccessListener callback) {
    
  }

  /**
   * Replaces the seeded entries entirely; a null list throws from addAll.
   */
  public void setData(List<Module> list){
    mCollection.clear();
    mCollection.addAll(list);
  }
}
