/*
 * Group list collection whose item divider is an editable-style divider row. The constructor
 * registers the view types of this divider and of the group divider up front. addItemDivider adds
 * the same shared divider instance each time.
 */
package b1.mobile.android.widget;

import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.service.mobile.android.R;

/**
 * The base item collection for editable lists.
 *
 * @param <T> type of the list items
 */
public class EditableGroupListItemCollection<T extends IGenericListItem> extends GroupListItemCollection<T> {

    protected EditableGroupItemDivider divider = new EditableGroupItemDivider();

    public EditableGroupListItemCollection() {
        super();
        viewTypeManager.size();
        viewTypeManager.register(divider.getItemViewType());
        viewTypeManager.register(groupDivider.getItemViewType());
    }

    @Override
    protected void addItemDivider() {
        addItem((T) divider);
    }

    /**
     * Carries no data; the false flag goes to GroupListItem unchanged, and the row is typed as a
     * list item divider.
     */
    public static class EditableGroupItemDivider extends GroupListItem {

        public final static int LAYOUT = R.layout.inspect_editable_group_item_divider;
        public EditableGroupItemDivider() {
            super(null, LAYOUT, false);
            setGroupItemType(GroupItemType.LIST_ITEM_DIVIDER);
        }
    }
}
