/*
 * Shows a business object list as a single-choice list and reports the picked object to a
 * listener. newInstance and setBundle put the title, list, listener and a SingleChoiceHelper into
 * a Bundle. setMyData stores that Bundle, and onCreate unpacks it with initData. getData reuses a
 * loaded list or starts a load. onDataAccessSuccess gives the list to the helper, and
 * onPostDataAccess checks the selected row. A row click updates the helper, notifies the listener,
 * then calls afterItemClick, which by default pops the fragment.
 */
package b1.mobile.android.fragment.common;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.mobile.android.IDataChangeListener;
import core.mobile.android.AppConstants;
import core.mobile.android.AppContext;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.SingleChoiceHelper;
import app.mobile.util.ResourceUtils;

import model.BusinessObject;
import dataaccess.DataAccessCallback;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

/**
 * the base class of BO model selection fragment
 */
@DynamicTitle(dynamic = "getTitle")
public class BaseBOSelectionListFragment<T extends BaseBusinessObject> extends DataAccessListFragment3 {

    /**
     * Bundle keys shared by setBundle and initData; the listener is stored under
     * AppConstants.LISTENER_KEY instead of a local key.
     */
    protected static final String SINGLECHOICEHELPER_KEY = "SINGLECHOICEHELPER_KEY";
    protected static final String TITLE_KEY = "TITLE_KEY";
    protected static final String LIST_KEY = "LIST_KEY";

    private String title;

    /**
     * Compared by reference in onDataAccessSuccess to tell this fragment's own load from others.
     */
    public BaseBusinessObjectList list;
    public SingleChoiceHelper<T, InteractiveListItem<T>> singleChoiceHelper;
    protected IDataChangeListener listener;
    /**
     * Header colour is read from the app colour config when the fragment is constructed;
     * initialBackground applies it, so setBackgroundResource must be called before then to take
     * effect.
     */
    private int backgroundResource = AppContext.getInstance().getColorConfig().getHeaderColor();

    /**
     * Factory that builds a default helper through the four-argument setBundle.
     */
    public static <T extends BaseBusinessObject> BaseBOSelectionListFragment newInstance(
            String title, String key,
            BaseBusinessObjectList<T> list,
            IDataChangeListener listener) {
        Bundle args = setBundle(title, key, list, listener);
        BaseBOSelectionListFragment fragment = new BaseBOSelectionListFragment();
        fragment.setMyData(args);
        return fragment;
    }

    /**
     * Factory for callers that supply their own helper, e.g. with different key comparison or row
     * decoration.
     */
    public static <T extends BaseBusinessObject> BaseBOSelectionListFragment newInstance(
            String title, String key,
            BaseBusinessObjectList<T> list,
            IDataChangeListener listener,
            SingleChoiceHelper<T, InteractiveListItem<T>> singleChoiceHelper) {
        Bundle args = setBundle(title, key, list, listener, singleChoiceHelper);
        BaseBOSelectionListFragment fragment = new BaseBOSelectionListFragment();
        fragment.setMyData(args);
        return fragment;
    }

    public static <T extends BaseBusinessObject> Bundle setBundle(String title, String key,
                                                                  BaseBusinessObjectList<T> list,
                                                                  IDataChangeListener listener) {
        // Default helper matches entities by getKeyValue and shows each through a
        // SeletionListItem.
        return setBundle(title, key, list, listener, new SingleChoiceHelper<T, InteractiveListItem<T>>(listener, key) {

            @Override
            protected String getComparedKey(T entity) {
                return entity.getKeyValue();
            }

            @Override
            protected SeletionListItem<T> createDecorator(T item) {
                return new SeletionListItem<T>(item);
            }

        });
    }

    /**
     * List, listener and helper are stored with putSerializable, so each must be a Serializable
     * type.
     */
    public static <T extends BaseBusinessObject> Bundle setBundle(String title, String key,
                                                                  BaseBusinessObjectList<T> list,
                                                                  IDataChangeListener listener,
                                                                  SingleChoiceHelper<T, InteractiveListItem<T>> singleChoiceHelper) {
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putSerializable(LIST_KEY, list);
        args.putSerializable(AppConstants.LISTENER_KEY, listener);
        args.putSerializable(SINGLECHOICEHELPER_KEY, singleChoiceHelper);
        return args;
    }

    /**
     * Hook run after each row click; the default ignores the object and just pops the back stack.
     */
    protected void afterItemClick(T selectObject) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return list;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return singleChoiceHelper.getAdapter();
    }

    @Override
    protected void getData() {
        // Same loading rule as the multi-selection fragment: a loaded list is replayed after
        // clearing old rows; anything else is fetched with get.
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
        return singleChoiceHelper.getListItemCollection();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Expects the Bundle built by setBundle; a missing key leaves the matching field null.
     */
    public void initData(Bundle savedInstanceState) {
        this.title = savedInstanceState.getString(TITLE_KEY);
        this.list = (BaseBusinessObjectList) savedInstanceState.getSerializable(LIST_KEY);
        this.listener = (IDataChangeListener) savedInstanceState.getSerializable(AppConstants.LISTENER_KEY);
        this.singleChoiceHelper = (SingleChoiceHelper<T, InteractiveListItem<T>>)
                savedInstanceState.getSerializable(SINGLECHOICEHELPER_KEY);
    }

    @Override
    protected void initialBackground() {
        // Applies the configured colour to the header view owned by the base class.
        header.setBackgroundResource(getBackgroundResource());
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
    protected void loadMore() {
        super.loadMore();
    }

    /**
     * notifies the listener about the selected object
     */
    public void notifyDataChange() {
        // Nothing is sent when there is no listener or no selected object; otherwise the listener
        // gets the object and this fragment.
        if (listener != null && singleChoiceHelper.getSelectedObject() != null)
            listener.onDataChanged(singleChoiceHelper.getSelectedObject(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields from the Bundle given to setMyData, after the base onCreate has run.
        initData(getMyData());
    }

    @Override
    public void onDataAccessSuccess(BusinessObject da) {
        super.onDataAccessSuccess(da);

        // Only this fragment's own list is passed to the helper before the row is checked.
        if (list == da) {
            singleChoiceHelper.onDataAccessSuccess(list);
            onPostDataAccess();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Relies on list having been restored by initData.
        list.cancelDataAccess();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Order matters: the helper records the choice, the adapter redraws, the listener is told,
        // and only then may afterItemClick leave the screen.
        singleChoiceHelper.onListItemClicked(position);
        getCustomizedListAdapter().notifyDataSetChanged();
        notifyDataChange();
        afterItemClick(singleChoiceHelper.getSelectedObject());
    }

    @Override
    public void onPostDataAccess() {
        super.onPostDataAccess();
        if (getView() != null) {
            // Marks the helper's selected index as checked once the view exists, then redraws the
            // rows.
            getListView().setItemChecked(singleChoiceHelper.getSelectedIndex(), true);
            getCustomizedListAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void refresh() {
        // A refresh reuses the getData path.
        super.refresh();
        getData();
    }

    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    @Override
    protected void setListDivider(ListView listView) {
        // One-pixel divider drawn with the detail_divider drawable.
        listView.setDivider(ResourceUtils.getDrawable(R.drawable.detail_divider));
        listView.setDividerHeight(1);
    }

}
