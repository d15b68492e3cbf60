/*
 * Read-only group row that puts a GrandTotal's title and value into the view_title_value layout;
 * it is built with the two-argument base constructor and reports itself as not interactive.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.GrandTotal;
import b1.service.mobile.android.R;

/**
 * Read-only row with the grand total of the sales orders: its label and the formatted amount.
 */
public class GrandTotalDecorator extends GroupListItem<GrandTotal> {
    private static final int LAYOUT = R.layout.view_title_value;

    public GrandTotalDecorator(GrandTotal data) {
        super(data, LAYOUT);
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void prepareView(View view) {
        // The base class binds the row first; then both text views are filled straight from the
        // data, so the value appears exactly as the GrandTotal holds it.
        super.prepareView(view);
        ((TextView) view.findViewById(R.id.title)).setText(getData().title);
        ((TextView) view.findViewById(R.id.value)).setText(getData().value);
    }
}
