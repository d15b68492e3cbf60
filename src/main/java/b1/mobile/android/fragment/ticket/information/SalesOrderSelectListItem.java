/*
 * Checkable row for a sales order in ApplySalesOrderFragment, showing its number, date, total by
 * currency and status. The checked and unchecked states map to drawable levels 7 and 9. A
 * cancelled order is made uncheckable in prepareView, and preUnCheckableView then sets level 10
 * and turns off clicks. The data is typed as BaseBusinessObject, but prepareView casts it to
 * SalesOrder.
 */
package b1.mobile.android.fragment.ticket.information;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class SalesOrderSelectListItem extends InteractiveListItem<BaseBusinessObject> {

    public final static int LAYOUT = R.layout.view_salesorder_select_item;

    public SalesOrderSelectListItem(BaseBusinessObject data) {
        super(data, LAYOUT);
    }

    @Override
    public int getCheckedViewLevel() {
        return 7;
    }

    @Override
    public int getUnCheckedView() {
        return 9;
    }

    public boolean isApprovalFlow(SalesOrder salesOrder) {
        // True only for the three listed authorization statuses; an empty or null status gives
        // false.
        return !TextUtils.isEmpty(salesOrder.authorizationStatus)
                && ((salesOrder.authorizationStatus).equals("dasApproved") ||
                    (salesOrder.authorizationStatus).equals("dasPending") ||
                    (salesOrder.authorizationStatus).equals("dasRejected"));
    }

    @Override
    public boolean isInteractive(){
        // Only interactive while checkable, so once prepareView marks an order cancelled the row
        // stops being interactive.
        return isbCheckable() && super.isInteractive();
    }

    @Override
    public void preUnCheckableView(View view) {
        setViewBackgroundLevel(view, 10);
        view.setClickable(false);
    }

    @Override
    public void prepareView(View view) {
        // The cast needs the wrapped object to be a SalesOrder.
        SalesOrder item = (SalesOrder) getData();

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView value = (TextView) view.findViewById(R.id.value);
        TextView more = (TextView) view.findViewById(R.id.more);
        TextView status = (TextView) view.findViewById(R.id.status);

        // docDate is parsed as yyyy-MM-dd and shown in the default locale's date format; an empty
        // date gives empty text.
        StringBuffer val = new StringBuffer()
                .append(!TextUtils.isEmpty(item.docDate) ? DateUtils.convert(item.docDate,
                new SimpleDateFormat("yyyy-MM-dd"), DateFormat.getDateInstance()) : "");
        StringBuffer sta = new StringBuffer();

        if(isApprovalFlow(item)) {
            sta.append(ResourceUtils.getString(R.string.IN_APPROVAL_FLOW));
        }
        if (!TextUtils.isEmpty(item.cancelled) && item.cancelled.equals("tYES")) {
            // This runs before super.prepareView at the end, so the base call sees the row as
            // uncheckable.
            unCheckable();
            // With no approval text the status starts with a space, for example " Cancelled".
            sta.append(" ").append(ResourceUtils.getString(R.string.DOCUMENTSTATUS_CANCELD));
        }

        title.setText(String.format("%s %s", ResourceUtils.getString(R.string.SALES_ORDER), item.docNum));
        more.setText(item.getDocTotalByCurrency());
        value.setText(val);
        status.setText(sta);

        // Called last, after the fields and the checkable state are set.
        super.prepareView(view);
    }

}
