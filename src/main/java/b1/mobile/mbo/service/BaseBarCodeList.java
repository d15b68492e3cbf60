/*
 * Base for barcode lookup lists: the scanned or typed code is held in filterCause, and subclasses
 * override getFilterCause to turn it into a filter. It also supplies empty defaults for the dialog
 * title, hint and type text. loadData does nothing and getData returns null, so the loaded flag
 * changes only through setDataLoaded.
 */
package b1.mobile.mbo.service;

import app.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import dataaccess.DataAccessCallback;

public class BaseBarCodeList<T extends BaseBarCode> extends BaseBusinessObjectList<T> implements DataAccessCallback{
   /**
    * Starts false and changes only through setDataLoaded, since loadData here never sets it.
    */
   private boolean isDataLoaded;
   
   public String scanResult;
   
   public String filterCause;
   
   public Object getData() {
      return null;
   }

   @Override
   public boolean isDataLoaded() {
      return isDataLoaded;
   }

   @Override
   public void loadData(DataAccessListener listener) {
   
   }

   /**
    * @param isDataLoaded the isDataLoaded to set
    */
   public void setDataLoaded(boolean isDataLoaded) {
      this.isDataLoaded = isDataLoaded;
   }
   
   public String getTitleString(){
      return "";
   }
   
   public String getScanString(){
      return "";
   }
   
   public String getEnterTitle(){
      return "";
   }
   
   public String getEnterString(){
      return "";
   }
   
   public String getClsType(){
      return "";
   }
   
   public void setFilterCause(String filterCause) {
      this.filterCause = filterCause;
   }
   
}
