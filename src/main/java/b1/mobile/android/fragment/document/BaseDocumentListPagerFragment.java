/*
 * Hosts the document list tabs and the state they share: the sort helper's default key, the sort
 * choices and the search keyword. onCreate creates one BaseDocumentListFragment per filter symbol
 * except the last, passing the business partner, filter symbol and permission as arguments and
 * pointing each tab back at this pager, then calls addApprovalStatusListFragment, which adds
 * nothing here. Subclasses pick the list fragment and may replace the titles and symbols.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.ItemCollection;
import app.mobile.util.Logger;

import java.lang.reflect.Field;

import b1.service.mobile.android.R;

public abstract class BaseDocumentListPagerFragment extends BaseViewPagerFragment {
    public static final String PAGE_DRAFT = "DraftForApproval";
    public static final String PAGE_OPEN = "Open";
    public static final String PAGE_OVERDUE = "OverDue";
    public static final String PAGE_ALL = "All";
    /**
     * Matches the position of PAGE_DRAFT in FILTER_SYMBOL.
     */
    protected static final int PAGE_DRAFT_INDEX = 2;
    /**
     * Read by tab position: the Open tab gets true and the All tab false; the loop indexes it with
     * the same counter as the symbols, so it needs as many entries as tabs are created.
     */
    protected static final boolean[] FILTER_PERMISSION = {true, false, false};
    protected static final String[] FILTER_SYMBOL = new String[]{PAGE_OPEN, PAGE_ALL, PAGE_DRAFT};
    /**
     * One keyword for all tabs; each list fragment reads it back in applySortAndSearch.
     */
    public String searchKeyWord = "";
    /**
     * Read from string resources when each pager is created, in the same order as FILTER_SYMBOL.
     */
    protected String[] FILTER_TITLE = new String[]{ResourceUtils.getString(R.string.OPEN), ResourceUtils.getString(R.string.ALL),
            ResourceUtils.getString(R.string
                    .APPROVAL_STATUS)};

    protected void addApprovalStatusListFragment() {

    }

    protected abstract BaseDocumentListFragment createDocumentListFragment();

    public void createSalesDocumentTab() {
        final BusinessPartner businessPartner;

        if (getArguments() != null) {
            businessPartner = (BusinessPartner) getArguments().getSerializable("BUSINESS_PARTNER");
        } else {
            businessPartner = null;
        }
        String[] FILTER_TITLE = getFilterTitle();
        String[] FILTER_SYMBOL = getFilterSymbol();

        // The last symbol gets no list tab: with Open, All and DraftForApproval, i runs 0 and 1,
        // making Open and All tabs.
        for (int i = 0; i < FILTER_SYMBOL.length - 1; i++) {
            BaseDocumentListFragment salesDocumentFragment = createDocumentListFragment();
            // Set before the tab is added, because the list fragment reads its sort helper and
            // keyword from this pager.
            salesDocumentFragment.pagerFragment = this;
            Bundle documentListBundle = new Bundle();
            if (businessPartner != null) {
                documentListBundle.putSerializable("BUSINESS_PARTNER", businessPartner);
            }
            documentListBundle.putString("Filter", FILTER_SYMBOL[i]);
            documentListBundle.putBoolean("Filter_enabled", FILTER_PERMISSION[i]);

            salesDocumentFragment.setArguments(documentListBundle);

            addTab(FILTER_TITLE[i], salesDocumentFragment, null, 0);
        }
        addApprovalStatusListFragment();
    }

    protected String getDefaultOrderBy() {
        return "DocDate";
    }

    protected String[] getFilterSymbol() {
        return FILTER_SYMBOL;
    }

    protected String[] getFilterTitle() {
        return FILTER_TITLE;
    }

    @Override
    protected ItemCollection getSortItemCollection() {

        // Each value is a field key that list fragments copy into orderByField when the sort
        // changes.
        ItemCollection itemCollection = new ItemCollection("SalesOpportunitiesStatus");

        itemCollection.add(ResourceUtils.getString(R.string.POSTING_DATE), "DocDate");
        itemCollection.add(ResourceUtils.getString(R.string.DOCUMENT_NO), "DocNum");
        itemCollection.add(ResourceUtils.getString(R.string.DOCUMENT_BP_NAME), "CardName");
        itemCollection.add(ResourceUtils.getString(R.string.DOC_TOTAL), "DocTotal");

        return itemCollection;
    }

    public boolean isQuotation() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted so the options menu is rebuilt after the current layout pass, once the tabs can
        // add their items.
        getView().post(new Runnable() {

            @Override
            public void run() {

                getActivity().invalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createSalesDocumentTab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default sort key is set before the base view is created, so the first load sorts by
        // DocDate.
        helper.sortKey = getDefaultOrderBy();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The fragment library recreates the child fragment manager itself after onDetach.
    }
}
