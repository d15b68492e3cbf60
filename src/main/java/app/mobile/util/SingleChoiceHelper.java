package app.mobile.util;

import android.widget.BaseAdapter;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.io.Serializable;

/**
 * Keeps a single choice in a list of business objects. The entry whose compared key equals the
 * key given at construction starts selected; a click selects its row instead. The caller tells its
 * listener about the choice. Helpers travel in fragment arguments, so they are Serializable.
 */
public abstract class SingleChoiceHelper<T extends BaseBusinessObject, Decorator extends GenericListItem<T>>
        implements Serializable {

    protected SimpleListItemCollection<Decorator> items;
    protected GenericListAdapter adapter;
    protected IDataChangeListener listener;
    private String selectedKey;
    private int selectedIndex = -1;
    private T selectedObject;

    public SingleChoiceHelper(IDataChangeListener listener, String selectedKey) {
        this(listener, selectedKey, null, null);
    }

    /**
     * A null collection or adapter is replaced by a new one.
     */
    public SingleChoiceHelper(IDataChangeListener listener, String selectedKey,
                              SimpleListItemCollection<Decorator> items, GenericListAdapter adapter) {
        this.listener = listener;
        this.selectedKey = selectedKey;
        this.items = items == null ? new SimpleListItemCollection<Decorator>() : items;
        this.adapter = adapter == null ? new GenericListAdapter(this.items) : adapter;
    }

    protected abstract Decorator createDecorator(T data);

    protected abstract String getComparedKey(T data);

    /**
     * The rows become one per object of data, the whole list each caller hands in.
     */
    public void onDataAccessSuccess(Iterable<T> data) {
        items.clear();
        selectedIndex = -1;
        selectedObject = null;
        for (T object : data) {
            Decorator item = createDecorator(object);
            item.setCheckable();
            if (selectedKey != null && selectedKey.equals(getComparedKey(object))) {
                item.setChecked(true);
                selectedIndex = items.count();
                selectedObject = object;
            }
            items.addItem(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void onListItemClicked(int position) {
        if (selectedIndex >= 0 && selectedIndex < items.count()) {
            items.getItem(selectedIndex).setChecked(false);
        }
        Decorator item = items.getItem(position);
        item.setChecked(true);
        selectedIndex = position;
        selectedObject = item.getData();
        selectedKey = getComparedKey(selectedObject);
        adapter.notifyDataSetChanged();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public SimpleListItemCollection<Decorator> getListItemCollection() {
        return items;
    }

    /**
     * -1 while nothing is selected.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public T getSelectedObject() {
        return selectedObject;
    }
}
