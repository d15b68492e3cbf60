/*
 * Lists the solutions attached to a service call and loads their knowledge-base records page by
 * page. The call's solutions are copied into a local list, and their codes are split into pages of
 * DEFAULT_PAGE_SIZE. solutionList is given the current page's ids and fetched. On success the
 * local solutions are sorted by code, each gets its matching record, and the list rows are
 * rebuilt. Refresh refetches the service call, and its success copies the solutions again and
 * restarts loading. loadMore goes ahead only while pages remain, and the loadingMore flag tells
 * buildDataSource whether to keep the existing rows.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.KnowledgeBaseSolutionList;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceCallSolution;
import app.mobile.util.CollectionUtils;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annotation.DynamicTitle;

import model.BusinessObject;

@DynamicTitle(static_res = R.string.COMMON_SOLUTIONS)
public class SolutionListFragment extends DataAccessListFragment2 {
    /**
     * Number of solution codes requested per fetch.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    private ServiceCall serviceCall;
    private List<ServiceCallSolution> solutions;
    /**
     * Solution codes split into pages; rebuilt in onCreate and on every loadSolutions call.
     */
    private ArrayList<ArrayList<Long>> pageSolutionIds;
    protected KnowledgeBaseSolutionList solutionList;

    protected SimpleListItemCollection<SolutionListItemDecorator> listItems;
    protected GenericListAdapter adapter;
    /**
     * Set by loadMore and reset by the next buildDataSource, so only one build keeps the existing
     * rows.
     */
    private boolean loadingMore = false;

    public SolutionListFragment() {
        solutions = new ArrayList<>();
        solutionList = new KnowledgeBaseSolutionList();
        listItems = new SimpleListItemCollection<SolutionListItemDecorator>();
        adapter = new GenericListAdapter(listItems);
    }

    /**
     * Codes are taken in the current order of solutions, which is sorted by code after the first
     * successful fetch.
     */
    private void buildPageIds() {
        ArrayList<Long> ids = new ArrayList<>();
        if (solutions != null) {
            for (ServiceCallSolution callSolution : solutions) {
                ids.add(callSolution.solutionCode);
            }
        }
        pageSolutionIds = CollectionUtils.partition(ids, DEFAULT_PAGE_SIZE);
    }

    /**
     * Copies are made with only id, line number and code, so the records attached later go onto
     * these copies. When the call has no solutions, the existing list is left as it is.
     */
    private void copySolutionsFromServiceCall() {
        if (CollectionUtils.isNotEmpty(serviceCall.serviceCallSolutions)) {
            solutions.clear();
            for (ServiceCallSolution s : serviceCall.serviceCallSolutions) {
                solutions.add(new ServiceCallSolution(s.serviceCallID, s.lineNum, s.solutionCode));
            }
        }
    }

    private boolean hasNoSolutions() {
        return CollectionUtils.isEmpty(solutions);
    }

    public static SolutionListFragment newInstance(ServiceCall serviceCall) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ServiceCall", serviceCall);
        SolutionListFragment fragment = new SolutionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears the rows unless this build follows a loadMore, then adds one row for each entry in
     * solutions.
     */
    protected void buildDataSource() {
        if (!loadingMore) {
            listItems.clear();
        }
        loadingMore = false;
        for (ServiceCallSolution callSolution : solutions) {
            listItems.addItem(new SolutionListItemDecorator(callSolution));
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses its own layout rather than the inherited one.
        return inflater.inflate(R.layout.fragment_service_history_list, null);
    }

    protected void loadSolutions() {
        if (solutions != null) {
            buildPageIds();
            if (CollectionUtils.isNotEmpty(pageSolutionIds)) {
                // solutionList.pageIndex picks which page of codes goes into the request.
                solutionList.setSolutionIds(pageSolutionIds.get(solutionList.pageIndex));
            }
        }
        // When pageSolutionIds is empty, no ids are set, so whatever ids solutionList already
        // holds decide whether a request is made; with none, loading ends without a request.
        if (CollectionUtils.isNotEmpty(solutionList.getSolutionIds())) {
            solutionList.get(getDataAccessListener());
        } else {
            finishLoading();
        }
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        loadSolutions();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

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
        return false;
    }

    /**
     * Marks the fragment loaded, hides the indicator, builds the rows and shows the empty view.
     */
    protected void finishLoading() {
        isLoaded = true;
        showIndicator(false);
        buildDataSource();
        showEmptyView();
    }

    @Override
    protected void loadMore() {
        // With 3 pages, loading more continues while pageIndex is 0 or 1 and stops at 2; a single
        // page never loads more.
        if (pageSolutionIds.size() > 1 && solutionList.pageIndex < pageSolutionIds.size() - 1) {
            loadingMore = true;
            super.loadMore();
        } else {
            setHasMore(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            serviceCall = (ServiceCall) bundle.getSerializable("ServiceCall");
            copySolutionsFromServiceCall();
            // With no solutions the fragment counts as loaded at once, so no fetch is needed, and
            // onCreateView shows the empty view.
            if (hasNoSolutions()) {
                isLoaded = true;
            } else {
                buildPageIds();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (hasNoSolutions()) {
            showEmptyView();
        }
        return v;
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);

        // An empty result ends loading. Otherwise solutions are ordered by solution code and each
        // one gets the KnowledgeBaseSolution with the same code. A code missing from the result
        // keeps the solution it already has.
        if (solutionList == bo) {
            if (CollectionUtils.isEmpty(solutionList)) {
                finishLoading();
            } else {
                // Sort solution in order
                Collections.sort(solutions, new Comparator<ServiceCallSolution>() {
                    @Override
                    public int compare(ServiceCallSolution a1, ServiceCallSolution a2) {
                        return a1.solutionCode.compareTo(a2.solutionCode);
                    }
                });
                // If the result holds two records with the same code, the later one wins.
                Map<Long, KnowledgeBaseSolution> map = new HashMap<Long, KnowledgeBaseSolution>();
                for (KnowledgeBaseSolution s : solutionList) {
                    map.put(s.solutionCode, s);
                }
                for (ServiceCallSolution s : solutions) {
                    KnowledgeBaseSolution found = map.get(s.solutionCode);
                    if (found != null) {
                        s.solution = found;
                    }
                }
                buildDataSource();
            }
        } else if (bo instanceof ServiceCall) {
            // A reloaded service call replaces the local solutions and starts loading from its
            // pages again.
            copySolutionsFromServiceCall();
            loadSolutions();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Opens the detail for the clicked row's ServiceCallSolution.
        openFragment(SolutionDetailFragment.newInstance(listItems.getItem(position).getData()));
    }

    @Override
    protected void refresh() {
        // The reloaded call is handled by the ServiceCall branch of onDataAccessSuccess.
        serviceCall.get(getDataAccessListener());
    }
}
