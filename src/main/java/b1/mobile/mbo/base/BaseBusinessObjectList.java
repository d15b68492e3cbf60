/*
 * Business object that is itself a java.util.List: every List method is forwarded to the ArrayList
 * mCollection, so elements, iteration and equality all come from that list. The field's annotation
 * ties its JSON property to getCollectionName, which gives "value" by default, and
 * deserializeFromString wraps a bare JSON array under that key before the inherited JSON path
 * runs. Subclasses supply filter, order and item-class details through the overridable getters.
 */
package b1.mobile.mbo.base;

import app.mobile.http.base.BaseApi;
import app.mobile.util.StringUtils;
import model.BusinessObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBusinessObjectList<T extends BusinessObject> extends BaseBusinessObject implements List<T> {
    @BaseApi.ApiProperty(dynamic = "getCollectionName")
    protected ArrayList<T> mCollection = new ArrayList<T>();

    public String getFilterCause() {
        return "";
    }

    public String getCollectionName() {
        return "value";
    }

    public String getOrderByCause() {
        return "";
    }

    /**
     * The item class the list type names, e.g. SalesOrder for a list declared as
     * BusinessObjectPagingList&lt;SalesOrder&gt;. Null when no superclass names one.
     */
    public Class<?> getItemClass() {
        // Walks up from the runtime class and takes the first superclass type argument that is a
        // concrete Class. For an instance created as a raw BusinessObjectPagingList the argument
        // is the type variable T, not a Class, so the walk goes on through BaseBusinessObject and
        // Object and ends with null.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    protected String getOrderByField() {
        return "";
    }

    public String orderByStatement() {
        // Example: an order field of CardName gives " CardName asc"; an empty or null field gives
        // null here, not the empty string the base class returns.
        if (!StringUtils.isNullOrEmpty(getOrderByField())) {
            return String.format(" %s %s", getOrderByField(), "asc");
        } else {
            return null;
        }
    }

    /**
     * Copy data from a new List
     */
    public void copyFrom(List<T> list) {
        // Overloads rather than overrides copyFrom(BaseBusinessObject); the contents are replaced,
        // and list must not be null.
        mCollection.clear();
        mCollection.addAll(list);
    }

    /**
     * Wrap the JSON with an object {} and parse it with the "value" field
     */
    @Override
    public void deserializeFromString(String json) throws JSONException {
        // Example: "[{...},{...}]" becomes "{value:[{...},{...}]}", which matches the default
        // collection name; org.json accepts the unquoted key.
        deserializeFromJSON(new JSONObject(String.format("{value:%s}", json)));
    }

    @Override
    public void add(int location, T object) {
        mCollection.add(location, object);
    }

    @Override
    public boolean add(T object) {
        return mCollection.add(object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        return mCollection.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        return mCollection.addAll(collection);
    }

    @Override
    public void clear() {
        mCollection.clear();
    }

    @Override
    public boolean contains(Object object) {
        return mCollection.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mCollection.containsAll(collection);
    }

    @Override
    public boolean equals(Object object) {
        // Equality and hash code come from the elements alone, so this list equals any List
        // holding the same elements in the same order.
        return mCollection.equals(object);
    }

    @Override
    public T get(int location) {
        // Out-of-range indexes, negative ones included, yield null instead of the
        // IndexOutOfBoundsException that the other index-based methods pass through.
        if (location >= 0 && location < mCollection.size()) {
            return mCollection.get(location);
        }
        return null;
    }

    @Override
    public int hashCode() {
        return mCollection.hashCode();
    }

    @Override
    public int indexOf(Object object) {
        return mCollection.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mCollection.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return mCollection.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return mCollection.lastIndexOf(object);
    }

    @Override
    public ListIterator<T> listIterator() {
        return mCollection.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int location) {
        return mCollection.listIterator(location);
    }

    @Override
    public T remove(int location) {
        return mCollection.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        return mCollection.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mCollection.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return mCollection.retainAll(collection);
    }

    @Override
    public T set(int location, T object) {
        return mCollection.set(location, object);
    }

    @Override
    public int size() {
        return mCollection.size();
    }

    @Override
    public List<T> subList(int start, int end) {
        // The sublist is a view backed by mCollection, so changes to either show in both.
        return mCollection.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return mCollection.toArray();
    }

    @Override
    public <U> U[] toArray(U[] array) {
        return mCollection.toArray(array);
    }

    @Override
    public void save() {

    }

}
