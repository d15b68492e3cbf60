package b1.mobile.android.widget.grouplist;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.grouplist.GroupListItem.GroupItemType;
import app.mobile.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

/**
 * A list item collection that arranges its items in groups separated by dividers.
 */

public class GroupListItemCollection<T extends IGenericListItem> extends SimpleListItemCollection<T> {

    /**
     * Plain holder that keeps items in the order they were added; addGroup walks it by index.
     */
    public static class GroupItemList<T extends IGenericListItem> {
        List<T> items = new ArrayList<T>();

        public void add(T item){
            items.add(item);
        }

        public T get(int index){
            return items.get(index);
        }

        public int size(){
            return items.size();
        }
    }

    /**
     * Need to have first section divider, enabled by default
     */
    public boolean needFirstDivider = true;
    /**
     * Need to have last section divider, disabled by default
     */
    public boolean needLastDivider = false;
    /**
     * Whether the list fills the screen; decides which divider follows the last item of a group
     */
    public boolean isFullScreen = true;

    /**
     * Maps each ViewTypeKey to a dense index that serves as the adapter view type.
     */
    protected ViewTypeManager viewTypeManager = new ViewTypeManager();
    protected GroupItemDivider divider = new GroupItemDivider();
    protected GroupTitleItemDivider titleDivider = new GroupTitleItemDivider();
    protected GroupDivider groupDivider = new GroupDivider();
    protected GroupWhiteItemDivider whiteItemDivider = new GroupWhiteItemDivider();

    /**
     * Uses the default group divider layout.
     */
    public GroupListItemCollection(){
        this(GroupDivider.LAYOUT);
    }

    /**
     * GroupList divider can be customized by params.
     * 
     * @param layout
     *        layout resourceId of group divider
     */
    public GroupListItemCollection(int layout){
        viewTypeManager.register(divider.getItemViewType());
        viewTypeManager.register(groupDivider.getItemViewType());
        viewTypeManager.register(whiteItemDivider.getItemViewType());

        viewTypeManager = new ViewTypeManager();
        divider = new GroupItemDivider();
        groupDivider = new GroupDivider(layout);

        // Indexes follow the order of registration, starting at 0, and a key registered again
        // keeps its first index. Registering every divider here gives each one its index before
        // any group is added.
        viewTypeManager.register(divider.getItemViewType());
        viewTypeManager.register(titleDivider.getItemViewType());
        viewTypeManager.register(groupDivider.getItemViewType());
        viewTypeManager.register(whiteItemDivider.getItemViewType());
    }

    /**
     * 添加分组.
     * 
     * @param group
     *        分组
     */
    public void addGroup(GroupItemList group){
        // With isFullScreen false, the collection-level test at the end of addGroup always passes.
        // So when needLastDivider is set, the last item is followed by a group divider.
        addGroup(group, false);
    }

    /**
     * 添加分组.
     * <p>
     * 需要底部分隔栏时：传入全屏且集合非全屏，则添加项分隔栏；否则添加分组分隔栏.
     * </p>
     * 
     * @param group
     *        分组
     * @param isFullScreen
     *        是否为全屏布局
     */
    public void addGroup(GroupItemList group, boolean isFullScreen){
        // Becomes true after the first item is handled, so only index 0 gets the leading divider
        // and the top style.
        boolean isFirst = false;
        for (int i = 0; i < group.size(); i++){
            GroupListItem item = null;
            // Anything that is not a GroupListItem must be a GenericListItem, or the cast throws
            // ClassCastException.
            if (GroupListItem.class.isInstance(group.get(i))){
                item = (GroupListItem) group.get(i);
            } else{
                item = new GroupListItemWrapper<>((GenericListItem) group.get(i));
            }
            // Only list items take a position type; other types are skipped.
            switch (item.getItemViewType().itemType){
            case LIST_ITEM_TOP:
            case LIST_ITEM_DEFAULT:
            case LIST_ITEM_BOTTOM:
                // Items in a group start with the default style.
                item.setGroupItemType(GroupItemType.LIST_ITEM_DEFAULT);

                // The first item gets the group divider above it.
                if (!isFirst && needFirstDivider){
                    // The same groupDivider instance is added for every group, so one object can
                    // sit at several positions.
                    addItem((T) groupDivider);
                    item.setGroupItemType(GroupItemType.LIST_ITEM_TOP);
                }

                // The last item in a group is always set to bottom itemType.
                if (i == group.size() - 1){
                    item.setGroupItemType(GroupItemType.LIST_ITEM_BOTTOM);
                }
                break;
            default:
                break;
            }
            this.addItem((T) item);
            // Every added item's key is registered so getItemViewType can find its index. A key
            // seen before keeps its index.
            viewTypeManager.register(item.getItemViewType());

            // Add a divider between the items of the group
            if (i != group.size() - 1){
                // Title items use the no-margin divider
                switch (item.getItemViewType().itemType){
                case LIST_ITEM_TITLE:
                    addTitleItemDivider();
                    break;
                default:
                    addItemDivider();
                    break;
                }
            } else if (needLastDivider){
                // Divider after the last item
                if (!isFullScreen || this.isFullScreen){
                    // The groupDivider built from the constructor layout is reused here.
                    addItem((T) groupDivider);
                } else{
                    addItemDivider();
                }
            }
            isFirst = true;
        }
    }

