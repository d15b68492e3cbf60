/*
 * Base for paged, searchable, refreshable business partner lists backed by one
 * BusinessPartnerList. That list's fields hold the query state: page index, keyword, sort field
 * and direction. refresh resets to page 0 and loadMore advances a page; both then call getData,
 * which starts the load with the data-access listener. The sort order is copied from the view
 * pager's sort helper, and a search reloads only when the keyword changes.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b1.mobile.android.fragment.BaseSortFragment;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.ActionCallback;
import b1.mobile.mbo.businesspartner.BusinessPartnerList;
import app.mobile.util.SearchHelper;
import b1.mobile.view.QuickIndexListView;

import model.BusinessObject;

import b1.service.mobile.android.R;

public abstract class BaseBPListFragment extends DataAccessListFragment2
{
    /**
     * Not assigned here; subclasses must set it before updateSortOrder runs, or that call throws.
     */
    protected BaseViewPagerFragment viewPagerFragment;
    /**
     * One instance per fragment, reused for every page, search and sort rather than replaced.
     */
    protected BusinessPartnerList partnerList = new BusinessPartnerList();
    protected View rootView = null;
    QuickIndexListView quickIndexListView;

    @Override
    protected boolean isSupportSearch()
    {
        return true;
    }

    @Override
    protected boolean isSupportRefresh()
    {
        return true;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        View rootView = inflater.inflate(R.layout.view_bp_list, null);
        quickIndexListView = (QuickIndexListView) rootView.findViewById(android.R.id.list);

        // Kept so the empty-view methods can find the swipe layout; they depend on createView
        // having run.
        this.rootView = rootView;
        return rootView;
    }

    public ActionCallback getSortListener()
    {
        // The default null is what proceedSortByTabSelection assigns as the sort helper's listener
        // unless a subclass overrides this.
        return null;
    }

    protected void updateSortOrder()
    {
        BaseSortFragment sort = viewPagerFragment.getSortHelper();

        // Only stored here; the new order applies on the next load.
        partnerList.orderByField = sort.sortKey;
        partnerList.isAscending = sort.ascending;
    }

    @Override
    protected BusinessObject getBusinessObject()
    {
        return partnerList;
    }

    @Override
    protected boolean isPaging()
    {
        return true;
    }

    /**
     * Re-initialize index and call listview data access to get new data.
     */
    @Override
    protected void refresh()
    {
        super.refresh();

        // Example: after three loadMore calls pageIndex is 3, and refresh sets it back to 0 before
        // loading again.
        partnerList.pageIndex = 0;

        getData();
    }

    @Override
    protected void loadMore()
    {
        super.loadMore();

        partnerList.pageIndex += 1;

        getData();
    }

    @Override
    protected void getData()
    {
        partnerList.get(getDataAccessListener());
    }

    @Override
    protected void showEmptyView()
    {
        // Skipped while mNetworkProcessCounter reports it is not idle. When shown, the empty view
        // replaces the swipe layout rather than sitting on top of it.
        if (emptyView != null && mNetworkProcessCounter.isIdle())
        {
            ((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout)).setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideEmptyView()
    {
        if (emptyView != null)
        {
            ((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout)).setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        partnerList.cancelDataAccess();
    }

    SearchHelper.SearchInterface searchInterface = new SearchHelper.SearchInterface()
    {
        @Override
        public void onSearch(String keyword)
        {
            super.onSearch(keyword);

            // Typing the same keyword again does not reload; only a changed keyword resets paging
            // through refresh.
            if (!keyword.equals(partnerList.keyword))
            {
                partnerList.keyword = keyword;
                refresh();
            }
        }

        @Override
        public String getDefaultKeyword()
        {
            return "";
        }
    };

    @Override
    protected SearchHelper.SearchInterface getSearchInterface()
    {
        return searchInterface;
    }


}
