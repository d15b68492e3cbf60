/*
 * Binds one ticket into a row of the map screen's bottom-sheet list. The row shows the status
 * icon, priority, document number, start time and address, the same fields the map's detail panel
 * fills apart from the subject.
 */
package b1.mobile.android.fragment.ticket.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import app.service.SchedulingHelper;

public class TicketMapDecorator extends GenericListItem<Scheduling> {

    /**
     * The same layout the single-argument constructor passes to the parent.
     */
    public static final int LAYOUT = R.layout.ticket_list_map_decorator;

    public TicketMapDecorator(Scheduling data) {
        super(data, R.layout.ticket_list_map_decorator, true);
    }

    public TicketMapDecorator(Scheduling data, int layoutId, boolean interactive) {
        super(data, layoutId, interactive);
    }

    /**
     * Always reports non-interactive, whatever flag the constructor passed.
     */
    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        Scheduling scheduling = getData();
        TextView ticketNumText = (TextView) view.findViewById(R.id.ticket_num);
        TextView priorityText = (TextView) view.findViewById(R.id.priority);
        TextView startTimeText = (TextView) view.findViewById(R.id.ticket_start_time);
        TextView addressText = (TextView) view.findViewById(R.id.ticket_address);
        ImageView statusImage = ((ImageView) view.findViewById(R.id.doc_status));
        // Open tickets get the open icon; every other status shows the closed one.
        if (SchedulingHelper.isOpen(scheduling))
            statusImage.setImageResource(R.drawable.ticket_open);
        else
            statusImage.setImageResource(R.drawable.ticket_closed);
        SchedulingHelper.setPriorityText(scheduling.serviceCall.priority, priorityText);
        ticketNumText.setText(scheduling.serviceCall.docNum.toString());
        // The start time is prefixed with the localized label, giving "<label>: <start date and
        // time>".
        startTimeText.setText(String.format("%s: %s", ResourceUtils.getString(R.string.START_TIME),
                SchedulingHelper.getStartDateTimeText(scheduling)));
        addressText.setText(SchedulingHelper.getAddressDisplay(scheduling));
    }
}
