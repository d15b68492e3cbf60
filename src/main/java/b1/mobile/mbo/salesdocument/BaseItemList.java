/*
 * Base for documents that carry document lines, bill-to and ship-to addresses, and totals. Each
 * total is kept both as a raw string and as a formatted string. createOrderInfo copies the ten
 * total fields into a new OrderInfo, and setOrderInfo copies them back. Document info, lines and
 * addresses are not part of that exchange.
 */
package b1.mobile.mbo.salesdocument;

import app.DataService;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Address;

import java.util.ArrayList;

public abstract class BaseItemList extends BaseBusinessObject {

    /**
     * Starts as an empty DocumentInfo, so it is never null unless a caller replaces it.
     */
    public DocumentInfo documentInfo = new DocumentInfo();

    // Document Lines
    public ArrayList<DocumentLine> documentLines = new ArrayList<>();

    // TotalBeforeDiscount, DiscountPercent, VatSum, DocTotal

    public String TotalBeforeDiscount;

    public String TotalBeforeDiscountFormatted;

    public String DiscountPercent;

    public String DiscountPercentFormatted;

    public String TotalDiscount;

    public String TotalDiscountFormatted;

    public String VatSum;

    public String VatSumFormatted;

    public String DocTotal;

    public String DocTotalFormatted;

    public Address billToAddress;

    public Address shipToAddress;


    /**
     * Copies only the ten total fields into a new OrderInfo, leaving the lines, addresses and
     * document info behind.
     */
    public BaseSalesDocument.OrderInfo createOrderInfo() {
        BaseSalesDocument.OrderInfo orderInfo = new BaseSalesDocument.OrderInfo();
        orderInfo.TotalBeforeDiscount = this.TotalBeforeDiscount;
        orderInfo.TotalBeforeDiscountFormatted = this.TotalBeforeDiscountFormatted;
        orderInfo.DiscountPercent = this.DiscountPercent;
        orderInfo.DiscountPercentFormatted = this.DiscountPercentFormatted;
        orderInfo.TotalDiscount = this.TotalDiscount;
        orderInfo.TotalDiscountFormatted = this.TotalDiscountFormatted;
        orderInfo.VatSum = this.VatSum;
        orderInfo.VatSumFormatted = this.VatSumFormatted;
        orderInfo.DocTotal = this.DocTotal;
        orderInfo.DocTotalFormatted = this.DocTotalFormatted;
        return orderInfo;
    }

    /**
     * Overwrites all ten total fields, including with nulls from the source; a null orderInfo
     * throws NullPointerException.
     */
    public void setOrderInfo(BaseSalesDocument.OrderInfo orderInfo) {
        this.TotalBeforeDiscount = orderInfo.TotalBeforeDiscount;
        this.TotalBeforeDiscountFormatted = orderInfo.TotalBeforeDiscountFormatted;
        this.DiscountPercent = orderInfo.DiscountPercent;
        this.DiscountPercentFormatted = orderInfo.DiscountPercentFormatted;
        this.TotalDiscount = orderInfo.TotalDiscount;
        this.TotalDiscountFormatted = orderInfo.TotalDiscountFormatted;
        this.VatSum = orderInfo.VatSum;
        this.VatSumFormatted = orderInfo.VatSumFormatted;
        this.DocTotal = orderInfo.DocTotal;
        this.DocTotalFormatted = orderInfo.DocTotalFormatted;
    }

    /**
     * Returns null instead of naming a read data-access class.
     */
    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return null;
    }

}
