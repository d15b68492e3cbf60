/*
 * Builds the detail-screen row for one ServiceHistoryScheduling, filling in its ticket number,
 * technician, remark, start time and address. The row reports itself as interactive.
 */
package b1.mobile.android.fragment.ticket.history;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import app.service.SchedulingHelper;

public class ServiceHistorySchedulingDecorator extends GenericListItem<ServiceHistoryScheduling> {

    /**
     * list item layout resource id
     */
    static final int LAYOUT = R.layout.service_history_detail_scheduling;

    public ServiceHistorySchedulingDecorator(ServiceHistoryScheduling data) {
        super(data, LAYOUT, true);
    }

    @Override
    public boolean isInteractive(){
        return true;
    }

    @Override
    public void prepareView(View view) {

        super.prepareView(view);
        // The title reads like "Ticket 3" for lineNum 3; %d needs lineNum to be an integer type.
        // Formatting the start time is left to SchedulingHelper.
        ServiceHistoryScheduling history = this.getData();
        ((TextView) view.findViewById(R.id.ticketTitle)).setText(String.format("%s %d", ResourceUtils.getString(R.string.TICKET), history.lineNum));
        ((TextView) view.findViewById(R.id.technician)).setText(history.technicianName);
        ((TextView) view.findViewById(R.id.remark)).setText(history.remark);
        ((TextView) view.findViewById(R.id.startTime)).setText(SchedulingHelper.getHistoryStartDateTime(history));
        ((TextView) view.findViewById(R.id.address)).setText(history.addressText);
    }
}
