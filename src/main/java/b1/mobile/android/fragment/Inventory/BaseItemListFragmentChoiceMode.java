/*
 * Abstract multi-select variant of the inventory list, in which the rows, check flags and adapter
 * all come from multiChoiceHelper, built by each subclass in initMultiChoiceHelper. Loads request
 * saleable items only. Each loaded page still passes through the base decorator path and is then
 * handed to multiChoiceHelper, and after every load the positions it reports as checked are
 * checked again on the ListView. A Done menu item calls the subclass's onSelectDone, and a quick
 * scan item opens QuickScanFragment with this fragment as its data-change listener.
 * setSelectedItems replaces the selection by item code.
 */
package b1.mobile.android.fragment.Inventory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.mobile.android.IDataChangeListener;
import core.mobile.android.VersionController;
import b1.mobile.android.widget.CheckableListWidget;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.InventoryList;
import app.mobile.util.ResourceUtils;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppPermissions;

import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

public abstract class BaseItemListFragmentChoiceMode extends
        BaseItemListFragment implements IDataChangeListener
{
    /**
     * Owns the checkable rows and their flags. getCustomizedListAdapter and getListItemCollection
     * return its adapter and items, so it must be non-null once construction ends.
     */
    protected CheckableListWidget<Inventory, InventoryListItemChoiceDecorator> multiChoiceHelper;

    /**
     * Copy of the last list passed to setSelectedItems, created on first use.
     */
    protected List<Inventory>                                                  selectedItems;

    protected IDataChangeListener                                              listener;

    public BaseItemListFragmentChoiceMode()
    {
        super();

        // Called while this constructor runs, before any subclass field initializers, so an
        // override cannot rely on its own fields' initial values yet; base fields such as
        // listItemCollection are already set.
        initMultiChoiceHelper();
    }

    /**
     * create menu in mutil choose mode
     * 
     * @param menu
     */
    protected void createMenu(Menu menu)
    {
        multiChoiceHelper.addDoneMenu(menu,
                new MenuItem.OnMenuItemClickListener()
                {

                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        onSelectDone();
                        return false;
                    }
                });
    }

    protected void createQuickScanMenu(Menu menu)
    {
        // The scan item is added only when quick scan is supported and the sales document layout
        // is enabled.
        if (isSupportQuickScan()
                && VersionController.isSalesAppDocumentLayoutEnabled())
        {
            MenuItem quickScanItem =
                    menu.add(Menu.NONE, Menu.NONE, Menu.NONE,
                            R.string.SCAN_ITEM_BAR_CODE_TITLE);
            quickScanItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            quickScanItem.setIcon(R.drawable.icon_quick_scan);
            quickScanItem
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
                    {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem)
                        {
                            if (AppPermissions.hasCameraPermission()) {
                                // Passing this fragment as the IDataChangeListener lets the scan
                                // screen report its collected items back here.
                                openFragment(new QuickScanFragment(BaseItemListFragmentChoiceMode.this));
                            } else {
                                String warningMsg = ResourceUtils.getString(R.string.CAMERA_ACCESS);
                                AlertDialogs
                                        .showWarningDialog(getActivity(),
                                                warningMsg);
                            }

                            return false;
                        }
                    });
        }
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return multiChoiceHelper.getAdapter();
    }

    @Override
    protected void getData()
    {
        // Only saleable inventory items are shown in the choice list
        inventories.setIsOnlySalesItem(true);
        super.getData();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return multiChoiceHelper.getItems();
    }

    protected abstract void initMultiChoiceHelper();

    public String intemList2itemStrings(List<Inventory> values)
    {
        // Joins the item codes with commas, skipping null entries, so [A1, null, B2] gives
        // "A1,B2". A null or empty list gives null, while a list holding only nulls gives an empty
        // string.
        if ((values != null) && (values.size() > 0)) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i) != null) {
                    if (!first) {
                        sb.append(",");
                    }
                    sb.append(values.get(i).itemCode);
                    first = false;
                }
            }
            return sb.toString();
        }
        else {
            return null;
        }
    }

    protected boolean isSupportQuickScan()
    {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Lets the ListView hold several checked rows at once, matching the toggling in
        // onListItemClick.
        getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        createMenu(menu);
    }

    /**
     * in choice mode, set item checked and notify listener data changed
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // The helper's own flag is toggled first and then mirrored onto the ListView so both
        // agree; after that the listener is notified and the options menu is rebuilt.
        multiChoiceHelper.toggleItem(position);
        getListView().setItemChecked(position,
                multiChoiceHelper
                        .isChecked(position));
        multiChoiceHelper.notifyListener();
        invalidateOptionsMenu();
    }

    @Override
    public void onPostDataAccess()
    {
        super.onPostDataAccess();
        // A reload repopulates the adapter, so the stored flags are applied again. Only true flags
        // are set, and positions beyond the flags array are left as the ListView has them.
        boolean[] checkedState = multiChoiceHelper.getCheckedFlags();

        if (checkedState != null) {
            for (int i = 0; i < checkedState.length; i++) {
                if (checkedState[i]) {
                    getListView().setItemChecked(i, true);
                }
            }
        }

        getCustomizedListAdapter().notifyDataSetChanged();
    }

    /**
     * called when select done
     */
    protected abstract void onSelectDone();

    @Override
    protected void refreshListData(InventoryList businessObject)
    {
        super.refreshListData(businessObject);
        // When reached from onDataAccessSuccess, businessObject is inventories itself, so non-sale
        // entries are dropped before multiChoiceHelper receives the list; the base call above has
        // already added its own decorators.
        inventories.removeNonSaleItems();
        AlphaIndexedListItemCollection<InventoryListItemChoiceDecorator> indexObject =
                (AlphaIndexedListItemCollection<InventoryListItemChoiceDecorator>) multiChoiceHelper
                        .getItems();
        // The sort direction comes from helper, so helper must be set before data arrives.
        indexObject.setAscend(helper.ascending);
        multiChoiceHelper.addData(businessObject);
    }

    public void setSelectedItems(List<Inventory> items)
    {
        if (selectedItems == null) {
            selectedItems = new ArrayList<Inventory>();
        }

        // The previous selection is replaced rather than merged, and items must be non-null. The
        // helper clears its checks, then loads the comma-joined codes of the new items and
        // restores the selection from them.
        selectedItems.clear();
        selectedItems.addAll(items);
        multiChoiceHelper.deselectAll();
        multiChoiceHelper.loadSelection(intemList2itemStrings(items));
        multiChoiceHelper.restoreSelection();
    }

}
