/*
 * Shows the inventory items that matched one scanned barcode, lets the user pick one, reports that
 * item to a listener and then closes itself. The item list, barcode and listener are supplied
 * through newInstance instead of being loaded. getData feeds that list straight into the normal
 * success path. onDataAccessSuccess wraps each item in a selectable decorator and registers the
 * list with a single-choice helper. A row click resolves the chosen item through that helper,
 * passes it to the listener's onDataChanged with this fragment as the tag, and triggers back
 * navigation.
 */
package b1.mobile.android.fragment.Inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ItemsForBarCode;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SingleChoiceHelper;

import model.BusinessObject;

import b1.service.mobile.android.R;

public class QuickScanResultFragment extends DataAccessListFragment2 implements IDataChangeListener {

    /**
     * newInstance is the only place in this class that sets inventories, barcode and listener, so
     * the fragment should be built through it; without it, getData and a row click would work on
     * null fields.
     */
    public static QuickScanResultFragment newInstance(ItemsForBarCode inventories, String barcode,
                                                      IDataChangeListener listener) {
        QuickScanResultFragment fragment = new QuickScanResultFragment();
        fragment.barcode = barcode;
        fragment.listener = listener;
        fragment.inventories = inventories;
        return fragment;
    }

    private ItemsForBarCode inventories;
    private String barcode;
    private IDataChangeListener listener;

    private SingleChoiceHelper<Inventory, SimpleInventoryListItemDecorator> singleChoiceHelper;

    protected SimpleListItemCollection<SimpleInventoryListItemDecorator> listItemCollection = new SimpleListItemCollection<SimpleInventoryListItemDecorator>();

    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters come from
        // whatever later attaches the view.
        View view = inflater.inflate(R.layout.quick_scan_result_layout, null);

        // modify color here
        int headColor = AppContext.getInstance().getColorConfig().getTitleColor();
        // A title colour of 0 skips the override and leaves the layout's own title background in
        // place.
        if (headColor != 0)
            view.findViewById(R.id.title).setBackgroundColor(ResourceUtils.getColor(headColor));

        // set the barcode
        TextView barcodeTextView = view.findViewById(R.id.barcode);
        barcodeTextView.setText(barcode);

        return view;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        // This is the same object that getData passes on, and onDataAccessSuccess relies on that
        // identity to decide whether to fill the list.
        return inventories;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
        // the data was passed in through newInstance
        // here we just show it
        onDataAccessSuccess(inventories);
        // Calling onPostDataAccess right after the success callback finishes the same sequence a
        // real load would, with no network round trip.
        onPostDataAccess();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The helper shares this fragment's item collection and adapter and matches items by
        // itemCode, so two inventories with the same code count as the same choice.
        singleChoiceHelper = new SingleChoiceHelper<Inventory, SimpleInventoryListItemDecorator>(this, "",
                listItemCollection, listAdapter) {
            @Override
            protected SimpleInventoryListItemDecorator createDecorator(Inventory item) {
                SimpleInventoryListItemDecorator decorator = new SimpleInventoryListItemDecorator(item);
                decorator.isSelectionList = true;
                return decorator;
            }

            @Override
            protected String getComparedKey(Inventory item) {
                return item.itemCode;
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is emptied so that no actions from earlier fragments show on this picker
        // screen.
        menu.clear();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        // The list is only built when the success object is the preset inventories list; any other
        // business object is left to the base class.
        if (bo == inventories) {
            // Decorators are appended without clearing the collection first, so each successful
            // call adds one row per inventory.
            for (Inventory item : (BaseBusinessObjectList<Inventory>) inventories) {
                SimpleInventoryListItemDecorator decorator = new SimpleInventoryListItemDecorator(item);
                decorator.isSelectionList = true;
                listItemCollection.addItem(decorator);
            }
            // The helper is told about the list only after the rows exist, so its selection state
            // lines up with the adapter positions.
            singleChoiceHelper.onDataAccessSuccess(inventories);
        }
    }

    /**
     * Changes reported back to this fragment are ignored on purpose, because it is only a one-shot
     * picker.
     */
    @Override
    public void onDataChanged(Object value, Object tag) {

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        singleChoiceHelper.onListItemClicked(position);
        // The helper marks the clicked position first, so getSelectedObject returns the item at
        // that row. The listener is then called with that item and this fragment as tag, and back
        // navigation closes the picker.
        Inventory inventory = singleChoiceHelper.getSelectedObject();

        // callback parent with the inventory object
        listener.onDataChanged(inventory, this);
        // close itself with back
        getActivity().onBackPressed();
    }

}
