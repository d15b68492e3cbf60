package b1.mobile.android.fragment.businesspartner;

import core.mobile.android.IDataChangeListener;

/**
 * Partner picker: a customer tab and a lead tab, each a list in choice mode. The partner with
 * the given card code starts selected, and the chosen partner goes to the listener.
 */
public class BPListViewPagerFragmentChoiceMode extends BaseBPListViewPagerFragment
{
    private IDataChangeListener listener;

    private String cardCode;

    public BPListViewPagerFragmentChoiceMode(IDataChangeListener listener, String cardCode)
    {
        this.listener = listener;
        this.cardCode = cardCode;
    }

    @Override
    public void createTabs()
    {
        super.createTabs();
        customerFragment = createListFragment(FILTER_SYMBOL[0]);
        leadFragment = createListFragment(FILTER_SYMBOL[1]);
        addTab(FILTER_TITLE[0], customerFragment, onTabClickListener, 0);
        addTab(FILTER_TITLE[1], leadFragment, onTabClickListener, 0);
    }

    private BPListFragmentChoiceMode createListFragment(String filterSymbol)
    {
        BPListFragmentChoiceMode fragment = new BPListFragmentChoiceMode(this, listener, cardCode);
        fragment.setFilterSymbol(filterSymbol);
        return fragment;
    }
}
