/*
 * Lists business partners so the user can pick one. partnerList, inherited, loads pages, and each
 * successful load is passed to listHelper, which builds the decorated rows and tracks the
 * selection. A row click records the selection, sends the chosen partner to the listener given to
 * the constructor, and pops this fragment off the back stack. Sort options come from the caller's
 * sort helper; choosing one copies the new order into partnerList and reloads from the first page.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.ActionCallback;
import b1.mobile.android.widget.AlphaIndexedListWidget;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.PermissionUtils;

import model.BusinessObject;

public class BPListFragmentChoiceMode extends BaseBPListFragment
{
    /**
     * May be null, in which case a selection is made but never reported.
     */
    private IDataChangeListener dataChangeListener;
    private AlphaIndexedListWidget<BusinessPartner, BusinessPartnerDecorator> listHelper;

    public BPListFragmentChoiceMode(BaseBPListViewPagerFragment callerFragment, IDataChangeListener listener, String filterSymbol)
    {
        dataChangeListener = listener;
        viewPagerFragment = callerFragment;

        // Adapts the generic indexed list widget to partners: it filters source items, builds a
        // decorator for each, and keys rows by card code.
        listHelper = new AlphaIndexedListWidget<BusinessPartner, BusinessPartnerDecorator>(listener, filterSymbol, BusinessPartnerDecorator.LAYOUT)
        {

            @Override
            protected boolean isExcluded(Object source)
            {
                // Items that are not BusinessPartner instances never become rows.
                return !(source instanceof BusinessPartner);
            }

            @Override
            protected BusinessPartnerDecorator createDecorator(BusinessPartner partner)
            {
                BusinessPartnerDecorator decorator = new BusinessPartnerDecorator(partner);
                // Example: with orderByField "CardCode" the index groups by code, and with any
                // other field the decorator keeps the name grouping its constructor set.
                if (partnerList != null)
                {
                    if ("CardCode".equals(partnerList.orderByField))
                    {
                        decorator.setGroupbyCode();
                    }
                }
                return decorator;
            }

            @Override
            protected String getKey(BusinessPartner partner)
            {
                return partner.cardCode;
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Nothing to load for a card type the user is not permitted to see
        if ("cCustomer".equals(partnerList.filterSymbol) && !PermissionUtils.isCustomerPermitted())
        {
            // Set before the super call so the flag is already in place when the base class's
            // onActivityCreated runs.
            this.isLoaded = true;
        }
        if ("cLid".equals(partnerList.filterSymbol) && !PermissionUtils.isLeadPermitted())
        {
            this.isLoaded = true;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // updateSortOrder reads viewPagerFragment's sort helper, so the constructor must already
        // have set viewPagerFragment; the order is copied into partnerList before any load.
        updateSortOrder();
    }

    public void setFilterSymbol(String symbol)
    {
        // Only changes the query state; it takes effect on the next load.
        partnerList.filterSymbol = symbol;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listHelper.getAdapter();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return listHelper.getItems();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject source)
    {
        super.onDataAccessSuccess(source);
        // An identity check, so results from any other business object are ignored here.
        if (partnerList == source)
        {
            listHelper.addData(partnerList);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // A new SortListener is registered each time the menu is built.
        viewPagerFragment.getSortHelper().addMenuItems(menu, new SortListener());
    }

    public class SortListener implements ActionCallback
    {

        @Override
        public void run()
        {
            // The sort order is copied first so that refresh, which resets to page 0 and reloads,
            // uses the new order.
            updateSortOrder();
            refresh();
            getCustomizedListAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        partnerList.cancelDataAccess();
    }

    @Override
    public void onListItemClick(ListView listView, View itemview, int position, long id)
    {
        super.onListItemClick(listView, itemview, position, id);

        // The selection is recorded before notifyDataChange reads it back through getSelectedData.
        listHelper.selectItem(position);
        getCustomizedListAdapter().notifyDataSetChanged();

        // Notify the listener of the selected partner
        notifyDataChange();
        // Closes the picker once the listener has been told of the choice.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onPostDataAccess()
    {
        super.onPostDataAccess();

        // getView() is null when the view is not created or already destroyed, and then the list
        // must not be touched.
        if (getView() != null)
        {
            // Re-checks the selected row after each load so the highlight survives reloads.
            getListView().setItemChecked(listHelper.getSelectedIndex(), true);
            getCustomizedListAdapter().notifyDataSetChanged();
        }
    }

    private void notifyDataChange()
    {
        // Nothing is sent unless there is both a listener and a selected partner.
        if (dataChangeListener != null && listHelper.getSelectedData() != null)
        {
            dataChangeListener.onDataChanged(listHelper.getSelectedData(), this);
        }
    }
}
