/*
 * Shows a business object list as a single-choice ListView inside an IOSDialog. onCreate calls
 * loadData. If the list is not yet loaded, it loads itself with this dialog as the listener; if it
 * is already loaded, onDataAccessSuccess is replayed at once. On success the list goes to the
 * choice helper, and onPostDataAccess then refreshes the adapter and the progress, list and empty
 * views. accessTracker counts loads between onPreDataAccess and onPostDataAccess, so these views
 * settle only when no load is pending. The choice helper is created lazily and is shared by the
 * adapter, item clicks and the accept action.
 */
package b1.mobile.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.DataAccessListener;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SingleChoiceHelper;
import b1.service.mobile.android.R;
import model.BusinessObject;
import dataaccess.DataAccessCallback;
import network.NetworkProcessCounter;

/**
 * Dialog showing a single-choice list of business objects.
 * Subclasses may override loadData() and createChoiceHelper().
 *
 * @param <T> type of the listed business objects
 */
public class BaseListDialog<T extends BaseBusinessObject> extends IOSDialog implements DataAccessListener, AdapterView.OnItemClickListener {

    /**
     * Also the default data accessor, so dismiss and onStart cancel this list's pending access.
     */
    public BaseBusinessObjectList dataList;
    public SingleChoiceHelper<T, InteractiveListItem<T>> choiceHelper;
    protected boolean dataLoaded = false;
    protected View emptyView;
    protected View progressView = null;
    protected NetworkProcessCounter accessTracker = new NetworkProcessCounter();
    /**
     * Index of the last clicked row; -1 until the first click.
     */
    protected int selectedPosition = -1;
    /**
     * Package-private and false by default. When true, updateListVisibility drives progressView;
     * when false, it drives listView.
     */
    boolean useProgressView = false;
    private IDataChangeListener dataChangeListener;
    private String keyName;

    private ListView listView;

    // Reports the currently selected object to the data change listener
    private OnDialogAction acceptAction = new OnDialogAction() {
        @Override
        public void onAction() {
            T selectedObject = choiceHelper.getSelectedObject();
            dataChangeListener.onDataChanged(selectedObject, BaseListDialog.this);
        }
    };

    public BaseListDialog(Context context, String keyName, BaseBusinessObjectList dataList, IDataChangeListener dataChangeListener) {
        super(context);
        this.dataList = dataList;
        this.dataChangeListener = dataChangeListener;
        this.keyName = keyName;
    }

