/*
 * Builds a non-interactive summary row for a sales order linked to a service call: document
 * number, discount percent and amount, tax, total and rounding, followed by one inflated sub-view
 * per document line. Money values go through StringUtils.formatMoney and are joined to the
 * document currency with FORMAT.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.List;

public class OrdersForServiceCallDecorator extends GenericListItem<SalesOrderForServiceCall> {

    /**
     * Joins a value and its unit with a space, for example "10.00 %" or "125.00 USD".
     */
    static final String FORMAT = "%s %s";

    /**
     * list item layout resource id
     */
    static final int LAYOUT = R.layout.view_summary_salesorder_item;

    public OrdersForServiceCallDecorator(SalesOrderForServiceCall data) {
        super(data, LAYOUT, true);
    }

    @Override
    public boolean isInteractive(){
        return false;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        SalesOrderForServiceCall item = getData();

        TextView textSalesOrder = (TextView) view.findViewById(R.id.textSalesOrder);
        textSalesOrder.setText(String.format(FORMAT, ResourceUtils.getString(R.string.SALES_ORDER), item.docNum));

        TextView tvDisCountPer = (TextView) view.findViewById(R.id.valueDisCountPer);
        // The percent sign is passed as an argument, so it is never read as a format specifier.
        tvDisCountPer.setText(String.format(FORMAT, StringUtils.formatMoney(item.discountPercent), "%"));

        TextView tvDisCountAmo = (TextView) view.findViewById(R.id.valueDisCountAmo);
        tvDisCountAmo.setText(String.format(FORMAT, StringUtils.formatMoney(item.totalDiscountVL), item.docCurrency));

        TextView tvTax = (TextView) view.findViewById(R.id.valueTax);
        tvTax.setText(String.format(FORMAT, StringUtils.formatMoney(item.vatSumVl), item.docCurrency));

        TextView tvTotal = (TextView) view.findViewById(R.id.valueTotal);
        // The total comes from the getTotalDiscountVL() method rather than a field and is turned
        // into a string by concatenation before formatMoney.
        tvTotal.setText(String.format(FORMAT, StringUtils.formatMoney("" + item.getTotalDiscountVL()), item.docCurrency));

        TextView tvRounding = (TextView) view.findViewById(R.id.valueRounding);
        tvRounding.setText(String.format(FORMAT, StringUtils.formatMoney(item.roundingVL), item.docCurrency));

        LinearLayout llItemTotal = (LinearLayout) view.findViewById(R.id.item_container);
        // Removing the old line views first stops a re-bound view from keeping lines from an
        // earlier bind.
        llItemTotal.removeAllViews();

        List<SalesOrderLine> lines = item.documentLines;
        // When documentLines is null the container stays empty.
        if (lines != null) {
            LayoutInflater inflater = null;
            for (SalesOrderLine ol : lines) {
                inflater = LayoutInflater.from(view.getContext());
                View lineView = inflater.inflate(R.layout.view_line_servicecall, null);

                TextView tvItemName = (TextView) lineView.findViewById(R.id.textItemName);
                tvItemName.setText(String.format("%s : %s", ol.itemCode, ol.itemDescription));

                TextView tvLineType = (TextView) lineView.findViewById(R.id.textType);
                tvLineType.setText(ol.getItemTypeDisplay());

                TextView tvSum = (TextView) lineView.findViewById(R.id.textSum);
                // Reads as unit price, currency and quantity, for example "12.50 USD * 3".
                tvSum.setText(String.format("%s %s * %s", StringUtils.formatMoney(ol.unitPrice), ol.currency,
                        StringUtils.formatMoney(ol.quantity)));

                TextView tvYieldPer = (TextView) lineView.findViewById(R.id.textDiscount);
                tvYieldPer.setText(String.format(FORMAT, StringUtils.formatMoney(ol.discountPercent), "%"));

                TextView tvItemTotal = (TextView) lineView.findViewById(R.id.textItemTotal);
                // Line total and document currency, separated by two spaces.
                tvItemTotal.setText(String.format("%s  %s", StringUtils.formatMoney(ol.lineTotalVL), ol.docCurrency));

                llItemTotal.addView(lineView);
            }
        }
    }
}
