/*
 * Serial number barcode list for one customer's equipment cards. Its dialog text comes from string
 * resources. getFilterCause matches customerCode and the internal serial number held in
 * filterCause, and keeps only serials whose status is active or loaned.
 */
package b1.mobile.mbo.service;

import android.util.Log;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class CustomerEquipmentCardList extends BaseBarCodeList<CustomerEquipmentCard>{

   /**
    * Must be set before getFilterCause is called, because a null value is formatted as the text
    * null inside the quotes.
    */
   public String customerCode;
   
   @Override
   public String getFilterCause(){
   Log.e(getClass().getSimpleName(),String.format("CustomerCode eq '%s' and InternalSerialNum eq '%s' and ((StatusOfSerialNumber eq 'sns_Active') or (StatusOfSerialNumber eq  'sns_Loaned'))",escapeLiteral(customerCode),escapeLiteral(filterCause)));
      // For example, customer C1 and code S'9 give CustomerCode eq 'C1' and InternalSerialNum eq
      // 'S''9', followed by the status clause.
      return String.format("CustomerCode eq '%s' and InternalSerialNum eq '%s' and ((StatusOfSerialNumber eq 'sns_Active') or (StatusOfSerialNumber eq  'sns_Loaned'))",escapeLiteral(customerCode),escapeLiteral(filterCause));
   }

   /**
    * Doubles each single quote so the value stays one quoted literal, e.g. AB'1 becomes AB''1. A
    * null value is passed through unchanged.
    */
   private static String escapeLiteral(String value) {
      return value == null ? null : value.replace("'", "''");
   }
   
   @Override
   public String getTitleString() {
      return ResourceUtils.getString(R.string.SCAN_SN_BAR_CODE_TITLE);
   }

   @Override
   public String getScanString() {
      return ResourceUtils.getString(R.string.SCAN_SN_BAR_CODE_HINT);
   }
   
   @Override
    public String getEnterTitle() {
       return ResourceUtils.getString(R.string.ENTER_SN_BAR_CODE_TITLE);
    }

    @Override
    public String getEnterString() {
       return ResourceUtils.getString(R.string.ENTER_SN_BAR_CODE_HINT);
    }

   @Override
   public String getClsType() {
      // Unlike the other texts in this class, this type label is a fixed string rather than a
      // string resource.
      return "Serial Number";
   }   
   
   
}
