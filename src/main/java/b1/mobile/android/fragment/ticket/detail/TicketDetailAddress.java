/*
 * Draws a ticket's address row: the scheduling's check display as title and its address text as
 * value, with null shown as empty. The row becomes clickable when a listener was set beforehand.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

public class TicketDetailAddress extends GroupListItem<Scheduling> {
    TicketDetailAddress(Scheduling scheduling) {
        super(scheduling, LAYOUT);
    }

    private static final int LAYOUT = R.layout.ticket_detail_address;
    private View.OnClickListener onClickListener;

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getData().getCheckDisplay());
        TextView value = (TextView) view.findViewById(R.id.value);
        value.setText(getData().addressText == null ? "" : getData().addressText);

        // The row is tagged with the ADDRESS string, which the listener receives through the
        // clicked view.
        if(onClickListener != null){
            view.setOnClickListener(onClickListener);
            view.setTag(ResourceUtils.getString(R.string.ADDRESS));
        }
    }

    public void setOnClickListener(View.OnClickListener listener){
        onClickListener = listener;
    }
}
