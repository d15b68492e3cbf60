/*
 * Manufacturer serial number barcode list for one customer's equipment cards. The dialog title,
 * hint and type text come from string resources. getFilterCause matches customerCode and the
 * manufacturer serial number held in filterCause, and keeps only active or loaned serials.
 */
package b1.mobile.mbo.service;

import android.util.Log;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class MfrCustomerEquipmentCardList extends BaseBarCodeList<MfrCustomerEquipmentCard>{
   
   /**
    * Must be set before getFilterCause is called, because null is formatted as the text null.
    */
   public String customerCode;
   
   @Override
   public String getTitleString() {
      return ResourceUtils.getString(R.string.SCAN_MFR_SN_BAR_CODE_TITLE);
   }

   @Override
   public String getScanString() {
      return ResourceUtils.getString(R.string.SCAN_MFR_SN_BAR_CODE_HINT);
   }
   
   @Override
   public String getEnterTitle() {
      return ResourceUtils.getString(R.string.ENTER_MFR_SN_BAR_CODE_TITLE);
   }

   @Override
   public String getEnterString() {
      return ResourceUtils.getString(R.string.ENTER_MFR_SN_BAR_CODE_HINT);
   }

   @Override
   public String getClsType() {
      return ResourceUtils.getString(R.string.MFR_SERIAL_NUMBER);
   }
   
   @Override
   public String getFilterCause(){
   Log.e(getClass().getSimpleName(),String.format("CustomerCode eq '%s' and ManufacturerSerialNum eq '%s' and ((StatusOfSerialNumber eq 'sns_Active') or (StatusOfSerialNumber eq  'sns_Loaned'))",escapeLiteral(customerCode),escapeLiteral(filterCause)));
      // For example, customer C1 and code M'7 give CustomerCode eq 'C1' and ManufacturerSerialNum
      // eq 'M''7', followed by the status clause.
      return String.format("CustomerCode eq '%s' and ManufacturerSerialNum eq '%s' and ((StatusOfSerialNumber eq 'sns_Active') or (StatusOfSerialNumber eq  'sns_Loaned'))",escapeLiteral(customerCode),escapeLiteral(filterCause));
   }

   /**
    * Doubles single quotes so each value stays inside its quoted literal. A null value is passed
    * through.
    */
   private static String escapeLiteral(String value) {
      return value == null ? null : value.replace("'", "''");
   }
}
