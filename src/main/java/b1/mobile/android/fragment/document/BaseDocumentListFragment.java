/*
 * Lists one tab's sales documents with paging, search and sorting, turning each loaded document
 * into a row through createListItem. onCreate creates the document list and applies the tab's
 * arguments (business partner, status filter, filter permission). refresh copies the pager's sort
 * key, direction and shared keyword onto the list, resets it to the first page and calls getData,
 * which first loads the currency list when needed. handleDataLoaded rebuilds every row when
 * currencies arrive and appends rows when a document page arrives. pagerFragment must be set
 * before refresh runs or the menu is built, since both read its sort helper.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.BaseSortFragment;
import b1.mobile.android.widget.ActionCallback;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.CurrencyList;
import app.mobile.util.SearchHelper;
import model.BusinessObject;
import b1.service.mobile.android.R;

public abstract class BaseDocumentListFragment<T extends IGenericListItem> extends DataAccessListFragment2 {
    /**
     * Set by the pager's createSalesDocumentTab right after this fragment is created.
     */
    public BaseDocumentListPagerFragment pagerFragment = null;
    protected BaseSalesDocumentList<BaseSalesDocument> salesDocumentList;
    protected BusinessPartner businessPartner;
    protected boolean hideAddMenu = false;
    protected SimpleListItemCollection<T> itemCollection = new SimpleListItemCollection<T>();
    protected GenericListAdapter itemAdapter = new GenericListAdapter(itemCollection);
    /**
     * Replaced in onCreate by the "Filter_enabled" argument when that key is present.
     */
    protected boolean filterEnabled = true;
    SearchHelper.SearchInterface searchListener = new SearchHelper.SearchInterface() {

        @Override
        public String getDefaultKeyword() {
            return "";
        }

        @Override
        public void onSearch(String keyword) {
            super.onSearch(keyword);
            // Only a changed keyword triggers a reload; it is also stored on the pager so
            // applySortAndSearch keeps it on later refreshes.
            if (!keyword.equals(salesDocumentList.keyword)) {
                salesDocumentList.keyword = keyword;
                pagerFragment.searchKeyWord = keyword;
                refresh();
            }
        }
    };

    /**
     * Used by the sort menu: refresh reloads with the new sort, then the adapter is set again over
     * the same collection.
     */
    private void reloadList() {
        refresh();
        itemAdapter.setCollection(itemCollection);
        setListAdapter(itemAdapter);
    }

    protected void buildDataSource() {
        // Appends one row for every document now in salesDocumentList without clearing existing
        // rows.
        for (BaseSalesDocument drataNo : salesDocumentList) {
            itemCollection.addItem(createListItem(drataNo));
        }
    }

    protected abstract void openNewDocument();

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return itemAdapter;
    }

    @Override
    protected void getData() {
        // The currency list is requested once until it reports loaded; its arrival also goes to
        // handleDataLoaded.
        if (!CurrencyList.getInstance().isLoaded()) {
            CurrencyList.getInstance().loadData(this);
        }
        salesDocumentList.get(getDataAccessListener());
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return itemCollection;
    }

    @Override
    protected SearchHelper.SearchInterface getSearchInterface() {
        return searchListener;
    }

    protected abstract T createListItem(BaseSalesDocument salesDocument);

    protected abstract BaseSalesDocumentList createDocumentList();

    @Override
    protected boolean isPaging() {
        return true;
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected boolean isSupportSearch() {
        return true;
    }

    protected void applySortAndSearch() {
        BaseSortFragment sortHelper = pagerFragment.getSortHelper();
        if (this.salesDocumentList != null) {
            this.salesDocumentList.orderByField = sortHelper.sortKey;
            this.salesDocumentList.isAscending = sortHelper.ascending;
            this.salesDocumentList.keyword = pagerFragment.searchKeyWord;
            // Any sort or search change starts over at page 0; loadMore then counts up from there.
            this.salesDocumentList.pageIndex = 0;
            getData();
        }
    }

    protected void addSortMenu(Menu menu) {
        BaseSortFragment sortHelper = pagerFragment.getSortHelper();
        // Picking a sort option runs RefreshCallback, which reloads the list.
        sortHelper.addMenuItems(menu, new RefreshCallback());
    }

    public boolean isAddButtonEnabled() {
        return true;
    }

    @Override
    protected void loadMore() {
        super.loadMore();

        // Asks for the next page; its rows are appended by handleDataLoaded.
        salesDocumentList.pageIndex += 1;
        getData();
    }

    public void handleDataLoaded(BusinessObject businessObject) {
        // Currency data changes how every row shows, so all rows are rebuilt; a document page is
        // matched by identity with salesDocumentList and only appended.
        if (businessObject instanceof CurrencyList) {
            itemCollection.clear();
            buildDataSource();
            itemAdapter.notifyDataSetChanged();
        } else if (businessObject == salesDocumentList) {
            buildDataSource();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (salesDocumentList == null) {
            salesDocumentList = createDocumentList();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            businessPartner = (BusinessPartner) bundle.getSerializable("BUSINESS_PARTNER");
            if (businessPartner != null) {
                salesDocumentList.cardCode = businessPartner.cardCode;
            }
            String filter = bundle.getString("Filter");

            // Both filters reset on each onCreate; Open and OverDue tabs load only bost_Open
            // documents, other tabs load any status.
            this.salesDocumentList.docStatus = "";
            this.salesDocumentList.ownerCode = "";
            if (filter != null) {
                if (filter.equalsIgnoreCase(BaseDocumentListPagerFragment.PAGE_OPEN) || filter.equalsIgnoreCase(BaseDocumentListPagerFragment
                        .PAGE_OVERDUE)) {
                    this.salesDocumentList.docStatus = "bost_Open";
                }
            }
            // Reads "Filter_enabled", keeping the current value when the key is absent.
            filterEnabled = bundle.getBoolean("Filter_enabled", filterEnabled);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        /**排序按钮*/
        addSortMenu(menu);

        if (!hideAddMenu) {
            MenuItem menuItem = menu.add(1, 1, 1, "");
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            // The icon reflects isAddButtonEnabled, but a tap always calls openNewDocument.
            menuItem.setIcon(isAddButtonEnabled() ? R.drawable.icon_add : R.drawable.icon_add_disable);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    openNewDocument();
                    return false;
                }
            });
        }
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        handleDataLoaded(businessObject);
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The base refresh runs first, then the sort and search settings are applied and data is
        // loaded.
        applySortAndSearch();
    }

    public class RefreshCallback implements ActionCallback {
        @Override
        public void run() {
            reloadList();
        }
    }
}
