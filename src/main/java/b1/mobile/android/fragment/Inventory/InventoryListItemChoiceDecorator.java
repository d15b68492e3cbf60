/*
 * Inventory list row that differs from InventoryListItemDecorator only in using the selection
 * layout view_inventory_list_select.
 */
package b1.mobile.android.fragment.Inventory;

import b1.mobile.mbo.inventory.Inventory;

import b1.service.mobile.android.R;

public class InventoryListItemChoiceDecorator extends InventoryListItemDecorator {

    static final int LAYOUT_SELECT = R.layout.view_inventory_list_select;

    public InventoryListItemChoiceDecorator(Inventory inventory) {
        super(inventory, LAYOUT_SELECT);
    }

}
