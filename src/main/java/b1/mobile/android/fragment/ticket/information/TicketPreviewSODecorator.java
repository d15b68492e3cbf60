/*
 * Renders one sales order as a card in the ticket summary. The card has a header with the order
 * number, then discount percent, discount amount, tax, total and rounding, each money value
 * followed by the document currency. Below these, one row is inflated for each document line,
 * showing item, type, price times quantity, discount and line total.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.List;

public class TicketPreviewSODecorator extends GroupListItem<SalesOrderForServiceCall> {
    private static final int LAYOUT = R.layout.view_summary_salesorder_item;
    public TicketPreviewSODecorator(SalesOrderForServiceCall data) {
        super(data, LAYOUT);
    }

    /**
     * Joins a value and a suffix with a single space; for example, a formatted percent "10.00" and
     * "%" give "10.00 %".
     */
    static final String FORMAT="%s %s";

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        SalesOrderForServiceCall salesOrder=getData();

        //set the header
        TextView headerView=(TextView)view.findViewById(R.id.textSalesOrder);
        // The header is the localized SALES_ORDER label followed by the order's docNum.
        headerView.setText(String.format(FORMAT, ResourceUtils.getString(R.string.SALES_ORDER),salesOrder.docNum));

        //set the discount percent
        TextView currencyView=(TextView)view.findViewById(R.id.valueDisCountPer);
        currencyView.setText(String.format(FORMAT, StringUtils.formatMoney(salesOrder.discountPercent), "%"));

        //set the Discount Amount
        TextView amountView=(TextView)view.findViewById(R.id.valueDisCountAmo);
        amountView.setText(String.format(FORMAT, StringUtils.formatMoney(salesOrder.totalDiscountVL),salesOrder.docCurrency));

        //set the Tax
        TextView taxView=(TextView)view.findViewById(R.id.valueTax);
        taxView.setText(String.format(FORMAT, StringUtils.formatMoney(salesOrder.vatSumVl), salesOrder.docCurrency));

        //set the Total
        TextView totalView=(TextView)view.findViewById(R.id.valueTotal);
        // The total row shows getTotalDiscountVL(), which is the same value TicketPreviewFragment
        // sums into the grand total.
        totalView.setText(String.format(FORMAT, StringUtils.formatMoney(salesOrder.getTotalDiscountVL() + ""), salesOrder.docCurrency));

        //set the rounding
        TextView roundingView=(TextView)view.findViewById(R.id.valueRounding);
        roundingView.setText(String.format(FORMAT, StringUtils.formatMoney(salesOrder.roundingVL), salesOrder.docCurrency));

        //set the items
        LinearLayout containerLayout=(LinearLayout)view.findViewById(R.id.item_container);
        // Clearing the container first means a repeated prepareView on the same view does not
        // append the lines a second time.
        containerLayout.removeAllViews();
        List<SalesOrderLine> documentLines=salesOrder.documentLines;
        // An order with null documentLines shows the card with no line rows.
        if(documentLines!=null)
        {
            for(SalesOrderLine item:documentLines)
            {
                View lineView= LayoutInflater.from(view.getContext()).inflate(R.layout.view_line_servicecall, null);

                //set the item name
                TextView itemNameView=(TextView)lineView.findViewById(R.id.textItemName);
                // Item code and description are separated by " : ".
                itemNameView.setText(String.format("%s : %s",item.itemCode ,item.itemDescription));

                //set the type
                TextView typeView=(TextView)lineView.findViewById(R.id.textType);
                typeView.setText(item.getItemTypeDisplay());

                //set the price
                TextView priceView=(TextView)lineView.findViewById(R.id.textSum);
                // Price is shown as unit price, currency, then quantity, for example "12.50 EUR *
                // 3.00", with both numbers passed through formatMoney.
                priceView.setText(String.format("%s %s * %s", StringUtils.formatMoney(item.unitPrice),
                        item.currency, StringUtils.formatMoney(item.quantity)));

                //set the discount
                TextView discountView=(TextView)lineView.findViewById(R.id.textDiscount);
                discountView.setText(String.format("%s %s", StringUtils.formatMoney(item.discountPercent),
                        "%"));

                //set the total
                TextView totalVl=(TextView)lineView.findViewById(R.id.textItemTotal);
                // The line total is separated from the document currency by two spaces.
                totalVl.setText(String.format("%s  %s", StringUtils.formatMoney(item.lineTotalVL),
                        item.docCurrency));

                containerLayout.addView(lineView);
            }
        }

    }
}
