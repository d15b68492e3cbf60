/*
 * Binds a ServiceHistory's subject, document number, priority and creation date into the header
 * layout. The same item serves as a row in the history list and as the header group of the detail
 * screen.
 */
package b1.mobile.android.fragment.ticket.history;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.ServiceHistory;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import app.service.SchedulingHelper;

/**
 * Header item of the service history detail list.
 */
public class ServiceHistoryDetailHeader extends GroupListItem<ServiceHistory> {

	/**
	 * list item layout resource id
	 */
	private static final int LAYOUT = R.layout.service_history_detail_header;

	ServiceHistoryDetailHeader(ServiceHistory data) {
		super(data, LAYOUT);
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		ServiceHistory bo = this.getData();
		((TextView) view.findViewById(R.id.txtSubject)).setText(bo.subject);
		((TextView) view.findViewById(R.id.txtServiceCall)).setText(bo.docNum.toString());
		SchedulingHelper.setPriorityText(bo.priority, (TextView) view.findViewById(R.id.txtPriority));

		TextView tv = (TextView) view.findViewById(R.id.txtStartLabel);

		// The creation-date text is set only when createDate is present: it is parsed with
		// DateUtils.DATE_FORMAT, reformatted for display and shown as "<Create date label>:
		// <date>". Otherwise the label keeps the text it already has.
		if(!StringUtils.isNullOrEmpty(bo.createDate)){
			tv.setText(String.format("%s: %s",ResourceUtils.getString(R.string.CREATE_DATE),DateUtils.formatDisplayDate(DateUtils.parseDate(DateUtils.DATE_FORMAT,bo.createDate))));
		}

	}
}
