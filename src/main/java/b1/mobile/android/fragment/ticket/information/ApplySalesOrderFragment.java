/*
 * Multi-selection list of sales orders to apply to a service ticket, with a check-all control and
 * a Next action. Cancelled orders, those whose cancelled field is exactly "tYES", are skipped by
 * check-all, by the all-checked test and by Next. The check-all view's drawable level follows the
 * all-checked state: 7 when every eligible item is checked, else 9, the same levels
 * SalesOrderSelectListItem uses for checked and unchecked. Next collects the doc entries of the
 * checked orders into this fragment's arguments under DOCENTRIES and opens TicketPreviewFragment
 * with them.
 */
package b1.mobile.android.fragment.ticket.information;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.common.BaseBOMultiSelectionListFragment;
import b1.mobile.android.widget.CheckableListWidget;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.ApplyOrdersList;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.ArrayList;

import model.BusinessObject;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.APPLY_SALES_ORDERS)
public class ApplySalesOrderFragment extends BaseBOMultiSelectionListFragment implements IDataChangeListener {

    /**
     * Argument key under which the selected doc entries, as strings, are handed to
     * TicketPreviewFragment.
     */
    public final static String DOCENTRIES = "docEntries";

    private View checkall;

    /**
     * No-argument constructor that Android uses when it recreates the fragment.
     */
    public ApplySalesOrderFragment() {}

    public ApplySalesOrderFragment(String title, String caption, ApplyOrdersList orderList, IDataChangeListener serviceDataChangeListener) {
        // The widget keys each row by the object's key value and wraps each one in
        // SalesOrderSelectListItem, so every item in the collection can be cast to that type.
        super(title, caption, orderList, serviceDataChangeListener, new CheckableListWidget(serviceDataChangeListener, "docEntry") {
            @Override
            protected String getKey(BaseBusinessObject data) {
                return data.getKeyValue();
            }

            @Override
            protected SalesOrderSelectListItem createDecorator(BaseBusinessObject data) {
                return new SalesOrderSelectListItem(data);
            }
        });
    }

    /**
     * Check or uncheck all items that are not cancelled.
     */
    protected void checkAllMBO(boolean isChecked) {
        for (int i = 0; i < getListItemCollection().count(); i++) {
            if (!isItemCancelled(i)) {
                ((SalesOrderSelectListItem) getListItemCollection().getItem(i)).setChecked(isChecked);
            }
        }
        // A single notify after the loop redraws every row.
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_apply_orders, null);
        checkall = view.findViewById(R.id.view_check_all);
        // Sets the starting level so the control matches the initial selection.
        setViewBackgroundLevel(checkall);
        checkall.setOnClickListener(this);
        return view;
    }

    public boolean isItemCancelled(int i) {
        SalesOrderSelectListItem li = (SalesOrderSelectListItem) getListItemCollection().getItem(i);
        String tempCancelField = ((SalesOrder)li.getData()).cancelled;
        // Only the exact value "tYES" counts as cancelled; null or empty means not cancelled.
        return !TextUtils.isEmpty(tempCancelField) && tempCancelField.equals("tYES");
    }

    /**
     * Returns true if the list is not empty and every item that is not cancelled is checked.
     */
    protected boolean isShowAll() {
        // An empty list counts as not all checked, so the check-all control shows level 9.
        if (getListItemCollection().count() == 0) {
            return false;
        }
        for (int i = 0; i < getListItemCollection().count(); i++) {
            SalesOrderSelectListItem bo = (SalesOrderSelectListItem) getListItemCollection().getItem(i);
            // Cancelled items are ignored, so a list of one checked order and one unchecked
            // cancelled order returns true.
            if (!bo.isChecked() && !isItemCancelled(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_check_all) {
            // If every eligible item is already checked, the tap unchecks them all; otherwise it
            // checks them all. The level is then updated to match.
            checkAllMBO(!isShowAll());
            setViewBackgroundLevel(checkall);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflate) {
        // Clearing first leaves this one item, which is shown as a "Next" text.
        menu.clear();
        MenuItem save = menu.add(1, 1, 1, R.string.COMMON_SAVE);
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        TextView view = new TextView(getActivity());
        view.setText(R.string.COMMON_NEXT);
        view.setTextColor(getResources().getColor(R.color.white_snow));
        view.setPadding(5, 5, 40, 5);
        // Because the item has an action view, its clicks are handled by the text view's listener
        // below.
        save.setActionView(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> entries = new ArrayList<String>();
                for(int i = 0; i < getListItemCollection().count(); i++) {
                    SalesOrderSelectListItem item = (SalesOrderSelectListItem) getListItemCollection().getItem(i);
                    if (item.isChecked() && !isItemCancelled(i)) {
                        // The numeric docEntry becomes a string by concatenation.
                        entries.add(((SalesOrder)item.getData()).docEntry + "");
                    }
                }
                // Writes into this fragment's own arguments bundle, which must be non-null, and
                // passes that same bundle to the preview.
                getArguments().putStringArrayList(DOCENTRIES, entries);
                openFragment(new TicketPreviewFragment(), getArguments());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(AppContext.getInstance().getColorConfig().getBackgroundColor()));
        return view;
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
    }

    @Override
    public void onDataChanged(Object valueType, Object value) {}

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // Toggles the item in the helper, copies the new state to the ListView, rebuilds the
        // options menu and updates the check-all level.
        multipleChoiceHelper.toggleItem(position);
        getListView().setItemChecked(position, multipleChoiceHelper.isChecked(position));
        invalidateOptionsMenu();
        setViewBackgroundLevel(checkall);
    }

    @Override
    protected void setListDivider(ListView list){
        // Uses a padded drawable as a 1-pixel divider.
        list.setDivider(ResourceUtils.getDrawable(R.drawable.left_padding_listview_divider));
        list.setDividerHeight(1);
    }

    public void setViewBackgroundLevel(View view) {
        Drawable backgoundRes = view.getBackground();
        if (backgoundRes != null) {
            // 7 and 9 match SalesOrderSelectListItem's checked and unchecked levels; a view
            // without a background is left as it is.
            backgoundRes.setLevel(isShowAll()?7:9);
        }
    }
}
