/*
 * Group list row that shows its data object as text; one constructor takes a numeric id, the other
 * a FragmentTarget and the shared text layout.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.grouplist.GroupListItem;

import b1.service.mobile.android.R;

// Plain text list item.
public class GroupTextListItem extends GroupListItem<Object> {

    public GroupTextListItem(Object text, int id) {

        super(text, id);
    }

    public GroupTextListItem(String text, FragmentTarget target) {

        super(text, LAYOUT, target);
    }

    public static int LAYOUT = R.layout.text_list_item;

    @Override
    public void prepareView(View view) {

        super.prepareView(view);
        TextView textView = view.findViewById(R.id.text);
        // A null data object skips the text view, so toString is only called on a non-null value
        // and the view keeps whatever text it had.
        if (textView != null && getData() != null) {
            textView.setText(getData().toString());
        }
    }
}
