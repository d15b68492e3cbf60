/*
 * Hosts the customer and lead partner tabs and one shared sort helper. The constructor builds the
 * customer sort options and sets the default order, name ascending. Selecting a tab rebuilds the
 * sort options for that tab and reloads the sort helper with them. Extra analytic sort keys are
 * offered only when segmentation is enabled and the login is not SQL.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.mobile.android.AppContext;
import core.mobile.android.VersionController;
import b1.mobile.android.fragment.BaseSortFragment;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.android.fragment.SortFragment;
import b1.mobile.mbo.login.LoginInformation;
import app.mobile.util.ItemCollection;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class BaseBPListViewPagerFragment extends BaseViewPagerFragment
{
    /**
     * Index 0 is the customer tab and index 1 the lead tab, which is how proceedSortByTabSelection
     * branches.
     */
    protected static final String[] FILTER_SYMBOL = { "cCustomer",  "cLid" };

    /**
     * Localized when each instance is constructed.
     */
    protected String[] FILTER_TITLE = { ResourceUtils.getString(R.string.CUSTOMER),
            ResourceUtils.getString(R.string.LEAD) };

    /**
     * This is the collection getSortItemCollection returns. generateLeadSortItems reassigns it to
     * sortItemsForLeader, so afterwards both fields refer to one collection, and a later customer
     * selection clears and refills that shared one.
     */
    protected ItemCollection sortItems = new ItemCollection("BusinessPartner");
    protected ItemCollection sortItemsForLeader = new ItemCollection("BusinessPartner");

    /**
     * Not assigned here; proceedSortByTabSelection reads them, so they must be set before any tab
     * is selected.
     */
    public BaseBPListFragment customerFragment;
    public BaseBPListFragment leadFragment;

    public BaseBPListViewPagerFragment()
    {
        // Generate sort items
        generateCustomerSortItems();
        // Init sort helper
        helper = new SortFragment();
        // Name ascending matches the first option added by generateCustomerSortItems.
        helper.sortKey = "CardName";
        helper.ascending = true;
        // Assign layout
        super.layout = R.layout.fragment_viewpager_pop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Tabs are rebuilt on each onCreate; here that only clears them, and subclasses can
        // override createTabs to add tabs.
        createTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    public void createTabs()
    {
        clearTab();
    }

    @Override
    public void onFragmentPageSelected(int position)
    {
        super.onFragmentPageSelected(position);

    }

    @Override
    protected ItemCollection getSortItemCollection()
    {
        return sortItems;
    }

    protected void generateCustomerSortItems()
    {
        sortItems.clear();

        sortItems.add(ResourceUtils.getString(R.string.BP_NAME), "CardName");
        sortItems.add(ResourceUtils.getString(R.string.BP_CODE), "CardCode");

        // Example: with segmentation enabled on a non-SQL login the list grows from two options to
        // eight, or nine when churn is enabled.
        if (AppContext.getInstance().getApplication().isSegmentEnabled() && !(LoginInformation.getInstance().isSQL()))
        {
            sortItems.add(ResourceUtils.getString(R.string.RECENCY), "Recency");
            sortItems.add(ResourceUtils.getString(R.string.FREQUENCY), "Frequency");
            sortItems.add(ResourceUtils.getString(R.string.ACCOUNT_BALANCE), "CurrentAccountBalance");
            sortItems.add(ResourceUtils.getString(R.string.MONETARY), "Monetary");
            sortItems.add(ResourceUtils.getString(R.string.R_F_M), "RFM");
            sortItems.add(ResourceUtils.getString(R.string.PRD), "PRD");

            if (VersionController.isChurnEnabled())
                sortItems.add(ResourceUtils.getString(R.string.CHURN_TITLE), "ChurnProbability");
        }
    }

    protected void generateLeadSortItems()
    {
        sortItemsForLeader.clear();

        sortItemsForLeader.add(ResourceUtils.getString(R.string.BP_NAME), "CardName");
        sortItemsForLeader.add(ResourceUtils.getString(R.string.BP_CODE), "CardCode");

        if (AppContext.getInstance().getApplication().isSegmentEnabled() && !(LoginInformation.getInstance().isSQL()))
        {
            sortItemsForLeader.add(ResourceUtils.getString(R.string.RECENT_ACTIVITY), "LastActivityDays");
            sortItemsForLeader.add(ResourceUtils.getString(R.string.OPEN_OPP), "NumOfOpenOppotunity");
            sortItemsForLeader.add(ResourceUtils.getString(R.string.POTENTIAL_AMOUNT), "TotalPotentialAmount");
        }

        // After this, getSortItemCollection returns the lead options.
        sortItems = sortItemsForLeader;
    }

    @Override
    public void initView()
    {
        super.initView();
        // Depends on super.initView having set rootView.
        rootView.findViewById(R.id.divider_head).setVisibility(View.GONE);
    }

    /**
     * Called after selecting a new tab
     *
     * @param index index of the selected tab
     */
    @Override
    public void proceedSortByTabSelection(int index)
    {
        BaseSortFragment sortHelper;
        BaseBPListFragment target = null;
        // Any index other than 0 is treated as the lead tab.
        if (index == 0)
        {
            generateCustomerSortItems();
            target = customerFragment;
            sortHelper = helper;
        }
        else
        {
            generateLeadSortItems();
            target = leadFragment;
            sortHelper = helper;
        }

        // target must not be null here, so the matching tab fragment has to be assigned first.
        sortHelper.sortListener = target.getSortListener();
        ((SortFragment) helper).reload(sortItems);
    }

    public OnTabSelectListener onTabClickListener = new OnTabSelectListener()
    {
        @Override
        public boolean canSelectTab(int selectedView)
        {
            // Selection is never refused; the sort options are switched as a side effect before it
            // proceeds.
            proceedSortByTabSelection(selectedView);
            return true;
        }
    };
}
