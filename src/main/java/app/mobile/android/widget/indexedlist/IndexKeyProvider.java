package app.mobile.android.widget.indexedlist;

/**
 * A provider interface of indexed custom key.
 * Provide Comparable for every object of this type.
 */
public interface IndexKeyProvider<T> {

    /**
     * Items whose keys compare equal share one section, and the key's toString() becomes the
     * section title.
     */
    public Comparable toIndexKey(T item);
}
