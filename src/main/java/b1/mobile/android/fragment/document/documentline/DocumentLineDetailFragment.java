/*
 * Shows a single document line, received serialized in the fragment arguments under
 * "DOCUMENTLINE", as a grouped list of title/value rows. createDetailCell is the per-cell hook: it
 * takes over the price, distribution-rule and tax-code cells and passes every other cell to the
 * base class. For price cells it picks which display value to show, and whether to show it
 * normally or greyed out, from the company's separate-price-mode and row-discount settings and the
 * line's priceMode. onCreate fills the list once, and a data-access success clears and rebuilds
 * it, then attaches the adapter.
 */
package b1.mobile.android.fragment.document.documentline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.CountryCodes;
import app.mobile.util.ResourceUtils;
import app.mobile.util.ThemeWidgets;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import model.BusinessObject;

import b1.service.mobile.android.R;

public class DocumentLineDetailFragment extends BaseDetailFragment
{
    /**
     * This stays null until onCreate reads the arguments. Every cell builder below dereferences
     * it, so no cell may be built earlier.
     */
    DocumentLine documentLine = null;
    GroupListItemCollection<GroupListItem> itemCollection = new GroupListItemCollection<GroupListItem>();
    /**
     * The adapter wraps this same collection, so clearing and refilling the collection changes
     * what the adapter shows without a new adapter.
     */
    GenericListAdapter adapter = new GenericListAdapter(itemCollection);

