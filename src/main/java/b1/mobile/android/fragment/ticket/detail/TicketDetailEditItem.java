/*
 * Generic title/value row for ticket details: the owner sets title, value and listener, and
 * prepareView writes them into the layout, tagging the edit area with the title.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

public class TicketDetailEditItem extends GroupListItem<Scheduling> {
    TicketDetailEditItem(Scheduling scheduling) {
        super(scheduling, LAYOUT);
    }

    private static final int LAYOUT = R.layout.ticket_detail_edit_item;

    private String title;

    public String getTitle(){
        return title;
    }

    public void setTitle(String s){
        title = s;
    }

    private String value;

    public String getValue(){
        return value;
    }

    public void setValue(String s){
        value = s;
    }

    private View.OnClickListener listener;

    public View.OnClickListener getListener(){
        return listener;
    }

    public void setListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void prepareView(View view){
        super.prepareView(view);

        TextView title = (TextView) view.findViewById(R.id.txtTitle);
        title.setText(getTitle());

        TextView textView = (TextView) view.findViewById(R.id.txtValue);

        // Line breaks are normalised for display only: "\r\n" and a lone "\r" become "\n".
        String shown = value;
        if(shown != null)
            shown = shown.replace("\r\n", "\n").replace("\r", "\n");
        textView.setText(shown);

        // Listener and tag are set on every call, even when null, so this row never keeps a
        // handler left over from an earlier one. The title tag lets a shared listener tell rows
        // apart.
        LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.editclick);
        editLayout.setOnClickListener(getListener());
        editLayout.setTag(getTitle());
    }
}
