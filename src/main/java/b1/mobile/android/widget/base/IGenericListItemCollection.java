package b1.mobile.android.widget.base;

/**
 * The rows behind a GenericListAdapter: the adapter asks it for counts, items, view types and
 * enabled states, and the dirty flag tells the list when to redraw.
 *
 * @param <T> type of the list items
 */
public interface IGenericListItemCollection<T extends IGenericListItem> {

    void addItem(T item);

    boolean areAllItemsEnabled();

    void clear();

    int count();

    T getItem(int position);

    long getItemId(int position);

    int getItemViewType(int position);

    int getViewTypeCount();

    /**
     * @return true if the collection adds its own divider rows, so the list view draws none
     */
    boolean hasDivider();

    int indexOf(Object obj);

    boolean isDirty();

    boolean isEmpty();

    boolean isItemEnabled(int position);

    void removeItem(T item);

    void resetDirty();

    void setDirty();
}
