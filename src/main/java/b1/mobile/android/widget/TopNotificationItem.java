/*
 * Non-tappable row that shows a plain string notice in the inspect_group_title layout; it is built
 * disabled and reports itself as not interactive.
 */
package b1.mobile.android.widget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;

/**
 * Notice text shown above the groups of a list. It cannot be tapped.
 */
public class TopNotificationItem extends GroupListItem<String> {

    private static final int LAYOUT = R.layout.inspect_group_title;

    public TopNotificationItem(String notification) {
        super(notification, LAYOUT, false);
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void prepareView(View view) {
        // After the base binding, the notice string itself becomes the text of the title view.
        super.prepareView(view);
        ((TextView) view.findViewById(R.id.title)).setText(getData());
    }
}
