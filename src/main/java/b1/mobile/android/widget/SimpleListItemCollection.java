/*
 * Backs a GenericListAdapter with an ArrayList of rows kept in insertion order. Adding an item
 * registers its view type with the ViewTypeManager and gives the item a reference back to this
 * collection. addItem, removeItem and clear set the dirty flag, which stays set until resetDirty
 * is called.
 */
package b1.mobile.android.widget;

import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list of items, shown in the order they were added.
 *
 * @param <T> type of the list items
 */
public class SimpleListItemCollection<T extends IGenericListItem> implements IGenericListItemCollection<T> {

    protected List<T> items = new ArrayList<T>();
    /**
     * Maps each item's getViewType() value to an adapter view type.
     */
    ViewTypeManager viewTypeMap = new ViewTypeManager();
    boolean isDirty = false;

    @Override
    public void addItem(T item) {
        items.add(item);
        // The type is registered on add, so getViewTypeCount covers every type added so far;
        // removeItem and clear do not unregister any type.
        viewTypeMap.registerType(item.getViewType());
        // The double cast gets past the generics: the item expects a collection of
        // IGenericListItem, not of T.
        item.setCollectionWeakReference((IGenericListItemCollection<IGenericListItem>) (IGenericListItemCollection) this);
        setDirty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False, so the adapter asks isItemEnabled row by row.
        return false;
    }

    @Override
    public void clear() {
        items.clear();
        setDirty();
    }

    @Override
    public int count() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when an item before it is
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Turns the item's own view type into the adapter's index through the map filled in
        // addItem.
        return viewTypeMap.getType(getItem(position).getViewType());
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeMap.getTypeCount();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public int indexOf(Object obj) {
        // Matches by equals and gives -1 when the object is not in the list, as List.indexOf does.
        return items.indexOf(obj);
    }

    @Override
    public boolean isDirty() {
        return isDirty;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean isItemEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public void removeItem(T item) {
        items.remove(item);
        setDirty();
    }

    @Override
    public void resetDirty() {
        isDirty = false;
    }

    @Override
    public void setDirty() {
        isDirty = true;
    }
}
