/*
 * Group list row that shows a fixed title and value for a business object passed as the row's
 * data. Both texts are set once at construction and written on each bind, and the row always
 * reports itself enabled and interactive.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.base.BaseBusinessObject;

import b1.service.mobile.android.R;

public class MBOTitileValueItem<T extends BaseBusinessObject> extends GroupListItem {

    public static final int LAYOUT = R.layout.mbo_title_value;
    private String title;
    private String value;

    public MBOTitileValueItem(T t, String title, String value) {

        super(t, LAYOUT);
        this.title = title;
        this.value = value;
    }

    @Override
    public boolean isEnabled() {

        return true;
    }

    @Override
    public boolean isInteractive() {

        return true;
    }

    @Override
    public void prepareView(View view) {

        super.prepareView(view);

        TextView titleTextView = view.findViewById(R.id.title);
        TextView valuewTextView = view.findViewById(R.id.value);

        titleTextView.setText(title);

        valuewTextView.setText(value);
    }
}
