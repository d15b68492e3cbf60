/*
 * Business object list of BLE devices that always reports itself as loaded. Its loadData fetches
 * nothing and its getData returns null.
 */
package b1.mobile.mbo.service;

import app.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import dataaccess.DataAccessCallback;

public class DeviceList extends BaseBusinessObjectList<BLEDevice> implements DataAccessCallback {

   public DeviceList()
   {
      
   }
      
   public Object getData() {
      return null;
   }

   @Override
   public boolean isDataLoaded() {
      return true;
   }

   @Override
   public void loadData(DataAccessListener listener) {
   }
}
