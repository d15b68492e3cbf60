/*
 * Binds one row of a sales document list: a "number - partner" title, the localized status, a date
 * field, the total and an open or closed icon, with colors from the app's color configuration. The
 * isDetail flag switches the date field to a due or delivery caption and hides the total. isNav
 * adds the navigation background. Checkable rows reserve a margin on the content's end side.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.mobile.android.AppContext;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import app.mobile.util.ResourceUtils;
import app.dratano.SalesDocumentHelper;

import b1.service.mobile.android.R;

public class DocumentListDecorator extends GenericListItem<BaseSalesDocument> {
    public static final int LAYOUT = R.layout.view_salesorder_list;
    public boolean isSelectionList = false;
    private boolean isDetail = false;
    /**
     * Set only by the constructors; when true, prepareView applies background level 1.
     */
    private boolean isNav;

    public DocumentListDecorator(BaseSalesDocument data) {
        super(data, LAYOUT, true);
        isNav = false;
    }

    public DocumentListDecorator(BaseSalesDocument data, boolean isNav) {
        super(data, LAYOUT, true);
        this.isNav = isNav;
    }

    /**
     * Sets the text to the DUE string, then ": ", then the due date. Only an overdue document
     * changes the color; otherwise the view keeps the color it already has, such as the configured
     * date color.
     */
    private void setInvoiceDueDate(TextView docDateTv, BaseSalesDocument drataNo) {
        String dueDate = ResourceUtils.getString(R.string.DUE) + ": " + drataNo.getDocDueDate();
        docDateTv.setText(dueDate);

        if (SalesDocumentHelper.isOverdue(drataNo)) {
            docDateTv.setTextColor(ResourceUtils.getColor(R.color.B1ColorSC1));
        }

    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        BaseSalesDocument data = getData();

        TextView docTitle = (TextView) view.findViewById(R.id.docTitle);
        TextView docStatus = (TextView) view.findViewById(R.id.docStatus);
        TextView docDate = (TextView) view.findViewById(R.id.postingDate);
        TextView docTotal = (TextView) view.findViewById(R.id.docTotal);

        // The configured date color applies to both the date and the total; 0 keeps the layout's
        // colors.
        int dateColor = AppContext.getInstance().getColorConfig().getDateColor();
        if (0 != dateColor) {
            docDate.setTextColor(ResourceUtils.getColor(dateColor));
            docTotal.setTextColor(ResourceUtils.getColor(dateColor));
        }

        // A null card name renders as an empty string, so document 42 shows as "42 - ".
        docTitle.setText(String.format("%s - %s", data.getDocNum(), data.getCardName() == null ? "" : data.getCardName()));
        int titleColor = AppContext.getInstance().getColorConfig().getTitleColor();
        if (0 != titleColor) {
            docTitle.setTextColor(ResourceUtils.getColor(titleColor));
        }
        docStatus.setText(data.getDocStatusLocalized());

        // In detail mode an Invoice shows its due date, and any other document shows "Delivery
        // date: " followed by the due date. The total is hidden but still takes its space. In list
        // mode an Invoice still shows its due date, other documents show getDocDate, and the total
        // shows in its currency.
        if (isDetail) {
            if ((data instanceof Invoice)) {
                setInvoiceDueDate(docDate, data);

            } else {
                String deliveryDate = ResourceUtils.getString(R.string.DELIVERY_DATE) + ": " + data.getDocDueDate();
                docDate.setText(deliveryDate);
            }

            docTotal.setVisibility(View.INVISIBLE);
        } else {

            if (data instanceof Invoice) {
                setInvoiceDueDate(docDate, data);
            } else {
                docDate.setText(data.getDocDate());
            }

            docTotal.setText(data.getDocTotalByCurrency());
        }

        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (data.isOpen()) {
            image.setBackgroundResource(R.drawable.circle_open);
            int openColor = AppContext.getInstance().getColorConfig().getOpenColor();
            if (0 != openColor) {
                docStatus.setTextColor(ResourceUtils.getColor(openColor));
            }

        } else {
            image.setBackgroundResource(R.drawable.circle_lost);
            int lostColor = AppContext.getInstance().getColorConfig().getLostColor();
            if (0 != lostColor) {
                docStatus.setTextColor(ResourceUtils.getColor(lostColor));
            }
        }

        // getLayoutParams is cast to LinearLayout.LayoutParams, so content_layout must sit inside
        // a LinearLayout. The margin is a raw pixel value placed on the end side: left in
        // right-to-left layouts, right otherwise.
        View content = view.findViewById(R.id.content_layout);
        if (isbCheckable() && content != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
            if (view.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                lp.leftMargin = 60;
            } else {
                lp.rightMargin = 60;
            }
            content.setLayoutParams(lp);
        }

        if (isNav) {
            setViewBackgroundLevel(view, 1);
        }
    }

    /**
     * The Boolean is unboxed into the field, so it must not be null; the change shows at the next
     * prepareView.
     */
    public void setIsDetail(Boolean isDetail) {
        this.isDetail = isDetail;
    }
}
