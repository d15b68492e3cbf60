/*
 * Binds rows from a generic item collection, reusing convertView when one is given and letting
 * each item fill it. For TitleValueEditListItem rows it also remembers whose edit field was tapped
 * last. On each bind it gives that field focus and takes focus from every other field.
 */
package b1.mobile.android.widget;

import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;

public class CollectionListAdapter extends GenericListAdapter {

    /**
     * Defaults to 0, so until a tap happens the edit field at position 0 is the one that gets
     * focus.
     */
    private int lastTouchedPosition;

    public CollectionListAdapter(IGenericListItemCollection collection) {
        super(collection);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null)
            view = collection.getItem(position).getLayoutView();
        collection.getItem(position).prepareView(view);

        if (collection.getItem(position) instanceof TitleValueEditListItem) {
            final TitleValueEditListItem item = (TitleValueEditListItem) collection.getItem(position);

            // Set again on every bind because recycled rows move between positions. It returns
            // false so the field still handles the touch as usual.
            item.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        lastTouchedPosition = position;
                    }
                    return false;
                }
            });

            // keep focus on the last touched edit field across view recycling
            if (lastTouchedPosition == position) {
                if (!item.editText.hasFocus()) {
                    item.editText.requestFocus();
                    // Puts the cursor at the end of the text when focus is restored.
                    Selection.setSelection(item.editText.getText(), item.editText.getText().length());
                }
            } else {
                if (item.editText.hasFocus()) {
                    item.editText.clearFocus();
                }
            }
        }
        return view;
    }
}