    protected void addItemDivider(){
        addItem((T) divider);
    }

    protected void addTitleItemDivider(){
        addItem((T) titleDivider);
    }

    /**
     * 注册新的分组内VIEW样式.
     * 
     * @param type
     *        分组VIEW位置
     * @param viewType
     *        VIEW_TYPE-资源ID
     */
    public void addViewType(GroupItemType type, int viewType){
        viewTypeManager.addViewType(type, viewType);
    }

    @Override
    public boolean areAllItemsEnabled(){
        // Divider rows are built with enabled false, so not every row is enabled.
        return false;
    }

    @Override
    public int getItemViewType(int position){
        // Every row must be a GroupListItem whose key is registered. Otherwise the cast throws, or
        // indexOf unboxes null and throws NullPointerException.
        GroupListItem item = (GroupListItem) getItem(position);
        return viewTypeManager.indexOf(item.getItemViewType());
    }

    @Override
    public int getViewTypeCount(){
        return viewTypeManager.size();
    }

    @Override
    public boolean hasDivider(){
        return true;
    }

    @Override
    public boolean isItemEnabled(int index){
        return getItem(index).isEnabled();
    }

    public void setFullScreen(boolean isFullScreen){
        this.isFullScreen = isFullScreen;
    }

    public void setNeedFirstDivider(boolean needFirstDivider){
        this.needFirstDivider = needFirstDivider;
    }

    public void setNeedLastDivider(boolean needLastDivider){
        this.needLastDivider = needLastDivider;
    }

    public static class GroupDivider extends GroupListItem {
        public static final int LAYOUT = R.layout.inspect_group_divider;

        public GroupDivider(){
            super(null, LAYOUT, false);
            this.setGroupItemType(GroupItemType.LIST_DIVIDER);
        }

        public GroupDivider(int layout){
            super(null, layout, false);
            this.setGroupItemType(GroupItemType.LIST_DIVIDER);
        }
    }

    public static class GroupItemDivider extends GroupListItem {
        public static final int LAYOUT = R.layout.inspect_group_item_divider;

        public GroupItemDivider(){
            super(null, LAYOUT, false);
            this.setGroupItemType(GroupItemType.LIST_ITEM_DIVIDER);
        }
    }

    public static class GroupTitle extends GroupListItem<String> {
        public static final int LAYOUT = R.layout.inspect_group_title;

        public GroupTitle(int resId){
            this(ResourceUtils.getString(resId));
        }

        public GroupTitle(int resId, int layout){
            super(ResourceUtils.getString(resId), layout);
            // Replaces the key set by the superclass so titles are keyed as LIST_ITEM_TITLE.
            // addGroup then skips position styling for them and follows them with the no-margin
            // divider.
            mItemViewType = new ViewTypeManager.ViewTypeKey(GroupItemType.LIST_ITEM_TITLE, layout);
        }

        public GroupTitle(String content){
            super(content, LAYOUT);
            mItemViewType = new ViewTypeManager.ViewTypeKey(GroupItemType.LIST_ITEM_TITLE, LAYOUT);
        }

        @Override
        public boolean isInteractive(){
            return false;
        }

        @Override
        public void prepareView(View view){
            super.prepareView(view);
            // The layout must contain a TextView with R.id.title, or this throws
            // NullPointerException.
            TextView tv = (TextView) view.findViewById(R.id.title);
            tv.setText(getData());
        }
    }

    public static class GroupTitleItemDivider extends GroupListItem {
        public static final int LAYOUT = R.layout.inspect_group_item_no_margin_divider;

        public GroupTitleItemDivider(){
            super(null, LAYOUT, false);
            this.setGroupItemType(GroupItemType.LIST_ITEM_DIVIDER);
        }
    }

    public static class GroupWhiteItemDivider extends GroupListItem {
        public static final int LAYOUT = R.layout.inspect_item_white_divider;

        public GroupWhiteItemDivider(){
            super(null, LAYOUT, false);
            this.setGroupItemType(GroupItemType.LIST_ITEM_DIVIDER);
        }
    }
}