    /**
     * finishAccess false means a load is starting; true means one has finished. With the progress
     * view in use, a start always shows it, and a finish hides it only once accessTracker is idle,
     * so with two overlapping loads the first finish leaves it showing. Without it, the list is
     * made visible on a start, or on a finish when idle; it is never hidden here.
     */
    public void updateListVisibility(boolean finishAccess) {
        if (useProgressView && progressView != null) {
            if (finishAccess && accessTracker.isIdle())
                progressView.setVisibility(View.GONE);
            else if (!finishAccess)
                progressView.setVisibility(View.VISIBLE);
        }
        if (!useProgressView && listView != null) {
            if (!finishAccess || accessTracker.isIdle())
                listView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shown only when no access is pending, so a failure while another load is still running keeps
     * the empty view hidden.
     */
    protected void showEmptyView() {
        if (emptyView != null && accessTracker.isIdle()) emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_dialog, null);
        setupListView(contentView);
        return contentView;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (getDataAccessor() != null) {
            Logger.debug("onDetach: cancel current service loop");
            getDataAccessor().cancelDataAccess();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void onDataAccessFailed(BusinessObject data, Throwable throwable) {
        // A failed load leaves the list unchanged and only tries the empty view, which still waits
        // for the tracker to be idle.
        showEmptyView();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject data) {
        // Compared by identity: callbacks for any object other than this dialog's own dataList
        // instance are ignored.
        if (dataList == data) {
            choiceHelper.onDataAccessSuccess(dataList);
            onPostDataAccess();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The helper updates the checked row first. notifyDataSetChanged then redraws so the check
        // mark moves, and only after that does onItemSelected receive the new selection.
        selectedPosition = position;
        choiceHelper.onListItemClicked(position);
        getAdapter().notifyDataSetChanged();
        onItemSelected(choiceHelper.getSelectedObject());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostDataAccess() {
        Logger.warn("%s #%s", this.getClass().getName(), "onPostDataAccess");

        // getAdapter creates the helper if needed, so null here means the helper provides no
        // adapter. In that case the list visibility is updated as for a starting load.
        if (getAdapter() == null) {
            hideListIfEmpty(getAdapter());
        } else if (getListItemCollection().isDirty()) {
            getAdapter().notifyDataSetChanged();
            getListItemCollection().resetDirty();
        }
        // The decrement must come before updateListVisibility and the empty-view check, because
        // both test whether the tracker is idle.
        accessTracker.decrement();
        updateListVisibility(true);
        // Emptiness is judged by the helper's item collection, not by dataList.
        if (getListItemCollection().isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }

    }

    @Override
    public void onPostDataAccess(BusinessObject data) {
    }

    @Override
    public void onPreDataAccess() {
        Logger.warn("%s #%s", this.getClass().getName(), "onPreDataAccess");
        // Each start is counted, so the matching decrement in onPostDataAccess leaves the tracker
        // idle only after the last overlapping load ends.
        accessTracker.increment();
    }

    @Override
    public void onPreDataAccess(BusinessObject data) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without an adapter the results could not be shown, so any access the data accessor
        // already has running is cancelled.
        if (getAdapter() == null) {
            BusinessObject dataAccessor = getDataAccessor();
            if (dataAccessor != null)
                dataAccessor.cancelDataAccess();
        }
    }

    /**
     * Appends the object to dataList, clears the shown rows and hands the whole list back to the
     * helper through onDataAccessSuccess.
     */
    public void addObject(BaseBusinessObject object) {

        dataList.add(object);
        getListItemCollection().clear();
        onDataAccessSuccess(dataList);
    }

    protected void onItemSelected(T data) {
    }

    /**
     * Subclasses that load through another object can return it here, so dismiss and onStart
     * cancel that object instead.
     */
    protected BusinessObject getDataAccessor() {
        return dataList;
    }

    @SuppressWarnings("unchecked")
    protected void loadData() {
        if (dataList instanceof DataAccessCallback) {
            DataAccessCallback callback = (DataAccessCallback) dataList;
            if (!callback.isDataLoaded()) {
                callback.loadData(this);
            } else {
                dataLoaded = true;
                getListItemCollection().clear();
                onDataAccessSuccess(dataList);
            }
        } else {
            dataList.get(this);
        }
    }

    /**
     * Lazily creates the choice helper on first use. getListItemCollection does the same, so
     * whichever runs first builds the one helper that both return from.
     */
    public BaseAdapter getAdapter() {
        if (choiceHelper == null)
            choiceHelper = createChoiceHelper(dataChangeListener, keyName);
        return choiceHelper.getAdapter();
    }

    protected SimpleListItemCollection getListItemCollection() {
        if (choiceHelper == null)
            choiceHelper = createChoiceHelper(dataChangeListener, keyName);
        return choiceHelper.getListItemCollection();
    }

    /**
     * The default helper wraps each object in a SeletionListItem row and uses getKeyValue() as its
     * compared key. Override this to change the row type or the key.
     */
    public SingleChoiceHelper<T, InteractiveListItem<T>> createChoiceHelper(
            IDataChangeListener dataChangeListener, String keyName) {
        return new SingleChoiceHelper<T, InteractiveListItem<T>>(dataChangeListener, keyName) {
            @Override
            protected SeletionListItem createDecorator(T object) {
                return new SeletionListItem<T>(object);
            }

            @Override
            protected String getComparedKey(T object) {
                return object.getKeyValue();
            }
        };
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public View setupListView(View contentView) {
        listView = (ListView) contentView.findViewById(android.R.id.list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Color.alpha(Color.WHITE) is 255, which as a color int is 0x000000FF. Its alpha byte is
        // zero, so the background comes out fully transparent.
        listView.setBackgroundColor(Color.alpha(Color.WHITE));
        styleListView(listView);
        // This may be where the choice helper is first built. The click listener is this dialog,
        // so taps reach onItemClick.
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(this);
        return contentView;
    }

    /**
     * Only a null adapter has an effect: it calls updateListVisibility(false), as if a load were
     * starting.
     */
    public void hideListIfEmpty(ListAdapter adapter) {
        if (adapter == null) {
            updateListVisibility(false);
        }
    }

    /**
     * Override point for list styling; the default uses the detail divider drawable at a height of
     * 1 pixel.
     */
    protected void styleListView(ListView listView) {
        listView.setDivider(ResourceUtils.getDrawable(R.drawable.detail_divider));
        listView.setDividerHeight(1);
    }
}
