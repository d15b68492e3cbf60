/*
 * Adapts an IGenericListItemCollection to an Android list by forwarding each BaseAdapter query,
 * such as counts, ids, view types and enabled state, to the collection, while each item builds and
 * binds its own view.
 */
package b1.mobile.android.widget.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class GenericListAdapter extends BaseAdapter {

    protected IGenericListItemCollection<IGenericListItem> collection;

    public GenericListAdapter(IGenericListItemCollection collection) {
        this.collection = collection;
    }

    public void setCollection(IGenericListItemCollection collection){
        // Swaps the source without notifying observers itself.
        this.collection = collection;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return collection.areAllItemsEnabled();
    }

    @Override
    public int getCount() {
        return collection.count();
    }

    @Override
    public Object getItem(int position) {
        return collection.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return collection.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return collection.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated from the item's layout only when no recycled view is offered; the
        // list reuses views by the type from getItemViewType, and prepareView then rebinds every
        // view, new or reused.
        if (convertView == null) {
            convertView = collection.getItem(position).getLayoutView();
        }
        collection.getItem(position).prepareView(convertView);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return collection.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return collection.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return collection.isItemEnabled(position);
    }
}
