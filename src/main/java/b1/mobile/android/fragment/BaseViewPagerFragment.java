/*
 * Hosts a tabbed view pager. Subclasses register titled child fragments with addTab. When the view
 * is created, initView wraps the shared mFragments list in a pager adapter, inflates one clickable
 * indicator per TabInfo into the tab container and, if enabled, builds the sort helper's view. Tab
 * clicks and page selection both go through switchFragment. It recolours the indicators and, when
 * refreshAfterFragmentSwitch is set, resets the loaded state of a DataAccessListFragment2 page.
 * mFragments and tabs are filled and cleared together, so tab i pairs with fragment i.
 */
package b1.mobile.android.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.mobile.android.AppContext;
import app.mobile.util.ItemCollection;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceUtils;
import b1.mobile.view.BDViewPager;
import b1.service.mobile.android.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerFragment extends Fragment implements Serializable {

    /**
     * Read directly by the pager adapter; entry i pairs with tabs entry i, and switchFragment
     * indexes it by tab position.
     */
    public List<AbstractMap.SimpleEntry<String, Fragment>> mFragments = new ArrayList<AbstractMap.SimpleEntry<String, Fragment>>();
    protected b1.mobile.view.FragmentPagerAdapterBase mPagerAdapter;
    public b1.mobile.view.BDViewPager mViewPager;
    /**
     * One TabInfo per addTab call, in order; the position stored as each indicator's tag indexes
     * this list.
     */
    protected ArrayList<TabInfo> tabs = new ArrayList<>();
    protected LayoutInflater inflater;
    /**
     * Layout resource inflated in onCreateView; the no-argument constructor uses the pop view
     * pager layout.
     */
    protected int layout;
    protected LinearLayout tabcontainer;
    protected View rootView;
    protected boolean isSortedViewEnabled = true;
    /**
     * Its view is built in initView from getSortItemCollection only while isSortedViewEnabled is
     * true.
     */
    public BaseSortFragment helper = new SortFragment();
    /**
     * When true (the default), switching to a DataAccessListFragment2 page calls its resetLoaded.
     */
    private boolean refreshAfterFragmentSwitch = true;

    public BaseViewPagerFragment() {
        this(R.layout.fragment_viewpager_pop);
    }

    public BaseViewPagerFragment(int pageID) {
        this.layout = pageID;
    }

    protected int getViewPagerIndicatorLayout() {
        return R.layout.indicator_viewpager_item;
    }

    /**
     * Indicators are created only in initView, so tabs should be added before the view is created
     * to get a clickable indicator.
     */
    public void addTab(String title, Fragment fragment, final OnTabSelectListener listener, int buttonId) {
        mFragments.add(new AbstractMap.SimpleEntry<String, Fragment>(title, fragment));
        tabs.add(new TabInfo(title, listener, buttonId));
    }

    public void clearTab() {
        tabs.clear();
        mFragments.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept in a field because initView later uses it for the indicators and
        // the sort helper.
        rootView = inflater.inflate(layout, null);
        this.inflater = inflater;
        initView();
        return rootView;
    }

    /**
     * Clearing both lists here means a reused instance must register its tabs again.
     */
    public void onDestroy() {
        tabs.clear();
        mFragments.clear();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The fragment library recreates the child fragment manager itself after onDetach.
    }

    public void setRefreshAfterFragmentSwitch(boolean state) {
        refreshAfterFragmentSwitch = state;
    }

    public boolean isRefreshAfterFragmentSwitch() {
        return refreshAfterFragmentSwitch;
    }

    /**
     * Only recolours: the child at position gets the selected text colour and every other child
     * the normal one.
     */
    protected void switchFragment(int position, View root) {
        if (root == null) return;

        LinearLayout tabcontainer = root.findViewById(R.id.tabcontainers);
        for (int i = 0; i < tabcontainer.getChildCount(); i++) {
            View ivTabIndicator = tabcontainer.getChildAt(i);
            boolean isSelected = (i == position) ? true : false;
            showIndicator(ivTabIndicator, isSelected);
        }
    }

    /**
     * Example: with refresh enabled, selecting position 2 colours indicator 2, then resets
     * mFragments[2] if it is a DataAccessListFragment2. Position must be a valid index into
     * mFragments.
     */
    protected void switchFragment(int position) {

        View root = getView();
        if (root != null) {
            switchFragment(position, root);
        }

        AbstractMap.SimpleEntry<String, Fragment> item = mFragments.get(position);
        Fragment fragment = item.getValue();

        if (fragment != null && fragment instanceof b1.mobile.android.fragment.DataAccessListFragment2) {
            DataAccessListFragment2 f = (b1.mobile.android.fragment.DataAccessListFragment2) fragment;
            if (isRefreshAfterFragmentSwitch()) {
                f.resetLoaded();
            }
        }
    }

    public void initView() {

        mViewPager = rootView.findViewById(R.id.pager);
        mPagerAdapter = new b1.mobile.android.widget.TitledFragmentPagerAdapter(
                getChildFragmentManager(), mFragments);

        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Right-to-left locales make the pager orient its pages right to left.
        boolean isRTLLayout = config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (isRTLLayout)
            mViewPager.setRTLOriented(true);

        mViewPager.setAdapter(mPagerAdapter);
        // Swipes reach onFragmentPageSelected through PageChangeListener, which by default calls
        // switchFragment.
        mViewPager.setOnPageChangeListener(new PageChangeListener(mViewPager));

        if (isSortedViewEnabled) {
            helper.createView(inflater, rootView, getSortItemCollection());
        }

        tabcontainer = rootView.findViewById(R.id.tabcontainers);

        View divier = rootView.findViewById(R.id.divider_head);
        if (divier != null && !showTabBottomDivider()) {
            divier.setVisibility(View.GONE);
        }
        LinearLayout head = (LinearLayout) rootView.findViewById(R.id.headLayout);
        // The head takes its background from the app-wide image configuration.
        head.setBackgroundResource(AppContext.getInstance().getImageConfig().getDarkBlueColor());

        // Removing existing indicators keeps a rebuilt view from showing duplicate tabs.
        tabcontainer.removeAllViews();

        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            View indicator = inflater.inflate(this.getViewPagerIndicatorLayout(), null);
            TextView tv = (TextView) indicator.findViewById(R.id.tabitem);
            tv.setText(tab.title);
            // The tag carries the tab index, so the click handler can look up its TabInfo.
            indicator.setTag(i);
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = (int) v.getTag();
                    TabInfo tab = tabs.get(position);
                    // This runs before the listener check. Indicator colours and the fragment
                    // reset happen even when the listener refuses the page change.
                    switchFragment(position);
                    if (tab.listener != null && !tab.listener.canSelectTab(position)) {
                        return;
                    }

                    mViewPager.setCurrentItem(position);
                }
            });
            // Weight 1 gives every indicator an equal share of the container width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            tabcontainer.addView(indicator, lp);
        }

        // Marks the first indicator as selected without resetting any fragment.
        switchFragment(0, rootView);
    }

    public BaseSortFragment getSortHelper() {
        return helper;
    }

    public void setCurrentPage(int position) {
        // Out-of-range positions are ignored; with 3 pages, both 3 and -1 do nothing.
        if (position < mViewPager.getItemCount() && position >= 0) {
            mViewPager.setCurrentItem(position);
        }
    }

    protected abstract ItemCollection getSortItemCollection();

    protected boolean showTabBottomDivider() {
        return true;
    }

    public void showTab() {
        if (tabcontainer != null) {
            tabcontainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideTab() {
        if (tabcontainer != null) {
            tabcontainer.setVisibility(View.GONE);
        }
        // The helper's view exists only when sorting is enabled, so its divider is touched only
        // then.
        if (isSortedViewEnabled) {
            helper.setShowDivider(false);
        }
    }

    protected class PageChangeListener extends BDViewPager.PageChangeAdapter {

        public PageChangeListener(BDViewPager pager) {
            super(pager);
        }

        @Override
        public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
            onFragmentPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onSelected(int position) {
            onFragmentPageSelected(position);
            // Runs after the page-selected hook with the same position; this class leaves it
            // empty.
            proceedSortByTabSelection(position);
        }
    }

    protected class TabInfo {
        public String title;
        public OnTabSelectListener listener;
        int index;

        public TabInfo(String t, OnTabSelectListener l, int i) {
            title = t;
            listener = l;
            index = i;
        }
    }

    public void onActivityCreated(Bundle aSavedInstanceState) {
        super.onActivityCreated(aSavedInstanceState);
        View view = getView();

        // Posting delays invalidateOptionsMenu until the view's queue runs. The getActivity check
        // skips it if the fragment has been detached by then.
        view.post(new Runnable() {
            public void run() {
                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
            }
        });

    }

    public interface OnTabSelectListener {
        /**
         * Returning false keeps the pager on its current page.
         */
        boolean canSelectTab(int newSelection);
    }

    public void showIndicator(View tabButton, boolean show) {
        TextView tv = tabButton.findViewById(R.id.tabitem);
        // Picks the selected or normal tab text colour.
        tv.setTextColor(ResourceUtils.getColor(show ? R.color.B1WhiteTabText_Select : R.color.B1WhiteTabText));
    }

    /**
     * Empty hook that subclasses override to re-sort when a page is selected.
     */
    public void proceedSortByTabSelection(int tab) {

    }

    public void onFragmentPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Default handling keeps indicators and fragment reloads in step with swipes.
     */
    public void onFragmentPageSelected(int position) {
        switchFragment(position);
    }


}
