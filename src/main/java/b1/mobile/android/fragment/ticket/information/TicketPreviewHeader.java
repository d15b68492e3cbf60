/*
 * Fills the header row of the preview list from a scheduling and its service call: document
 * number, subject, customer, contact, technician, start and end times, and a contract line when
 * the call has a contract. Each labelled value is prefixed with ": " through VALUE_FORMAT.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import app.service.SchedulingHelper;

public class TicketPreviewHeader extends GroupListItem<Scheduling> {
	private static final int LAYOUT = R.layout.ticket_preview_header;

	public TicketPreviewHeader(Scheduling data) {
		super(data, LAYOUT);
	}

    /**
     * Prefix for labelled values; for example, a value "X" is shown as ": X".
     */
    private String VALUE_FORMAT=": %s";

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		
		Scheduling scheduling=getData();

        TextView subjectText=(TextView)view.findViewById(R.id.txtSubject);
        // The subject line shows the service call number, and the remark line below shows the
        // service call's subject.
        subjectText.setText(scheduling.serviceCall.docNum+"");

        TextView txtRemark=(TextView)view.findViewById(R.id.txtRemark);
        txtRemark.setText(scheduling.serviceCall.subject);

        TextView txtCustomer=(TextView)view.findViewById(R.id.txtCustomer);
        // SchedulingHelper picks the customer text shown here, either a name or a code.
        txtCustomer.setText(String.format(VALUE_FORMAT, SchedulingHelper.getCustomerNameOrCode(scheduling)));

        TextView txtContactPerson=(TextView)view.findViewById(R.id.txtContactPerson);
        txtContactPerson.setText(String.format(VALUE_FORMAT,scheduling.serviceCall.contactName));

        TextView txtServiceCall =(TextView)view.findViewById(R.id.txtServiceCall);
        txtServiceCall.setText(String.format(VALUE_FORMAT, scheduling.serviceCall.docNum.toString()));

        TextView technicianText=(TextView)view.findViewById(R.id.technicianText);
        // A null technician name shows as ": " alone.
        technicianText.setText(String.format(VALUE_FORMAT, scheduling.technicianName!=null? scheduling.technicianName :""));

        TextView txtStartTime=(TextView)view.findViewById(R.id.txtStartTime);
        // The start and end rows use the same DateUtils.formatDateTime call and arguments, applied
        // to dtStartDate and dtEndDate.
        txtStartTime.setText(String.format(String.format(VALUE_FORMAT,
                DateUtils.formatDateTime(scheduling.dtStartDate, 2, 3))));

        TextView txtEndTime=(TextView)view.findViewById(R.id.txtEndTime);
        txtEndTime.setText(String.format(String.format(VALUE_FORMAT,DateUtils.formatDateTime(
                scheduling.dtEndDate,
                2, 3))));

        // The contract row is set only when the service call has a non-empty contractID; otherwise
        // the view keeps the text from its layout.
        if(!StringUtils.isNullOrEmpty(scheduling.serviceCall.contractID))
        {
            TextView serviceText=(TextView)view.findViewById(R.id.serviceContractText);
            serviceText.setText(String.format(VALUE_FORMAT,SchedulingHelper.getContractInfo(scheduling )));
        }
	}
}
