/*
 * Manages a multi-choice list of business objects whose selection is a key-to-object map that
 * survives replacing the rows. A comma-separated key string loaded at construction seeds the map
 * with keys whose objects are still null. addData wraps each object in a subclass decorator,
 * resets the per-row checkedFlags, and restoreSelection rechecks rows whose getKey is in the map,
 * filling in missing objects. Toggling, select-all and deselect-all keep row check state,
 * checkedFlags and the map in step, and notifyListener reports the map.
 */
package b1.mobile.android.widget;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CheckableListWidget<T extends BaseBusinessObject, Decorator extends GenericListItem<T>> {
    protected IGenericListItemCollection<Decorator> items;
    GenericListAdapter adapter;
    protected Map<String, T> selectedItems = new LinkedHashMap<String, T>();
    private IDataChangeListener listener;
    /**
     * Parallel to the rows by position; it stays null until addData, selectAll or deselectAll
     * allocates it for the current row count.
     */
    protected boolean[] checkedFlags;
    private MenuItem doneMenuItem;
    private Fragment fragment;

    public CheckableListWidget(IDataChangeListener listener, String selectionString) {
        this(listener, selectionString, null, null, null);
    }

    public CheckableListWidget(IDataChangeListener listener, String selectionString, SimpleListItemCollection<Decorator> items, GenericListAdapter adapter, Fragment fragment) {
        // Runs before the collection exists because it only fills the key map.
        loadSelection(selectionString);
        this.fragment = fragment;
        this.listener = listener;
        if (items == null) {
            this.items = new SimpleListItemCollection<Decorator>();
        } else {
            this.items = items;
        }
        if (adapter == null) {
            this.adapter = new GenericListAdapter(this.items);
        } else {
            this.adapter = adapter;
        }
    }

    private boolean hasSelection() {
        return selectedItems.size() > 0;
    }

    /**
     * Only rows whose data is a BaseBusinessObject are checked and added to the map; other rows
     * keep a false flag.
     */
    public void selectAll() {
        checkedFlags = new boolean[items.count()];
        selectedItems.clear();
        for (int i = 0; i < items.count(); i++) {
            if (items.getItem(i).getData() instanceof BaseBusinessObject) {
                items.getItem(i).setChecked(true);
                checkedFlags[i] = true;
                selectedItems.put(getKey(items.getItem(i).getData()), items.getItem(i).getData());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * With no saved keys the rows keep the all-false flags from addData. For the saved string
     * "A,B" and rows keyed A and C, row 0 is checked and A gets its object, while B stays mapped
     * to null.
     */
    public void restoreSelection() {
        if (selectedItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.count(); i++) {
            if (items.getItem(i).getData() instanceof BaseBusinessObject) {
                String key = getKey(items.getItem(i).getData());
                if (selectedItems.containsKey(key)) {
                    checkedFlags[i] = true;
                    items.getItem(i).setChecked(true);
                    // Only placeholder entries are filled, so an object already stored for the key
                    // is kept.
                    if (selectedItems.get(key) == null) {
                        selectedItems.put(key, items.getItem(i).getData());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void deselectAll() {
        checkedFlags = new boolean[items.count()];
        selectedItems.clear();
        for (int i = 0; i < items.count(); i++) {
            if (items.getItem(i).getData() instanceof BaseBusinessObject) {
                items.getItem(i).setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    protected abstract Decorator createDecorator(T data);

    public void addDoneMenu(Menu menu, MenuItem.OnMenuItemClickListener listener) {
        addDoneMenuItem(menu, listener, false);
    }

    public void addDoneMenuItem(Menu menu, MenuItem.OnMenuItemClickListener listener, boolean force) {
        // Without force the Done item appears only while at least one key, matched to a row or
        // only loaded, is in the selection.
        if (force || hasSelection()) {
            doneMenuItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
            doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            doneMenuItem.setOnMenuItemClickListener(listener);
            doneMenuItem.setEnabled(true);
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public boolean[] getCheckedFlags() {
        return checkedFlags;
    }

    /**
     * The live selection, keyed like getKey.
     */
    public Map<String, T> getCheckedItems() {
        return selectedItems;
    }

    protected abstract String getKey(T data);

    public IGenericListItemCollection<Decorator> getItems() {
        return items;
    }

    public boolean isAllSelected() {
        // Counts every key in the map, including loaded keys that no row has matched yet, against
        // all rows, non-data rows included.
        return selectedItems.size() == items.count();
    }

    public boolean isChecked(int position) {
        if (position >= 0 && position < checkedFlags.length) {
            return checkedFlags[position];
        } else {
            return false;
        }
    }

    public void notifyListener() {
        if (listener != null) {
            // The fragment, when given, is passed as the source instead of this widget.
            listener.onDataChanged(selectedItems, fragment == null ? this : fragment);
        }
    }

    public void addData(Iterable<T> data) {
        for (T bo : data) {
            Decorator item = createDecorator(bo);
            item.setCheckable();
            items.addItem(item);
        }
        // Allocated after appending so it covers every row, old and new, all false until
        // restoreSelection rechecks them.
        checkedFlags = new boolean[items.count()];
        restoreSelection();
    }

    /**
     * Replaces the rows with the data's rows; the selection is kept and restored on them.
     */
    public void setDataSource(Iterable<T> data) {
        items.clear();
        addData(data);
    }

    public void toggleItem(int position) {
        // Needs flags allocated for this position; an unchecked row is added to the map under its
        // key and a checked one is removed.
        boolean checked = checkedFlags[position];
        items.getItem(position).setChecked(!checked);
        checkedFlags[position] = !checked;
        if (checked) {
            selectedItems.remove(getKey(items.getItem(position).getData()));
        } else {
            selectedItems.put(getKey(items.getItem(position).getData()), items.getItem(position).getData());
        }
        adapter.notifyDataSetChanged();
    }

    public void loadSelection(String selectionString) {
        selectedItems.clear();
        if (StringUtils.isBlank(selectionString)) {
            return;
        }
        // Splits on commas with no trimming, so "A, B" stores the keys "A" and " B".
        String[] keys = selectionString.split(",");
        for (String key : keys) {
            selectedItems.put(key, null);
        }
    }

}
