/*
 * List row for a business object in an indexed list: the index key comes from the object's text,
 * and the row shows that object's toString in a plain text layout.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.mobile.android.widget.indexedlist.IndexKeyStrategies;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.mbo.base.BaseBusinessObject;

import b1.service.mobile.android.R;

public class IndexSelectionListItem<T extends BaseBusinessObject> extends IndexedListItem<T> {

    private static final int id = R.layout.view_text;

    public IndexSelectionListItem(T t) {

        super(t, id, true);
        this.setIndexStrategy(IndexKeyStrategies.byObjectText);
    }

    @Override
    public void prepareView(View view) {

        super.prepareView(view);
        TextView textView = view.findViewById(R.id.text);
        // START follows the layout direction, so text sits left in left-to-right locales and right
        // otherwise.
        textView.setGravity(Gravity.START);
        textView.setText(getData().toString());
    }
}
