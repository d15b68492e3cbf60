/*
 * Binds one Scheduling to a view_related_tickets_list_item row. prepareView fills the start time,
 * remark and ticket number fields through the helper methods and sets the row's background level
 * to 1.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.Date;

public class RelatedTicketsListItemDecorator extends GroupListItem<Scheduling>
{
    private static final int LAYOUT = R.layout.view_related_tickets_list_item;

    public RelatedTicketsListItemDecorator(Scheduling object)
    {
        super(object, LAYOUT);
    }

    private String getLineNumberDisplay(Scheduling scheduling)
    {
        // Always starts with the TICKET_NO label and ": "; line number 7 gives "<TICKET_NO text>:
        // 7".
        String remarkDisplay = ResourceUtils.getString(R.string.TICKET_NO) + ": ";
        if (!StringUtils.isNullOrEmpty(scheduling.lineNum.toString()))
            remarkDisplay += scheduling.lineNum.toString();
        return remarkDisplay;
    }

    private String getRemarkDisplay(Scheduling scheduling)
    {
        String remarkDisplay = "";
        // A null remark becomes an empty string, which prepareView then skips.
        if (scheduling.remark != null) remarkDisplay = scheduling.remark;
        return remarkDisplay;
    }

    private String getStartDateTimeDisplay(Scheduling scheduling)
    {
        // When there is no start date, the field shows a single space rather than an empty string.
        String startDateTimeDisplay = " ";
        if (scheduling.dtStartDate != null)
        {
            Date startDate = scheduling.dtStartDate;
            startDateTimeDisplay = DateUtils.formatDateTime(startDate, 2, 3);
        }
        return startDateTimeDisplay;
    }

    @Override public void prepareView(View view)
    {
        super.prepareView(view);

        TextView startDateTimeTextView = (TextView) view.findViewById(R.id.startTimeTextView);
        TextView remarkTextView = (TextView) view.findViewById(R.id.remarkTextView);
        TextView lineNumberTextView = (TextView) view.findViewById(R.id.lineNumberTextView);
        Scheduling scheduling = getData();

        startDateTimeTextView.setText(getStartDateTimeDisplay(scheduling));

        String remarkDisplay = getRemarkDisplay(scheduling);
        // Text is set only for a non-empty remark, but the view is made visible in every case.
        if (!StringUtils.isNullOrEmpty(remarkDisplay))
            remarkTextView.setText(remarkDisplay);
        remarkTextView.setVisibility(View.VISIBLE);

        lineNumberTextView.setText(getLineNumberDisplay(scheduling));

        setViewBackgroundLevel(view, 1);
    }

}
