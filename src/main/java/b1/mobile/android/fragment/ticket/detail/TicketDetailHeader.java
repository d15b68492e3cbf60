/*
 * Draws the ticket header for a Scheduling: subject, customer, contact person, service call
 * number, priority, and the start and end date-times. Labelled lines go through getDescription.
 * The date-range edit area is shown only when SchedulingHelper.isDateRangeEditable allows it, and
 * the listener given to setOnClickListener is attached there.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import app.mobile.util.DateUtils;
import b1.service.mobile.android.R;
import app.service.SchedulingHelper;

public class TicketDetailHeader extends GroupListItem<Scheduling> {
    TicketDetailHeader(Scheduling scheduling) {
        super(scheduling, LAYOUT);
    }

    private static final int LAYOUT = R.layout.ticket_detail_header;
    private View.OnClickListener onClickListener;

    /**
     * Joins a localized label and a value: a label "Customer" and value "C001" give "Customer:
     * C001". A null value prints as "null" through String.format.
     */
    private String getDescription(int rid,String s){
        return String.format("%s: %s", ResourceUtils.getString(rid), s);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        Scheduling scheduling = getData();
        TextView txtSubject = (TextView) view.findViewById(R.id.txtSubject);
        txtSubject.setText(scheduling.serviceCall.subject);
        TextView txtCustomer = (TextView) view.findViewById(R.id.txtCustomerTitle);
        txtCustomer.setText(getDescription(R.string.CUSTOMER,SchedulingHelper.getCustomerNameOrCode(scheduling)));

        TextView txtContact = (TextView) view.findViewById(R.id.txtContactPersonTitle);
        txtContact.setText(getDescription(R.string.CONTACT_PERSON,scheduling.serviceCall.contactName));
        TextView txtSerivce = (TextView) view.findViewById(R.id.txtServiceCall);
        // docNum is converted with toString, so it must be non-null here.
        txtSerivce.setText(scheduling.serviceCall.docNum.toString());
        TextView txtPriority = (TextView) view.findViewById(R.id.txtPriority);
        SchedulingHelper.setPriorityText(scheduling.serviceCall.priority,txtPriority);

        TextView txtStartDateTime = (TextView) view.findViewById(R.id.txtStartTimeTitle);
        txtStartDateTime.setText(getDescription(R.string.START_DATE,DateUtils.formatDateTime(scheduling.dtStartDate, 2, 3)));

        TextView txtEndDateTime = (TextView) view.findViewById(R.id.txtEndTimeTitle);
        txtEndDateTime.setText(getDescription(R.string.END_DATE,DateUtils.formatDateTime(scheduling.dtEndDate, 2, 3)));

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ticket_time_edit);
        // When the range is not editable, the area is hidden with GONE, so it takes no space and
        // gets no clicks. The listener and the DATE_RANGE tag are attached only in the editable
        // branch.
        if(SchedulingHelper.isDateRangeEditable(scheduling)) {
            ll.setVisibility(View.VISIBLE);
            if(onClickListener != null){
                ll.setOnClickListener(onClickListener);
                ll.setTag(ResourceUtils.getString(R.string.DATE_RANGE));
            }
        }
        else {
            ll.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(View.OnClickListener listener){
        onClickListener = listener;
    }
}
