/*
 * Builds a single-text row whose click handling sits on its inner LinearLayout rather than on the
 * item. The logout and clear-cache labels are recognised by comparing the text with the string
 * resources, and they get special colors.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class TextClickableListItem extends GroupListItem<String> {
    private static final int id = R.layout.text_clickable_list_item;
    private View.OnClickListener listener;
    public TextClickableListItem(String data,View.OnClickListener onClickListener) {
        super(data,id,true);
        listener = onClickListener;
    }

    @Override
    public void prepareView(View after) {
        super.prepareView(after);
        TextView title = (TextView)after.findViewById(R.id.text);
        if (title != null){
            title.setText(getData());
        }
        // Compares the text with the localized LOGOUT and CLEAR_CACHE labels; either one is shown
        // in blue.
        if(data.equals(ResourceUtils.getString(R.string.LOGOUT)) || data.equals(ResourceUtils.getString(R.string.CLEAR_CACHE)))
        title.setTextColor(ResourceUtils.getColor(R.color.blue_medium));
        // A clear-cache row with no listener gets B1Color6 instead, overriding the blue set just
        // above.
        if(data.equals(ResourceUtils.getString(R.string.CLEAR_CACHE))&& listener == null)
            title.setTextColor(ResourceUtils.getColor(R.color.B1Color6));

        LinearLayout layout = (LinearLayout)after.findViewById(R.id.layout);
        // A null listener leaves the layout with no click handler.
        layout.setOnClickListener(listener);

    }

    @Override
    public boolean isInteractive() {
        return false;
    }
}
