/*
 * Base list screen that fetches rows through a subclass's getData and reacts to the
 * DataAccessListener callbacks it receives. onPreDataAccess raises mNetworkProcessCounter and
 * hides the list. onPostDataAccess attaches the adapter on the first result or refreshes it when
 * the item collection is dirty, lowers the counter, and then shows the list or the empty view;
 * neither is revealed until the counter is idle. Each callback is also forwarded to the host
 * BaseMainActivity's listener. When paging is on, scrolling to the end adds a load-more footer and
 * calls loadMore, and an empty page or a failure ends paging.
 */
package b1.mobile.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.DataAccessListener;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.commoneditor.CommonEditorListener;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SearchHelper;
import model.BusinessObject;
import network.NetworkProcessCounter;
import b1.service.mobile.android.R;

public abstract class DataAccessListFragment2 extends
        ListFragment implements DataAccessListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Set when onActivityCreated first calls getData, so a view rebuilt from the back stack reuses
     * the items it has; onPause clears it again if no adapter was attached yet, which makes the
     * next onActivityCreated fetch anew.
     */
    protected boolean isLoaded = false;


    protected View emptyView;
    protected View mIndicator = null;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Counts requests between onPreDataAccess and onPostDataAccess; setListShown, showEmptyView
     * and isLoading treat zero outstanding requests as idle.
     */
    protected NetworkProcessCounter mNetworkProcessCounter = new NetworkProcessCounter();

    private BaseMainActivity parentActivity;
    protected boolean useEmptyView = true;
    /**
     * Row last checked by onListItemClick, kept so clearCheckedItem can uncheck it.
     */
    protected int mCurrentSelectedPosition = ListView.INVALID_POSITION;
    Bundle myData;
    /**
     * True when createView returned a view; then mIndicator is used instead of ListFragment's own
     * progress display.
     */
    boolean isCustomizedLayout = false;

    protected CommonEditorListener mBackHandler;

    protected View loadMoreView;
    protected boolean isLoadingMore = false;
    /**
     * Whether another page may be fetched; it starts as isPaging() and refresh resets it to that
     * value.
     */
    private boolean hasMore = false;

    public DataAccessListFragment2() {
        hasMore = isPaging();
    }

    /**
     * Adds the shared load-more view as a footer the first time, or makes it visible again if a
     * footer is already present; does nothing without a view or when hasMore is false. The footer
     * count check treats any footer as the load-more one.
     */
    private void addLoadingMoreView() {
        if (getView() != null) {
            if (hasMore()) {
                if (getListView().getFooterViewsCount() == 0) {
                    getListView().addFooterView(getLoadMoreView(), null, false);
                }
                else {
                    getLoadMoreView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Removes the footer by passing the instance from getLoadMoreView, the same one that was
     * added.
     */
    private void hideLoadingMoreView() {
        if (getView() != null) {
            if (getListView().getFooterViewsCount() != 0) {
                getListView().removeFooterView(getLoadMoreView());
            }
        }
    }

    /**
     * Does nothing once detached, since onDetach clears parentActivity.
     */
    protected void backPressed() {
        if (parentActivity != null) {
            parentActivity.onBackPressed();
        }
    }

    public void clearCheckedItem() {
        BaseMainActivity activity = (BaseMainActivity) getActivity();
        if (activity != null) {
            // Only acts when the host reports isExitAllowed; otherwise the highlighted row stays
            // checked.
            if (activity.isExitAllowed()) {
                ListView listView = getListView();
                if (listView != null) {
                    listView.clearChoices();
                    if (mCurrentSelectedPosition != ListView.INVALID_POSITION)
                        listView.setItemChecked(mCurrentSelectedPosition, false);

                    mCurrentSelectedPosition = ListView.INVALID_POSITION;
                }
            }
        }
    }

    /**
     * The default always returns a view, so a subclass must override this and return null to get
     * ListFragment's standard layout instead.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_view_layout, null);
    }

    protected BusinessObject getBusinessObject() {
        return null;
    }

    // return a customized list adapter.
    protected abstract BaseAdapter getCustomizedListAdapter();

    protected abstract void getData();

    public DataAccessListener getDataAccessListener() {
        return this;
    }

    protected abstract IGenericListItemCollection getListItemCollection();

    /**
     * Inflated lazily once and reused, because removeFooterView must receive the same instance
     * that addFooterView got.
     */
    protected View getLoadMoreView() {
        if (loadMoreView == null) {
            loadMoreView = ResourceUtils.inflate(R.layout.view_load_more_foot);
        }
        return loadMoreView;
    }

    public Bundle getMyData() {
        return myData;
    }

    protected BaseMainActivity getParentActivity() {
        return parentActivity;
    }

    /**
     * Fragment need to override this function when isSupportSearch
     */
    protected SearchHelper.SearchInterface getSearchInterface() {
        return null;
    }

    protected boolean hasMore() {
        return hasMore;
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void invalidateOptionsMenu() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public boolean isLoading() {

        return !mNetworkProcessCounter.isIdle();
    }

    /**
     * True only when the host is a BaseActivity whose isExitAllowed returns true; false while
     * detached.
     */
    public boolean isPad() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isExitAllowed();
        }

        return false;
    }

    protected boolean isPaging() { return false; }

    protected boolean isSupportRefresh() {
    	return false;
    }
    protected boolean isSupportReloadLastFragment() { return false; }

    protected boolean isSupportSearch() { return false; }

    /**
     * The base version only sets the flag and shows the footer; isLoadingMore stops onScroll from
     * triggering again until a success or failure callback clears it.
     */
    protected void loadMore() {
        isLoadingMore = true;
        addLoadingMoreView();
    }

    /**
     * Acts only on InteractiveListItem rows with a FragmentTarget; a target fragment takes
     * priority over its intent.
     */
    protected void navigateTo(IGenericListItem obj) {
        if(InteractiveListItem.class.isInstance(obj)) {
            InteractiveListItem interactiveListItem = (InteractiveListItem) obj;
            FragmentTarget fragmentCreator = interactiveListItem.getFragmentCreator();
            if(fragmentCreator != null) {
                Fragment fragment = fragmentCreator.getFragment();
                Intent intent = fragmentCreator.getIntent();
                if(fragment != null) {
                    openFragment(fragment);
                }
                else if(intent != null) {
                    // check whether there is such Activity can handle this Intent
                    // if no, just show Toast instead of crashing the app
                    PackageManager packageManager = getActivity().getPackageManager();
                    if (packageManager.queryIntentActivities(intent, 0).size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), R.string.OPERATION_FAILURE, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The empty view stays hidden until a load finishes with no items, or until the branch
        // below finds the collection already empty.
        hideEmptyView();

        setHasOptionsMenu(true);

        BaseAdapter adapter = getCustomizedListAdapter();
        if (adapter != null) {
            // Fast scrolling is turned on only for adapters that supply section indexes.
            if (adapter instanceof SectionIndexer) {
                getListView().setFastScrollEnabled(true);
            }
            // An empty collection leaves the adapter unset and shows the loading state, so
            // onPostDataAccess attaches the adapter later; a filled collection gets its adapter
            // now if none is set.
            if (getListItemCollection().isEmpty()) {
                setListShown(false);
            }
            else if (getListAdapter() == null) {
                setListAdapter(adapter);
            }
        }

        // The first creation starts the fetch; a recreated view with no items shows the empty view
        // right away instead of fetching again.
        if (!isLoaded) {
            isLoaded = true;
            getData();
        }
        else if (getListItemCollection().isEmpty()) {
            setListShown(true);
            showEmptyView();
        }

        // remove the list view divider if the item collection has its own divider
        if (getListItemCollection().hasDivider()) {
            getListView().setDivider(null);
        }
    }

    @Override
    public void onAttach(Context activity) {
    	super.onAttach(activity);

        // The host must be a BaseMainActivity; the reference is cleared in onDetach.
        this.parentActivity = (BaseMainActivity) activity;
    }

    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that implements CommonEditorListener gets this fragment registered with it in
        // onStart.
        if (getActivity() instanceof CommonEditorListener) {
            mBackHandler = (CommonEditorListener) getActivity();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items left by earlier menus before the search action is bound.
        menu.clear();

		if (isSupportSearch()) {
			(new SearchHelper()).bindSearch(menu, this, getSearchInterface());
		}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // A non-null view from createView selects the customized layout; null falls back to
        // ListFragment's layout.
        isCustomizedLayout = (view != null);

        if (!isCustomizedLayout) {
            // with default view
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        else {
            mIndicator = view.findViewById(R.id.indicator);
            // A customized layout without an indicator gets one inflated and laid over the whole
            // root, which the cast requires to be a ViewGroup.
            if (mIndicator == null) {
                mIndicator = inflater.inflate(R.layout.indicator, null);
                ((ViewGroup) view).addView(mIndicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        ListView listView = (ListView) view.findViewById(android.R.id.list);
        // Single choice mode lets onListItemClick keep the tapped row highlighted.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // TODO remove hard-coded color code
        listView.setBackgroundColor(0xFFFFFFFF);
        setListDivider(listView);

        if (!useEmptyView) {
            emptyView = null;
        }
        else {
            // with default empty view
            emptyView = view.findViewById(android.R.id.empty);
            // With no empty view in the layout, view_nodata is added to the root with parameters
            // that fit its type: full size and centered in a FrameLayout, wrap-content and
            // centered in a RelativeLayout, and full size otherwise.
            if (emptyView == null) {
                emptyView = inflater.inflate(R.layout.view_nodata, null);
                ViewGroup.LayoutParams params = null;
                ViewGroup parent = (ViewGroup) view;
                if (parent instanceof FrameLayout) {
                    params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                } else if (parent instanceof RelativeLayout) {
                    params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                } else {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                parent.addView(emptyView, params);
            }
        }

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Without refresh support, any refresh layout in the view is stopped and disabled, so a
        // pull gesture does nothing.
        if(isSupportRefresh() && swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        else if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        }

        listView.setOnScrollListener(this);
        return view;
    }

    public void onDataAccessFailed(BusinessObject result, Throwable error) {
        // A failed page load ends paging, so onScroll stops requesting further pages.
        if (isLoadingMore) {
            isLoadingMore = false;
            setHasMore(false);
        }

        if (getActivity() != null && BaseMainActivity.class.isInstance(getActivity())) {
            ((BaseMainActivity) getActivity()).getDataAccessListener().onDataAccessFailed(result, error);
        }



    }

    public void onDataAccessSuccess(BusinessObject result) {
        // During a load-more, an empty BaseBusinessObjectList means the last page was reached, and
        // setHasMore(false) then removes the footer; a non-empty page or another result type keeps
        // paging on.
        if (isLoadingMore) {
            isLoadingMore = false;
            if (BaseBusinessObjectList.class.isInstance(result)) {
                if(((BaseBusinessObjectList) result).isEmpty()) {
                    setHasMore(false);
                }
            }
        }

        if (getActivity() != null && BaseMainActivity.class.isInstance(getActivity())) {
            ((BaseMainActivity) getActivity()).getDataAccessListener().onDataAccessSuccess(result);
        }

        // reload the last Fragment after a successful write
        if(result instanceof DataWriteResult) {
            // reloadLastFragment is empty here, so a subclass has to both enable this and
            // implement it.
            if(isSupportReloadLastFragment()) {
                reloadLastFragment();
            }
        }
    }

	public void onDetach() {
		super.onDetach();
        this.parentActivity = null;

        // Any ongoing request of the fragment's business object is cancelled when the fragment
        // leaves its host.
        if (getBusinessObject() != null) {
            Logger.debug("onDetach: cancel current service loop");
            getBusinessObject().cancelDataAccess();
        }

	}


    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);

        // highlight selected item
        ((BaseMainActivity) getActivity()).setOpenFragmentType(this, position);
        listView.setItemChecked(position, true);
        // Remembered so clearCheckedItem can uncheck this row later.
        mCurrentSelectedPosition = position;
    }

    @Override
    public void onPause() {
        super.onPause();
        // No adapter means the first result never arrived; clearing isLoaded makes
        // onActivityCreated fetch again, and the pending call is cancelled.
        if (getListAdapter() == null) {
            isLoaded = false;

            // cancel ongoing service call
            BusinessObject businessObject = getBusinessObject();
            if (businessObject != null) {
                businessObject.cancelDataAccess();
            }
        }
    }

    public void onPostDataAccess() {
        Logger.warn("%s #%s", getClass().getName(), "onPostDataAccess");
        // The first completed load attaches the adapter; later ones refresh it only when the
        // collection is marked dirty, then clear the mark.
        if (getListAdapter() == null) {
            setListAdapter(getCustomizedListAdapter());
        }
        else if (getListItemCollection().isDirty()) {
            getCustomizedListAdapter().notifyDataSetChanged();
            getListItemCollection().resetDirty();
        }
        // The counter must drop before setListShown and the empty-view check, because both reveal
        // only when idle. With two requests in flight the counter goes from 2 to 1 and the
        // indicator stays; the second completion reaches 0 and shows the list.
        mNetworkProcessCounter.decrement();
        setListShown(true);
        if (getListItemCollection().isEmpty()) {
            showEmptyView();
        }
        else {
            hideEmptyView();
        }

        if (getActivity() != null && BaseMainActivity.class.isInstance(getActivity())) {
            ((BaseMainActivity) getActivity()).getDataAccessListener().onPostDataAccess();
        }
    }

    public void onPostDataAccess(BusinessObject result) {
    }

    public void onPreDataAccess() {
        Logger.warn("%s #%s", getClass().getName(), "onPreDataAccess");
        mNetworkProcessCounter.increment();
        // During a load-more the list stays visible and the footer shows progress; only a full
        // load hides the list and the empty view.
        if (!isLoadingMore) {
            hideEmptyView();
            setListShown(false);
        }

        if (getActivity() != null && BaseMainActivity.class.isInstance(getActivity())) {
            ((BaseMainActivity) getActivity()).getDataAccessListener().onPreDataAccess();
        }
    }

    public void onPreDataAccess(BusinessObject result) {
    }

    /**
     * The spinner is stopped at once and does not wait for the reload. swipeRefreshLayout is
     * non-null here, because this listener is only set when it exists.
     */
    @Override
    public void onRefresh() {
        refresh();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (hasMore() && !isLoadingMore && getView() != null) {
            // totalItemCount includes footers, so subtracting them checks for at least one data
            // row, and firstVisibleItem > 0 needs the list to be scrolled. Example: 20 rows, no
            // footer, first visible 12 and 8 visible gives 12 + 8 = 20, so the footer is added and
            // loadMore runs; 5 rows that all fit leave firstVisibleItem at 0 and nothing happens.
            int loadMoreFootViewCount = getListView().getFooterViewsCount();
            // Load more when user scrolls to the end of the list
            // and current list view has at least one item.
            // The second condition may happen if the first page load doesn't return any records.
            if (visibleItemCount + firstVisibleItem == totalItemCount
                    && totalItemCount - loadMoreFootViewCount != 0
                    && firstVisibleItem > 0) {
                addLoadingMoreView();
                loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBackHandler != null) {
            mBackHandler.setDataAccessListFragment(this);
        }
    }

    /**
     * Each overload delegates to the host only when it is a BaseMainActivity; otherwise the call
     * is ignored.
     */
    public void openFragment(Fragment fragment) {
        if (BaseMainActivity.class.isInstance(getActivity())) {
            ((BaseMainActivity) getActivity()).openFragment(fragment);
        }
    }

    public void openFragment(Fragment fragment, Bundle myData) {
        if (BaseMainActivity.class.isInstance(getActivity())) {
            ((BaseMainActivity) getActivity()).openFragmentWithArguments(fragment, myData);
        }
    }

    public void openFragment(Class<? extends Fragment> cls, Bundle myData) {
        if (BaseMainActivity.class.isInstance(getActivity())) {
            ((BaseMainActivity) getActivity()).openFragmentClass(cls, myData);
        }
    }

    protected void refresh() {
        // Restores paging and empties the collection; the null adapter shows the loading state,
        // and the next onPostDataAccess attaches the adapter again. No fetch is started here.
        hasMore = isPaging();

        IGenericListItemCollection listItemCollection = getListItemCollection();
        if (listItemCollection != null) {
            listItemCollection.clear();
            setListAdapter(null);
        }
    }

    protected void reloadLastFragment() { }

    protected void resetLoaded() {
        // Paging lists go through refresh; other lists are cleared, get their adapter back and
        // fetch at once.
        if (isPaging()) {
            refresh();
        }
        else {
            getListItemCollection().clear();
            setListAdapter(getCustomizedListAdapter());
            getData();
        }
    }

    protected void setBackgroundColor(@NonNull View container, @ColorRes int backgroundColorId) {
        // Colors only the refresh layout; containers without one are left as they are.
        View targetView = container.findViewById(R.id.swipe_refresh_layout);
        if (targetView != null) {
            targetView.setBackgroundColor(ResourceUtils.getColor(backgroundColorId));
        }
    }

    protected void setHasMore(boolean value) {
        hasMore = value;

        // Only turning paging off changes the footer; turning it on leaves the footer to the next
        // scroll.
        if (!hasMore) {
            hideLoadingMoreView();
        }
    }

    public void setListAdapter(ListAdapter adapter) {
        // Adding and then removing leaves no load-more footer before the adapter is replaced,
        // whether or not one was present; with hasMore false the add does nothing.
        addLoadingMoreView();
        hideLoadingMoreView(); // this makes the view removed finally

        // show the loading indicator while there is no adapter
        if (adapter == null) {
            setListShown(false);
        }
        super.setListAdapter(adapter);
    }

    protected void setListDivider(ListView listView) {
        listView.setDivider(ResourceUtils.getDrawable(R.drawable.detail_divider));
        listView.setDividerHeight(1);
    }

    public void setListShown(boolean shown) {
        // Customized layouts toggle mIndicator: hiding the list shows it, and showing the list
        // hides it only once every request has finished; a show while requests are pending leaves
        // it as it is.
        if (isCustomizedLayout && mIndicator != null) {
            if (shown && mNetworkProcessCounter.isIdle()) {
                mIndicator.setVisibility(View.GONE);
            }
            else if (!shown) {
                mIndicator.setVisibility(View.VISIBLE);
            }
        }

        // The default layout delegates to ListFragment only when a view exists, and it does not
        // reveal the list while requests are pending.
        if (!isCustomizedLayout && getView() != null) {
            if (!shown || mNetworkProcessCounter.isIdle()) {
                super.setListShown(shown);
            }

        }


    }

    public void setMyData(Bundle myData) {
        this.myData = myData;
    }

    protected void showEmptyView() {
        // Shown only when no request is pending, so an in-flight reload does not show the no-data
        // view.
        if (emptyView != null && mNetworkProcessCounter.isIdle()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the indicator directly, without the request-counter check that setListShown makes.
     */
    public void showIndicator(boolean shown) {
        if (mIndicator != null) {
            mIndicator.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

}
