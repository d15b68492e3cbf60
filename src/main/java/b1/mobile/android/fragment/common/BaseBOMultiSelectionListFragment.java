/*
 * Shows a business object list as a multi-choice list whose check state lives in a
 * CheckableListWidget helper. The ListView's checked rows are copied from that helper. getData
 * either reuses an already loaded list or starts a load. onDataAccessSuccess then passes the list
 * to the helper, and onPostDataAccess copies the helper's flags into the ListView and refreshes
 * the bottom button and menu. Item clicks and the select-all button change the helper first and
 * then resync the ListView. The Done menu item pops the fragment and then tells the listener.
 */
package b1.mobile.android.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.android.widget.CheckableListWidget;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.ResourceUtils;

import model.BusinessObject;
import dataaccess.DataAccessCallback;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

/**
 * the base class of BO model multi selection fragment
 */
@DynamicTitle(dynamic = "getTitle")
public class BaseBOMultiSelectionListFragment<T extends BaseBusinessObject>
        extends DataAccessListFragment3 implements View.OnClickListener {

    /**
     * Bottom container used as the select-all/deselect-all toggle; stays null if the inflated
     * layout has no such view, and every use checks for that.
     */
    private LinearLayout selectAllButton;
    /**
     * Read by setupButtomButton on each selection change; when false the bottom container is
     * hidden.
     */
    public boolean shouldShowSelectAllButton = false;
    /**
     * Passed unchanged as the last argument of addDoneMenuItem each time the options menu is
     * built.
     */
    public boolean shouldAllowSelectNone = false;

    protected String title;
    protected BaseBusinessObjectList list;
    protected IDataChangeListener listener;
    /**
     * Owns the rows, the adapter and the per-row check flags; getListItemCollection and
     * getCustomizedListAdapter both return its objects, so list rows and check state always come
     * from this one helper.
     */
    public CheckableListWidget<T, InteractiveListItem<T>> multipleChoiceHelper;

    /**
     * Leaves title, list, listener and helper null, so they must be assigned before getData, the
     * adapter getters or the click handlers run.
     */
    public BaseBOMultiSelectionListFragment() {
    }

    public BaseBOMultiSelectionListFragment(String title, String key,
                                            BaseBusinessObjectList<T> list,
                                            IDataChangeListener listener) {
        // Default helper keys each object by getKeyValue and wraps it in a SeletionListItem; key
        // and listener go to the helper's constructor.
        this(title, key, list, listener, new CheckableListWidget<T, InteractiveListItem<T>>(listener,
                key) {

                    @Override
                    protected String getKey(T data) {
                        return data.getKeyValue();
                    }

                    @Override
                    protected SeletionListItem<T> createDecorator(T data) {
                        return new SeletionListItem<T>(data);
                    }

                });
    }

    public BaseBOMultiSelectionListFragment(String title, String key,
                                            BaseBusinessObjectList<T> list,
                                            IDataChangeListener listener, CheckableListWidget<T, InteractiveListItem<T>> helper) {
        this.title = title;
        this.list = list;
        this.listener = listener;
        this.multipleChoiceHelper = helper;
    }

    /**
     * setup bottom button, select or deselect all
     */
    private void setupButtomButton() {
        // The label reads from the helper, e.g. with 5 of 5 rows checked it shows deselect all,
        // with 2 of 5 it shows select all; without the container only the menu is refreshed.
        if (selectAllButton != null) {
            if (shouldShowSelectAllButton) {
                selectAllButton.setVisibility(View.VISIBLE);
                TextView tv = (TextView) selectAllButton.findViewById(R.id.bottomTextView);
                tv.setText(ResourceUtils.getString(!multipleChoiceHelper.isAllSelected() ? R.string.COMMON_SELECT_ALL
                        : R.string.COMMON_DESELECT_ALL));
            }
            else {
                selectAllButton.setVisibility(View.GONE);
            }
        }
        // Requests a menu rebuild so onCreateOptionsMenu runs again and the Done item is re-added
        // after each change.
        invalidateOptionsMenu();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);

        // Looked up by the id as spelled in the resources; may be absent, hence the null check.
        selectAllButton = (LinearLayout) view.findViewById(R.id.bottomConatiner);
        if (selectAllButton != null)
            selectAllButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return list;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return multipleChoiceHelper.getAdapter();
    }

    @Override
    protected void getData() {
        // An already loaded list is shown again without a new load: the helper's collection is
        // cleared first so earlier rows are not kept next to the re-added ones, then the success
        // path is called directly. Other lists are fetched through get.
        if (list instanceof DataAccessCallback) {
            DataAccessCallback od = (DataAccessCallback) list;
            if (!od.isDataLoaded()) {
                od.loadData(this);
            }
            else {
                isLoaded = true;
                getListItemCollection().clear();
                this.onDataAccessSuccess(list);
            }
        }
        else
            list.get(this);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return multipleChoiceHelper.getItems();
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected boolean isPaging() {
        return false;
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected boolean isSupportSearch() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Multiple choice mode lets setItemChecked mark several rows at once.
        this.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void onClick(View view) {
        // If every row is checked all are cleared, otherwise all are checked, e.g. 2 of 5 checked
        // becomes 5 of 5; the loop then copies each helper flag to the ListView.
        if (multipleChoiceHelper.isAllSelected())
            multipleChoiceHelper.deselectAll();
        else
            multipleChoiceHelper.selectAll();
        for (int position = 0; position < getCustomizedListAdapter().getCount(); position++)
            getListView().setItemChecked(position, multipleChoiceHelper.isChecked(position));
        setupButtomButton();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        multipleChoiceHelper.addDoneMenuItem(menu, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Pops the fragment before notifying the listener; returning false leaves the
                // click unconsumed.
                getActivity().getSupportFragmentManager().popBackStack();
                multipleChoiceHelper.notifyListener();
                return false;
            }
        }, shouldAllowSelectNone);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject da) {
        super.onDataAccessSuccess(da);

        // Only a callback for this fragment's own list feeds the helper; other business objects
        // reaching the base class are ignored here.
        if (list == da) {
            multipleChoiceHelper.addData(list);
            onPostDataAccess();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Guard covers the no-argument constructor, where list stays null.
        if (list != null)
            list.cancelDataAccess();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The helper decides the new state and the ListView row is set from it, keeping the two in
        // step.
        multipleChoiceHelper.toggleItem(position);
        getListView().setItemChecked(position, multipleChoiceHelper.isChecked(position));
        setupButtomButton();
    }

    @Override
    public void onPostDataAccess() {
        super.onPostDataAccess();
        // Only true flags are applied, so rows are checked but never unchecked here; skipped when
        // the flags are null or the view is not created yet.
        boolean[] selectedItems = multipleChoiceHelper.getCheckedFlags();

        if ((getView() != null) && (selectedItems != null)) {
            for (int position = 0; position < selectedItems.length; position++) {
                if (selectedItems[position])
                    getListView().setItemChecked(position, true);
            }
        }
        setupButtomButton();

        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    protected void refresh() {
        // A refresh goes through the same getData path as the first load.
        super.refresh();
        getData();
    }

    @Override
    protected void setListDivider(ListView listView) {
        // One-pixel divider drawn with the detail_divider drawable.
        listView.setDivider(ResourceUtils.getDrawable(R.drawable.detail_divider));
        listView.setDividerHeight(1);
    }

}
