/*
 * Fills one row of a document list with a due-date line. The base decorator binds the row first.
 * The due date is shown as the localized "due" label, a colon and the raw date string. When the
 * document is still open and its parsed due date compares as earlier than today, that text is
 * recolored with the rejected-status color.
 */
package b1.mobile.android.fragment.document.delivery;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.fragment.document.DocumentListDecorator;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;

import java.util.Date;

import b1.service.mobile.android.R;

public class DeliveryDecorator extends DocumentListDecorator
{
    public DeliveryDecorator(BaseSalesDocument data)
    {
        super(data);
    }
    
    public DeliveryDecorator(BaseSalesDocument data, boolean disableUpdateChecker)
    {
        super(data, disableUpdateChecker);
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        BaseSalesDocument data = getData();
        
        // post date
        TextView pdata = (TextView) view.findViewById(R.id.postingDate);
        // The date is shown exactly as the document returns it. Only the overdue check below
        // parses it with DateUtils.DATE_FORMAT.
        String dueLabelValue = ResourceUtils.getString(R.string.DUE);
        pdata.setText(dueLabelValue + ": " + data.getDocDueDate());
        
        // font color for overdue
        Date docDueDate = DateUtils.parseDate(DateUtils.DATE_FORMAT, data.getDocDueDate());
        Date today = new Date();
        // Only a comparison result of exactly -1 counts as overdue. A closed document is never
        // recolored, however old its due date.
        if (DateUtils.compareDates(docDueDate, today, true) == -1 && data.isOpen())
        {
            pdata.setTextColor(view.getResources().getColor(R.color.rejected_status));
        }
        
    }
}
