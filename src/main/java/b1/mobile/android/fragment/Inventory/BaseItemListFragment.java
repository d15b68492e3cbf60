/*
 * Shows inventory items as a paged, searchable, sortable list with alphabetical section indexing.
 * getData asks the shared InventoryList to load a page. onDataAccessSuccess then wraps each
 * returned Inventory in an InventoryListItemDecorator and appends it to listItemCollection, which
 * listAdapter displays. refresh copies the sort key and direction from helper and restarts at page
 * 0, while loadMore advances the page; a changed search keyword and SortListViewInterface both
 * lead to refresh. Local broadcasts, registered in onCreate and removed in onDestroy, mark the
 * data as needing a reload.
 */
package b1.mobile.android.fragment.Inventory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.BaseSortFragment;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.ActionCallback;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import app.mobile.android.widget.indexedlist.SectionIndexerWrapper;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.InventoryList;
import app.mobile.util.SearchHelper;
import model.BusinessObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.service.mobile.android.R;

public class BaseItemListFragment extends DataAccessListFragment2
{
    protected InventoryList inventories = new InventoryList();
    protected IGenericListItemCollection<InventoryListItemDecorator> listItemCollection = new AlphaIndexedListItemCollection<InventoryListItemDecorator>();
    /**
     * The adapter wraps the same collection instance, so the items added to listItemCollection in
     * refreshListData are what the list shows.
     */
    protected GenericListAdapter listAdapter = new SectionIndexerWrapper(listItemCollection);
    protected BaseSortFragment helper;
    protected View rootView;
    /**
     * Action callback whose run reloads from page 0 with the sort settings that helper holds at
     * that moment.
     */
    public SortListViewInterface sortListViewInterface = new SortListViewInterface();

    /**
     * Either broadcast action registered in onCreate only calls resetLoaded; it starts no query by
     * itself.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            BaseItemListFragment.this.resetLoaded();
        }
    };
    SearchHelper.SearchInterface searchInterface = new SearchHelper.SearchInterface()
    {

        @Override
        public void onSearch(String keyword)
        {
            super.onSearch(keyword);

            // Only a changed keyword stores the new filter and reloads, so searching "AB" twice in
            // a row queries once.
            if (!keyword.equals(inventories.keyword)) {
                inventories.keyword = keyword;
                BaseItemListFragment.this.refresh();
            }
        }

        @Override
        public String getDefaultKeyword()
        {
            return "";
        }
    };

    protected void addSortMenu(Menu menu)
    {
        isSupportSort();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is cached in rootView, so later calls reuse it and keep its state
        // instead of inflating a new one.
        if (rootView == null) {
            // Inflated with no parent; the caller attaches the returned view.
            rootView = inflater.inflate(getLayout(), null);
        }
        // Because of the cache view, must remove it from the parent view before add
        // to another one, otherwise will cause exception:
        // "The specified child already has a parent. You must call removeView() on the child's parent first"
        ViewGroup rootParent = (ViewGroup) rootView.getParent();
        if (rootParent != null) {
            rootParent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected BusinessObject getBusinessObject()
    {
        return inventories;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

    @Override
    protected void getData()
    {
        // Requests the page given by inventories.pageIndex with the current keyword and sort; the
        // result arrives in onDataAccessSuccess through the data-access listener.
        inventories.get(getDataAccessListener());
    }

    protected int getLayout()
    {
        return R.layout.view_index_list;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return listItemCollection;
    }

    @Override
    protected SearchHelper.SearchInterface getSearchInterface()
    {
        return searchInterface;
    }

    @Override
    protected boolean isPaging()
    {
        return true;
    }

    @Override
    protected boolean isSupportRefresh()
    {
        return true;
    }

    @Override
    protected boolean isSupportSearch()
    {
        return true;
    }

    protected boolean isSupportSort()
    {
        return true;
    }

    @Override
    protected void loadMore()
    {
        super.loadMore();
        // The index is advanced before getData so that the next page is requested: after refresh
        // loads page 0, successive calls ask for pages 1, 2 and so on.
        inventories.pageIndex++;
        getData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // register a receiver to handle re-render
        LocalBroadcastManager.getInstance(AppContext.getApplication())
                .registerReceiver(mBroadcastReceiver, new IntentFilter(
                        "inventory-changes"));

        // The same receiver is registered for a second action, so the single unregisterReceiver
        // call in onDestroy removes both.
        LocalBroadcastManager.getInstance(
                AppContext.getApplication())
                .registerReceiver(mBroadcastReceiver, new IntentFilter(
                                "inventory-status-change")
                );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        addSortMenu(menu);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo)
    {
        super.onDataAccessSuccess(bo);
        // Only a result for this fragment's own InventoryList is turned into rows; other business
        // objects passed here are left to the base class.
        if (inventories == bo)
        {
            refreshListData(inventories);
        }
    }

    @Override
    public void onDestroy()
    {
        LocalBroadcastManager.getInstance(
                AppContext.getApplication()).unregisterReceiver(
                mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cancels any load still pending for the list once the fragment is detached.
        inventories.cancelDataAccess();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {

        super.onListItemClick(l, v, position, id);
    }

    @Override
    protected void refresh()
    {
        super.refresh();
        // helper must be assigned before refresh runs, since its sort key and direction are read
        // here and copied into the query.
        inventories.orderByField = helper.sortKey;
        inventories.isAscending = helper.ascending;
        // A refresh always restarts paging from the first page.
        inventories.pageIndex = 0;
        getData();
    }

    /**
     * The collection's sort direction is set to match the loaded list, so the index follows the
     * direction the data was queried in.
     */
    protected void refreshListData(InventoryList businessObject)
    {
        ((AlphaIndexedListItemCollection) listItemCollection).setAscend(businessObject.isAscending);

        // Rows are appended to what the collection already holds, which is how each loaded page
        // extends the list.
        for (Inventory i : businessObject)
        {
            listItemCollection.addItem(new InventoryListItemDecorator(i));
        }
    }

    public class SortListViewInterface implements ActionCallback
    {
        @Override
        public void run()
        {
            BaseItemListFragment.this.refresh();
        }
    }

}
