/*
 * Multi-select list of items with sorting, search and quick-scan menu entries that collects chosen
 * Inventory objects in selectedItems and hands them to a listener. The constructor creates a
 * SortFragment helper with an ItemCode ascending default and copies that order into the
 * inventories query. onDataChanged accepts two shapes of result: a Map from item code to
 * Inventory, which replaces the selection, or a List, which is appended and ends the selection.
 * onSelectDone pops the back stack and passes selectedItems to the listener, so setListener must
 * be called before a selection can finish.
 */
package b1.mobile.android.fragment.Inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.SortFragment;
import b1.mobile.android.widget.ActionCallback;
import b1.mobile.android.widget.AlphaIndexedChoiceHelper;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.ItemCollection;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SearchHelper;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.ITEMS)
public class ServiceItemListFragmentChoiceMode extends BaseItemListFragmentChoiceMode {

    private IDataChangeListener listener;
    private ArrayList<Inventory> selectedItems;
    private ArrayList<Inventory> dummySelectedItems;

    /**
     * init must run before the helper's sort key and direction are read, because those values seed
     * the inventories order fields used for the first load.
     */
    public ServiceItemListFragmentChoiceMode() {
        super();
        selectedItems = new ArrayList<Inventory>();
        dummySelectedItems = new ArrayList<Inventory>();

        init();
        inventories.orderByField = helper.sortKey;
        inventories.isAscending = helper.ascending;
    }

    @Override
    protected void createMenu(Menu menu) {
        helper.addMenuItems(menu, new RefreshListener());
        super.createMenu(menu);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.createView(inflater, container, savedInstanceState);
        // The helper is re-created here if it is missing, because helper.createView below needs
        // it.
        if (helper == null)
            init();
        // The helper builds its sort controls from the three options in getSortItemCollection.
        helper.createView(inflater, rootView, getSortItemCollection());

        return rootView;
    }

    /**
     * Searches only the current selection, not the whole list, and returns the first match by
     * itemCode, or null when none is selected.
     */
    public Inventory findItemByCode(String itemCode) {
        for (Inventory inv : selectedItems)
        {
            if (inv.itemCode.equals(itemCode))
                return inv;
        }
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.view_sorted_listview;
    }

    public IDataChangeListener getListener() {
        return listener;
    }

    protected ItemCollection getSortItemCollection() {
        // Each entry pairs a display label with a field name. The field "ItemCode" is the same key
        // init sets as the default sort, so the default appears as a selectable option.
        ItemCollection collection = new ItemCollection("InventoryStatus");
        collection.add(ResourceUtils.getString(R.string.ITEM_CODE), "ItemCode");
        collection.add(ResourceUtils.getString(R.string.ITEM_NAME), "ItemName");
        collection.add(ResourceUtils.getString(R.string.ITEM_GROUP), "ItemsGroupCode");
        return collection;
    }

    /**
     * Sets the defaults of item code, ascending order, and a sort listener that reloads the list
     * when the sort changes.
     */
    protected void init() {
        helper = new SortFragment();
        helper.sortKey = "ItemCode";
        helper.ascending = true;
        helper.sortListener = sortListViewInterface;
    }

    @Override
    protected void initMultiChoiceHelper() {
        // Multi-choice rows are keyed by itemCode, so checked state follows the item code rather
        // than the list position.
        multiChoiceHelper = new AlphaIndexedChoiceHelper<Inventory, InventoryListItemChoiceDecorator>(this, null) {
            @Override
            protected InventoryListItemChoiceDecorator createDecorator(Inventory item) {
                return new InventoryListItemChoiceDecorator(item);
            }

            @Override
            protected String getKey(Inventory item) {
                return item.itemCode;
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is rebuilt in a fixed order: quick scan, then search if supported, then the
        // refresh and base entries, then sort.
        menu.clear();
        createQuickScanMenu(menu);
        if (isSupportSearch()) {
            SearchHelper helper = new SearchHelper();
            helper.bindSearch(menu, this, getSearchInterface());
        }
        createMenu(menu);
        addSortMenu(menu);
    }

    @Override
    public void onDataChanged(Object value, Object tag) {
        if (value == null)
            return ;
        if (value instanceof Map) {
            Map<String, Inventory> map = (Map<String, Inventory>)value;
            if (!map.isEmpty()) {
                // Example: with selectedItems [B, C] and map {A→itemA, B→null}, A is added as
                // given, B is found in the current selection and kept, and C is dropped, giving
                // [itemA, B]. A null-valued key that is not already selected is skipped.
                for (Map.Entry entry : map.entrySet()) {
                    if (entry.getValue() != null) {
                        dummySelectedItems.add((Inventory)entry.getValue());
                    }
                    else {
                        if (findItemByCode((String)entry.getKey()) == null)
                            continue;
                        dummySelectedItems.add(findItemByCode((String)entry.getKey()));
                    }
                }
                // Results are staged in dummySelectedItems so that findItemByCode still searches
                // the old selection while the loop runs; only then is the selection replaced.
                selectedItems.clear();
                selectedItems.addAll(dummySelectedItems);
            }
            else
                selectedItems.clear();
            // The staging list is emptied so the next call starts fresh.
            dummySelectedItems.clear();
        }
        else if (value instanceof List) {
            // Items are appended without checking for duplicates. Back navigation is triggered,
            // and then onSelectDone pops the back stack and reports the selection.
            List<Inventory> inventories = (List<Inventory>)value;
            for (Inventory inventory : inventories)
                selectedItems.add(inventory);
            getActivity().onBackPressed();
            onSelectDone();
        }
    }

    @Override
    protected void onSelectDone() {
        // The back stack is popped before the listener is called, so the listener runs after this
        // screen has been removed.
        getActivity().getSupportFragmentManager().popBackStack();
        getListener().onDataChanged(selectedItems, this);
    }

    /**
     * Clears both the collected items and the helper's checked rows, so the list and the selection
     * stay in step.
     */
    public void reSelect() {
        selectedItems.clear();
        multiChoiceHelper.deselectAll();
    }

    public void setListener(IDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Handed to the sort helper's menu. It reloads the data and then tells the adapter to redraw.
     */
    public class RefreshListener implements ActionCallback {

        @Override
        public void run() {
            refresh();
            getCustomizedListAdapter().notifyDataSetChanged();
        }

    }

}
