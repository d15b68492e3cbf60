/*
 * Row for one sort option in a grouped list. It holds a display title and the sortValue it stands
 * for, and while selected it shows an up or down arrow according to isAscending. Selection and
 * direction are set from outside, and prepareView reflects them on each bind.
 */
package b1.mobile.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

public class SortListItem extends GroupListItem {

    public final static int LAYOUT = R.layout.view_sort_item;
    public String sortValue;
    protected String title;
    /**
     * Ascending unless setAscending(false) is called.
     */
    private boolean isAscending = true;
    private boolean isSelected;

    public SortListItem(String title, String sortValue) {
        super(null, LAYOUT);
        this.title = title;
        this.sortValue = sortValue;
    }

    private int getColor() {
        if (isSelected) {
            return R.color.B1Color4;
        } else {
            return R.color.B1Color4;
        }
    }

    public boolean isAscending() {
        return isAscending;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.title);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
            textView.setTextColor(ResourceUtils.getResources().getColor(getColor()));
            // Titles starting with this prefix are still bound, but their text view is then
            // hidden, so the row shows no title.
            if (title.startsWith("__@$&"))
                textView.setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.sortImage);
        if (isSelected) {
            int direction = isAscending ? R.drawable.arrow_up : R.drawable.arrow_down;
            imageView.setImageResource(direction);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the arrow keeps its space whether the row is selected
            // or not.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setAscending(boolean isAscending) {
        this.isAscending = isAscending;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
