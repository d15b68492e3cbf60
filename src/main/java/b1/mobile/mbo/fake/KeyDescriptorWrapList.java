/*
 * Singleton in-memory list of KeyDescriptorWrap entries built from an ItemCollection passed to
 * setData. It always reports itself loaded and has no loading work of its own.
 */
package b1.mobile.mbo.fake;

import app.DataAccessListener;
import app.mobile.util.ItemCollection;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.List;

import dataaccess.DataAccessCallback;

public class KeyDescriptorWrapList extends BaseBusinessObjectList<KeyDescriptorWrap>  implements DataAccessCallback{

  private boolean isDataLoaded = true;
  private static KeyDescriptorWrapList mSingleton;

  public static KeyDescriptorWrapList getInstance() {
    if (mSingleton == null) {
      mSingleton = new KeyDescriptorWrapList();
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

  public void setData(ItemCollection data){
    mCollection.clear();
    // Each entry becomes a KeyDescriptorWrap with its key, label and group. The cast assumes
    // getEntries holds ItemCollection.Item objects; any other element throws ClassCastException
    // mid-loop, leaving a partly filled list.
    for (ItemCollection.Item item : (List<ItemCollection.Item>) data.getEntries()) {
      mCollection.add(new KeyDescriptorWrap(item.key, item.label, item.group));
    }
  }

}
