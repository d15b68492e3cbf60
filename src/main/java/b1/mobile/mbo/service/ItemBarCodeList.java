/*
 * Item barcode list that supplies resource-based dialog title, hint and type text, and turns the
 * code in filterCause into a Barcode equality filter.
 */
package b1.mobile.mbo.service;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class ItemBarCodeList extends BaseBarCodeList<ItemBarCode> {
   @Override
   public String getFilterCause() {
      // A filterCause of X'1 gives Barcode eq 'X''1', and a null code gives Barcode eq 'null'.
      return String.format("Barcode eq '%s'", escapeLiteral(filterCause));
   }

   /**
    * Doubles single quotes so that the code cannot close the quoted literal early.
    */
   private static String escapeLiteral(String value) {
      return value == null ? null : value.replace("'", "''");
   }
   
   @Override
   public String getTitleString() {
      return ResourceUtils.getString(R.string.SCAN_ITEM_BAR_CODE_TITLE);
   }

   @Override
   public String getScanString() {
      return ResourceUtils.getString(R.string.SCAN_ITEM_BAR_CODE_HINT);
   }
   
   @Override
   public String getEnterTitle() {
      return ResourceUtils.getString(R.string.ENTER_ITEM_BAR_CODE_TITEL);
   }

   @Override
   public String getEnterString() {
      return ResourceUtils.getString(R.string.ENTER_ITEM_BAR_CODE_HINT);
   }

   @Override
   public String getClsType() {
      return ResourceUtils.getString(R.string.ITEM_BAR_CODE);
   }
   
}
