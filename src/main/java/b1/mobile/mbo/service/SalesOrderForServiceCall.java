/*
 * Summary of a sales order linked to a service call. copyFrom fills it from a SalesOrder, taking
 * the header fields, the bill-to address as address, and the document lines. getTotalDiscountVL
 * derives total from the VAT, the total discount and the line amounts, all of which are kept as
 * strings.
 */
package b1.mobile.mbo.service;

import android.util.Log;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderForServiceCall extends BaseBusinessObject {


   @BaseApi.ApiProperty("DocEntry")
   public String docEntry;
   
   @BaseApi.ApiProperty("DocNum")
   public String docNum;
   
   @BaseApi.ApiProperty("CardName")
   public String cardName;
   
   @BaseApi.ApiProperty("SalesPersonName")
   public String salesPersonName;
   
   @BaseApi.ApiProperty("Address")
   public String address;
   
   /**
    * Starts empty, so getTotalDiscountVL has no lines to add before copyFrom runs. copyFrom then
    * replaces it with the order's own list.
    */
   @BaseApi.ApiProperty("DocumentLines")
   public List<SalesOrderLine> documentLines = new ArrayList<SalesOrderLine>();

   @BaseApi.ApiProperty("RoundingDiffAmountFC")
   public String roundingDiffAmountFC;

   @BaseApi.ApiProperty("DiscountPercent")
   public String discountPercent;

   /**
    * Parsed as a double by getTotalDiscountVL and copied from the order's vatSumVL.
    */
   @BaseApi.ApiProperty("VatSumVL")
   public String vatSumVl;

   @BaseApi.ApiProperty("TotalDiscountVL")
   public String totalDiscountVL;

   @BaseApi.ApiProperty("RoundingVL")
   public String roundingVL;

   @BaseApi.ApiProperty("DocCurrency")
   public String docCurrency;
   
   /**
    * Last result of getTotalDiscountVL. It stays 0 until that method is called and becomes NaN
    * after a failed parse.
    */
   public double total = 0;
   
   /**
    * Returns VAT minus total discount plus every line's lineTotalVL, e.g. 10 - 5 + 100 + 50 = 155.
    * An unparsable or null value stops the sum; it is logged and NaN is stored in total and returned.
    */
   public double getTotalDiscountVL() {
      try
      {
         double sum = Double.parseDouble(vatSumVl) - Double.parseDouble(totalDiscountVL);
         // A null documentLines list also ends in the catch block.
         for(SalesOrderLine soLine: documentLines) {
            sum += Double.parseDouble(soLine.lineTotalVL);
         }
         
         total = sum;
         return total;
         }
         catch (Exception e)
         {
            Log.e("SOForServiceCall", "getTotalDiscountVL", e);
            total = Double.NaN;
            return total;
         }
   }

   @Override
   public void save() {
      Log.e("SOForServiceCall", "save");
   }
   
   @Override
    public void copyFrom(BaseBusinessObject object) {
        // Only a SalesOrder source fills the fields below; any other type gets only the base copy.
        super.copyFrom(object);
        if (object instanceof SalesOrder) {
            SalesOrder salesOrder = (SalesOrder) object;
            // Appending an empty string gives docEntry its text form, e.g. 15 becomes "15".
            docEntry = salesOrder.docEntry + "";
           docNum = salesOrder.docNum;
           cardName = salesOrder.cardName;
           salesPersonName = salesOrder.salesPersonName;
           address = salesOrder.billTo;
           // The raw cast makes this object share the order's line list; no copy is made, so
           // changes to either list show in both.
           documentLines = (List) salesOrder.documentLines;
           roundingDiffAmountFC = salesOrder.roundingDiffAmountFC;
           discountPercent = salesOrder.discountPercent;
           vatSumVl = salesOrder.vatSumVL;
           totalDiscountVL = salesOrder.totalDiscountVL;
           roundingVL = salesOrder.roundingVL;
           docCurrency = salesOrder.docCurrency;         
           Log.e(salesOrder.docEntry + "",  salesOrder.docEntry + "");
           Log.e(salesOrder.cardName,  salesOrder.cardName  + "");
           Log.e(salesOrder.discountPercent,  salesOrder.discountPercent  + "");
        }
    }
}
