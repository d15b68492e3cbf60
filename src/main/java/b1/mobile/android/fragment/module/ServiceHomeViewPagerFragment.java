/*
 * Builds a two-tab home pager with a ticket list page and a KPI page, and styles the tab strip as
 * selected or unselected. onCreate adds one tab per entry of FILTER_SYMBOL and takes each label
 * from FILTER_TITLE at the same index, so the two arrays must keep the same length and order. Once
 * the base class has built the views, initView adjusts the tab strip and the header row.
 * switchFragment walks the tab containers and calls showIndicator with true for the chosen index
 * and false for every other one.
 */
package b1.mobile.android.fragment.module;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.android.fragment.b1a.ServiceKPIFragment;
import mobile.android.fragment.ticket.TicketListFragment;
import b1.mobile.mbo.login.LoginInformation;
import app.mobile.util.ItemCollection;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.lang.reflect.Field;

public class ServiceHomeViewPagerFragment extends  BaseViewPagerFragment{

    /**
     * Only the length of this array drives the tab loop in onCreate. The two names it holds are
     * compile-time constants, so they already have their values here even though they are declared
     * below.
     */
    protected static final String[] FILTER_SYMBOL = new String[]{ServiceHomeViewPagerFragment.PAGE_TICKET, ServiceHomeViewPagerFragment.PAGE_KPI};

    /**
     * This is an instance field, so the localized labels are read from resources each time a
     * fragment is created. Index 0 must hold the ticket title and index 1 the KPI title, to match
     * the branch in onCreate.
     */
    protected String[] FILTER_TITLE = new String[]{ResourceUtils.getString(R.string.TICKETS), ResourceUtils.getString(R.string.KPI_13)};

    public static final String PAGE_TICKET = "Ticket";
    public static final String PAGE_KPI = "KPI";

    /**
     * Created once when the class loads; newInstance hands back a fresh instance on each call.
     */
    private static ServiceHomeViewPagerFragment fragment = new ServiceHomeViewPagerFragment();

    public static ServiceHomeViewPagerFragment newInstance() {
        return new ServiceHomeViewPagerFragment();
    }

    {
        // This instance initializer runs on every construction, before onCreate. The base class
        // therefore finds sorting switched off and this layout set by the time it builds the view.
        isSortedViewEnabled = false;
        layout = R.layout.fragment_homeviewpager;
    }

    @Override
    protected ItemCollection getSortItemCollection(){
        // Returning the empty collection leaves sorting with no choices, in line with
        // isSortedViewEnabled being false.
        return ItemCollection.EMPTY;
    }

    @Override
    protected int getViewPagerIndicatorLayout(){
        return R.layout.homepage_indicator;
    }

    @Override
    public void initView() {
        super.initView();

        // remove the line on the first tab
        ((LinearLayout) tabcontainer.getChildAt(0)).findViewById(R.id.tabdivider).setVisibility(View.GONE);

        // The header row is visible only when the login is not on SQL. For example, an SQL login
        // hides the whole row.
        LinearLayout headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
        headLayout.setBackgroundResource(R.color.white_snow);
        headLayout.setVisibility(LoginInformation.getInstance().isSQL() ? View.GONE : View.VISIBLE);

        // Asks the pager for no offscreen pages beyond the one that is visible.
        mViewPager.setOffscreenPageLimit(0);
    }

    @Override
    public boolean isRefreshAfterFragmentSwitch(){
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting delays the menu rebuild until the view's queue runs. The getActivity check
        // covers a fragment that was detached before the runnable ran, where the call would
        // otherwise throw a NullPointerException.
        getView().post(new Runnable() {
            public void run() {
                if(getActivity() != null)
                    getActivity().invalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 becomes the ticket list and every later index becomes the KPI page. With two
        // entries in FILTER_SYMBOL, this adds exactly one tab of each kind, in that order.
        for(int i = 0; i < FILTER_SYMBOL.length; i++){
            Fragment f = null;
            String title = "";
            if(i == 0){
                title = FILTER_TITLE[i];
                f = new TicketListFragment();
            } else {
                title = FILTER_TITLE[i];
                f = new ServiceKPIFragment();
            }
            addTab(title, f, null, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    // the fragment library replaces the child fragment manager itself after onDetach; nulling it
    // here makes the library's detach fail
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showIndicator(View indicatorView, boolean show) {
        // Each indicator view must contain a tabitem text and a tabindicator bar. The selected tab
        // gets bold fiori_blue text and a visible blue bar. Every other tab gets normal-weight
        // text in the closedstatus color, and its bar is hidden, so the bar color is left
        // unchanged.
        TextView title = (TextView) indicatorView.findViewById(R.id.tabitem);
        View viewIndicator = indicatorView.findViewById(R.id.tabindicator);
        Resources resources = AppContext.getApplication().getResources();
        if (show) {
            title.setTextColor(resources.getColor(R.color.fiori_blue));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewIndicator.setBackgroundColor(ResourceUtils.getColor(R.color.fiori_blue));
        } else {
            int colorInt = resources.getColor(R.color.closedstatus);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            title.setTextColor(colorInt);
        }
        if(show) {
            viewIndicator.setVisibility(View.VISIBLE);
        } else {
            viewIndicator.setVisibility(View.GONE);
        }
    }
    @Override
    protected void switchFragment(int index, View view){
        // A null view skips the update. Each child of tabcontainers is treated as one tab, in tab
        // order. For example, with index 1 and two tabs, the first child is drawn unselected and
        // the second selected.
        if (view != null) {
            LinearLayout container = (LinearLayout) view.findViewById(R.id.tabcontainers);
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                boolean show = false;
                if (i == index) {
                    show = true;
                }
                showIndicator(child, show);
            }
        }
    }

}
