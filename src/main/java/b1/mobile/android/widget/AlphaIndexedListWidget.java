/*
 * Keeps a single-choice, alphabetically indexed list of business objects: each added object is
 * wrapped by a subclass decorator in an AlphaIndexedListItemCollection, and a
 * SectionIndexerWrapper built over that same collection displays it. A selection key, given at
 * construction or taken from the last chosen row, marks one row checked through getKey, and
 * selectedIndex and selectedData follow that row.
 */
package b1.mobile.android.widget;

import android.widget.BaseAdapter;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.base.GenericListItem;
import app.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import app.mobile.android.widget.indexedlist.SectionIndexerWrapper;
import b1.mobile.mbo.base.BaseBusinessObject;

public abstract class AlphaIndexedListWidget<T extends BaseBusinessObject, Decorator extends IndexedListItem<T>> {
    AlphaIndexedListItemCollection<Decorator> items;
    SectionIndexerWrapper adapter;
    private IDataChangeListener listener;
    private int selectedIndex = -1;
    private T selectedData = null;
    private String selectedKey;

    /**
     * Passing null for the collection and the adapter makes the other constructor create both, so
     * the header view type is registered on that new collection.
     */
    public AlphaIndexedListWidget(IDataChangeListener listener, String selectedKey, int headerViewType) {
        this(listener, selectedKey, null, null);
        this.items.addViewType(headerViewType);
    }

    public AlphaIndexedListWidget(IDataChangeListener listener, String selectedKey,
                                  AlphaIndexedListItemCollection<Decorator> items, SectionIndexerWrapper adapter) {
        this.selectedKey = selectedKey;
        this.listener = listener;
        if (items == null) {
            this.items = new AlphaIndexedListItemCollection<>();
        } else {
            this.items = items;
        }
        if (adapter == null) {
            this.adapter = new SectionIndexerWrapper(this.items);
        } else {
            this.adapter = adapter;
        }
    }

    /**
     * Receives the raw row data, so rows whose data is not a T can be skipped before addData casts
     * it for getKey.
     */
    protected abstract boolean isExcluded(Object data);

    protected abstract Decorator createDecorator(T data);

    public BaseAdapter getAdapter() {
        return adapter;
    }

    protected abstract String getKey(T data);

    public AlphaIndexedListItemCollection<Decorator> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public T getSelectedData() {
        return selectedData;
    }

    public void addData(Iterable<T> data) {
        selectedIndex = -1;
        for (T bo : data) {
            Decorator item = createDecorator(bo);
            item.setCheckable();
            items.addItem(item);
        }
        if (selectedKey == null || selectedKey.isEmpty()) {
            return;
        }
        // Scans every row, earlier ones included, and checks only the first non-excluded row whose
        // key equals selectedKey; with rows keyed A and B and selectedKey B, row 1 is checked and
        // selectedIndex becomes 1.
        for (int i = 0; i < items.count(); i++) {
            GenericListItem item = items.getItem(i);
            if (!isExcluded(item.getData())
                    && getKey((T) (BaseBusinessObject) item.getData()).equals(selectedKey)) {
                item.setChecked(true);
                selectedIndex = i;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void selectItem(int position) {
        // Choosing the already checked row does nothing; otherwise the previous row is unchecked
        // first, and selectedKey is updated so a later addData rechecks the same object.
        if (selectedIndex == position) {
            return;
        }
        if (selectedIndex >= 0) {
            items.getItem(selectedIndex).setChecked(false);
        }
        items.getItem(position).setChecked(true);
        selectedIndex = position;
        selectedData = items.getItem(position).getData();
        selectedKey = getKey(selectedData);
    }
}
