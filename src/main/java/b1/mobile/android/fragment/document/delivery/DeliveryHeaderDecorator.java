/*
 * Extends the document detail header with a due-date field. The due-date label is replaced by the
 * localized "due" text plus a colon, and the value is the document's due-date string. If the
 * delivery is open and its due date parses to a day that compares as earlier than today, both the
 * label and the value switch to the rejected-status color.
 */
package b1.mobile.android.fragment.document.delivery;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.fragment.document.DocumentDetailHeaderDecorator;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;

import java.util.Date;

import b1.service.mobile.android.R;

public class DeliveryHeaderDecorator extends DocumentDetailHeaderDecorator
{
    public DeliveryHeaderDecorator(Delivery data)
    {
        super(data);
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        TextView tvDocumentDate = (TextView) view.findViewById(R.id.deliveryDate);
        TextView tvDocumentDateL= (TextView) view.findViewById(R.id.deliveryDateL);
        
        // This overwrites whatever label the base header put in this field, so it must run after
        // super.prepareView.
        tvDocumentDateL.setText(ResourceUtils.getString(R.string.DUE) + ": ");
        tvDocumentDate.setText(getData().getDocDueDate());
        
        // font color for overdue
        Date docDueDate = DateUtils.parseDate(DateUtils.DATE_FORMAT, getData().getDocDueDate());
        Date today = new Date();
        // The overdue test needs both conditions. An open delivery due today or later, or a closed
        // one past due, keeps the layout's colors.
        if (DateUtils.compareDates(docDueDate, today, true) == -1 && getData().isOpen())
        {
        		// The color is resolved once and shared, so the label and the value always turn
        		// the same red together.
        		int rejectedColorId = view.getResources().getColor(R.color.rejected_status);
            tvDocumentDate.setTextColor(rejectedColorId);
            tvDocumentDateL.setTextColor(rejectedColorId);
        }
        
    }
}