    public DocumentLineDetailFragment()
    {
        // The constructor turns the trailing divider on; onCreate turns the leading divider off.
        itemCollection.setNeedLastDivider(true);
    }

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A reload broadcast only resets the loaded state; it does not rebuild the rows
            // itself.
            resetLoaded();
        }
    };

    private void buildData()
    {
        // Clearing first keeps a rebuild from appending a second copy of every row.
        itemCollection.clear();
        createDetail(itemCollection, 0, documentLine);
        setListAdapter(adapter);
    }

    @Override
    protected void createDetailCell(FragmentCell objectCell, BusinessObject businessObject,
            GroupListItemCollection.GroupItemList itemList)
    {
        TitleValueListItem itemListVal, itemListItem, itemListTitleValThird;

        // Cells are matched by title key, and each matched branch returns so the base class never
        // adds a second row for it.
        if (objectCell.getTitle().equals("UNIT_PRICE"))
        {
            // priceMode is read only after separate price mode is confirmed on, thanks to
            // short-circuit evaluation. Example: mode on and "pmdGross" gives a normal row;
            // "pmdNet", or mode off, gives a grey row with the same unitPriceDisplay.
            if (CompanyService.getInstance().isEnableSeparatePriceMode()
                    && documentLine.priceMode.equals("pmdGross"))
            {
                itemListVal = ThemeWidgets
	                .createTitleValueItem(ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.unitPriceDisplay);
            }
            else
            {
                itemListVal = ThemeWidgets
	                .createGreyValueItem(ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.unitPriceDisplay);
            }
            itemList.add(itemListVal);
            return;
        }
        if (objectCell.getTitle().equals("PRICE_AFTER_DISC"))
        {
            // display According to the enablement of separate gross price
            if (!CompanyService.getInstance().isEnableSeparatePriceMode())
            {
                return;
            }

            // The price after discount is normal for "pmdGross" in any case. For "pmdNet" and
            // "pmdNetAndGross" it is normal only when row discount calculation is on. Example:
            // "pmdNet" with row discount off is grey.
            Boolean gross = false, net = false, both = false;
            if (documentLine.priceMode.equals("pmdNet") && CompanyService.getInstance().isCalculateRowDiscount())
            {
                net = true;
            }
            if (documentLine.priceMode.equals("pmdGross"))
            {
                gross = true;
            }
            if (documentLine.priceMode.equals("pmdNetAndGross") && CompanyService.getInstance().isCalculateRowDiscount())
            {
                both = true;
            }
            if (gross || net || both)
            {
                itemListVal = ThemeWidgets
	                .createTitleValueItem(ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.priceDisplay);
            }
            else
            {
                itemListVal = ThemeWidgets
	                .createGreyValueItem(ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.priceDisplay);
            }
            itemList.add(itemListVal);
            return;

        }
        if (objectCell.getTitle().equals("GROSS_PRICE"))
        {
            // display According to the enablement of separate gross price
            if (CompanyService.getInstance().isEnableSeparatePriceMode())
            {
                Boolean gross = false, net = false;
                if (documentLine.priceMode.equals("pmdNet"))
                {
                    net = true;
                }
                if (documentLine.priceMode.equals("pmdNetAndGross"))
                {
                    gross = true;
                }
                if (gross || net)
                {
                    itemListVal = ThemeWidgets
	                    .createTitleValueItem(ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.grossPriceDisplay);
                }
                else
                {
                    itemListVal = ThemeWidgets
	                    .createGreyValueItem(ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.grossPriceDisplay);
                }
            }
            else
            {
                itemListVal = ThemeWidgets
                    .createGreyValueItem(ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.priceAfterVATDisplay);
            }
            itemList.add(itemListVal);
            return;
        }
        if (objectCell.getTitle().equals("GROSS_PRICE_AFTER_DISC"))
        {
            // display According to the enablement of separate gross price
            if (!CompanyService.getInstance().isEnableSeparatePriceMode())
            {
                return;
            }

            // The row is normal for "pmdNet", or for "pmdGross" with row discount calculation on.
            // "pmdNetAndGross" always ends up grey because nothing in this branch sets it to
            // normal.
            Boolean gross = false, net = false, both = false;
            if (documentLine.priceMode.equals("pmdNet"))
            {
                net = true;
            }
            if (documentLine.priceMode.equals("pmdGross") && CompanyService.getInstance().isCalculateRowDiscount())
            {
                gross = true;
            }
            if (gross || net)
            {
                itemListVal = ThemeWidgets
	                .createTitleValueItem(ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.priceAfterVATDisplay);
            }
            else
            {
                itemListVal = ThemeWidgets
	                .createGreyValueItem(ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.priceAfterVATDisplay);
            }
            itemList.add(itemListVal);
            return;
        }
        if (objectCell.getTitle().equals("DISTRIBUTION_RULE"))
        {
            // This row is built through the common list widget rather than ThemeWidgets and shows
            // the line's costing-code display text.
            itemListItem = AppContext.getCommonListWidget().createTitleValueItem(
                    ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.getCostingCodeDisplay());
            itemList.add(itemListItem);
            return;
        }
        if (objectCell.getTitle().equals("TAX_CODE"))
        {
            // The local region is checked first, so if both region checks hold the VAT group wins
            // over the tax code. In any other region the tax-code row is omitted.
            if (CountryCodes.isLocalRegion())
            {
                itemListTitleValThird = AppContext.getCommonListWidget().createTitleValueItem(
	                ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.getVatGroup());
            }
            else if (CountryCodes.isCustomRegion())
            {
                itemListTitleValThird = AppContext.getCommonListWidget().createTitleValueItem(
	                ResourceUtils.getStringByName(objectCell.getTitle()), documentLine.getTaxCode());
            }
            else
            {
                return;
            }
            itemList.add(itemListTitleValThird);
            return;
        }
        // Every title not matched above is handled by the base class.
        super.createDetailCell(objectCell, businessObject, itemList);
    }

    @Override
    protected void createUDFCell(Object value, BusinessObject businessObject, GroupListItemCollection.GroupItemList itemList)
    {
        // With user-defined fields disabled, these cells are silently dropped.
        if (AppContext.getApplication().isUdfEnabled())
        {
            super.createUDFCell(value, businessObject, itemList);
        }
    }

    @Override
    protected BusinessObject getBusinessObject()
    {
        return documentLine;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return adapter;
    }

    /**
     * Nothing is fetched: the line arrives complete in the fragment arguments.
     */
    @Override
    protected void getData()
    {
    }

    @Override
    protected int getFragmentResId()
    {
        return R.raw.documentlinedetail;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return itemCollection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The arguments must be present and carry a DocumentLine under this key, or the cells
        // below dereference null.
        documentLine = (DocumentLine) getArguments().getSerializable("DOCUMENTLINE");
        itemCollection.clear();
        itemCollection.setNeedFirstDivider(false);
        // Rows are built here without calling setListAdapter; in this class only buildData does
        // that.
        createDetail(itemCollection, 0, documentLine);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo)
    {
        super.onDataAccessSuccess(bo);
        buildData();
    }

    @Override
    public void onDestroy()
    {
        // The receiver is unregistered before the base teardown runs.
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The clicked position is used directly as an index into itemCollection, so list positions
        // must match collection positions.
        GroupListItem item = itemCollection.getItem(position);
        navigateTo(item);
    }

}
