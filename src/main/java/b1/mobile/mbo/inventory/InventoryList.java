/*
 * Holds a paged list of Inventory items and builds the conditions used to fetch it. queryStatement
 * produces a local SQL where clause and getFilterCause an OData-style filter, and both match the
 * keyword against item code and name. After deserialization, each item gets its display strings
 * and an orderByValue taken from the current sort field, while getOrderByField maps that sort
 * field to a local column. Sorting starts on item code, ascending.
 */
package b1.mobile.mbo.inventory;

import core.mobile.android.VersionController;
import b1.mobile.dao.greendao.InventoryDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Business object of inventory list.
 */
public class InventoryList extends BusinessObjectPagingList<Inventory>
{
    public static final String ORDER_BY_CODE = "ItemCode";
    public static final String ORDER_BY_NAME = "ItemName";
    public static final String ORDER_BY_GROUP = "ItemsGroupCode";

    /**
     * Read only by getFilterCause, and it takes effect only when VersionController reports GDPR as
     * disabled.
     */
    private boolean isOnlySalesItem = false;

    /**
     * Constructor, use itemCode as default key
     */
    public InventoryList()
    {
        super();

        this.orderByField = ORDER_BY_CODE;
        this.isAscending = true;
    }

    @Override
    public void deserializeFromJSON(Object jsonObj) throws JSONException
    {
        super.deserializeFromJSON(jsonObj);

        // mCollection holds the items the base class has just deserialized.
        for (Inventory inventory : mCollection)
        {
            inventory.populateVariables();

            String orderByStr = inventory.itemCode;
            // Item code is the default value; a name sort uses itemName, and a group sort takes
            // its value from itemsGroupName.
            if ((this.orderByField != null) && !this.orderByField.equals(ORDER_BY_CODE))
            {
                if (this.orderByField.equals(ORDER_BY_NAME))
                {
                    orderByStr = inventory.itemName;
                }
                else if (this.orderByField.equals(ORDER_BY_GROUP))
                {
                    orderByStr = inventory.itemsGroupName;
                }
                else
                {
                    // Unknown sort field: leave orderByValue untouched
                    continue;
                }
            }

            inventory.orderByValue = orderByStr;
        }
    }

    @Override
    public void save() { }

    @Override
    public String queryStatement()
    {
        List<String> clause = new ArrayList<>();
        StringBuffer query = new StringBuffer();
        if (!StringUtils.isNullOrEmpty(this.keyword))
        {
            // Double quotes are doubled so the keyword stays inside the SQL string literal
            String escapedKeyword = this.keyword.replace("\"", "\"\"");
            // For keyword ab this gives (<code column> like "%ab%" or <name column> like "%ab%");
            // %% prints a literal % wildcard, and with no keyword the result is an empty string.
            clause.add(String.format("%s like \"%%%s%%\"", InventoryDao.Properties.ItemCode.columnName, escapedKeyword));
            clause.add(String.format("%s like \"%%%s%%\"", InventoryDao.Properties.ItemName.columnName, escapedKeyword));
        }

        if (clause.size() != 0)
        {
            query.append("(");
            query.append(StringUtils.join(clause.toArray(new String[clause.size()]), 0, clause.size(), " or "));
            query.append(")");
        }

        return query.toString();
    }

    @Override
    public String getFilterCause()
    {
        List<String> clause = new ArrayList<>();
        StringBuffer query = new StringBuffer();
        if (!StringUtils.isNullOrEmpty(this.keyword))
        {
            // Single quotes are doubled so the keyword stays inside the OData string literal
            String escapedKeyword = this.keyword.replace("'", "''");
            // %1s only sets a minimum width of one, so the whole keyword is inserted.
            clause.add(String.format("substringof('%1s', ItemCode)", escapedKeyword));
            clause.add(String.format("substringof('%1s', ItemName)", escapedKeyword));
        }

        // With keyword ab and both conditions true, the result is: SalesItem eq 'tYES' and
        // (substringof('ab', ItemCode) or substringof('ab', ItemName)).
        if (isOnlySalesItem() && VersionController.isGdprDisabled())
        {
            query.append(String.format("SalesItem eq '%s'", "tYES"));
        }

        if (clause.size() != 0)
        {
            // The and joiner is added only when the sales-item condition was written first.
            if (query.length() > 0)
            {
                query.append(" and ");
            }

            query.append("(");
            query.append(StringUtils.join(clause.toArray(new String[clause.size()]), 0, clause.size(), " or "));
            query.append(")");
        }

        return query.toString();
    }

    @Override
    public String getOrderByField()
    {
        String field = InventoryDao.Properties.ItemsGroupName.columnName;
        // Any sort value other than code or name, ORDER_BY_GROUP included, maps to the group-name
        // column; orderByField must be non-null here.
        if (this.orderByField.equals(ORDER_BY_CODE))
        {
            field = InventoryDao.Properties.ItemCode.columnName;
        }
        else if (this.orderByField.equals(ORDER_BY_NAME))
        {
            field = InventoryDao.Properties.ItemName.columnName;
        }

        return field;
    }

    public void removeNonSaleItems()
    {
        Inventory inventory;
        for (int i = 0; i < mCollection.size(); i++)
        {
            inventory = mCollection.get(i);
            if (!inventory.checkIsSalesItem())
            {
                mCollection.remove(inventory);
                // Stepping back after a removal makes the loop check the item that shifted into
                // slot i, so adjacent non-sales items are all removed; each item's salesItem must
                // be non-null.
                -- i;
            }
        }
    }

    public boolean isOnlySalesItem()
    {
        return isOnlySalesItem;
    }

    public void setIsOnlySalesItem(boolean isOnlySalesItem)
    {
        this.isOnlySalesItem = isOnlySalesItem;
    }
}
