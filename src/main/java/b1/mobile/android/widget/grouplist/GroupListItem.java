package b1.mobile.android.widget.grouplist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;

/**
 * Item of a GroupListItemCollection. Its view type key pairs its place in the group with its
 * layout, so the collection can tell tops, bottoms, titles and dividers apart.
 */
public class GroupListItem<T> extends InteractiveListItem<T> {

    /**
     * Place of an item in its group.
     */
    public enum GroupItemType {
        LIST_ITEM_TOP, LIST_ITEM_DEFAULT, LIST_ITEM_BOTTOM, LIST_ITEM_TITLE, LIST_ITEM_DIVIDER, LIST_DIVIDER
    }

    protected ViewTypeManager.ViewTypeKey mItemViewType;

    public GroupListItem(T data, int layoutResId) {
        this(data, layoutResId, true);
    }

    public GroupListItem(T data, int layoutResId, boolean enabled) {
        super(data, layoutResId, enabled);
        mItemViewType = new ViewTypeManager.ViewTypeKey(GroupItemType.LIST_ITEM_DEFAULT, layoutResId);
    }

    public GroupListItem(T data, int layoutResId, FragmentTarget fragmentCreator) {
        this(data, layoutResId);
        setFragmentCreator(fragmentCreator);
    }

    public GroupListItem(T data, int layoutResId, Fragment fragment) {
        this(data, layoutResId, new FragmentTarget(fragment));
    }

    public GroupListItem(T data, int layoutResId, Class<? extends Fragment> fragmentClass, Bundle arguments, boolean cacheFragment) {
        this(data, layoutResId, true, fragmentClass, arguments, cacheFragment);
    }

    public GroupListItem(T data, int layoutResId, boolean enabled, Class<? extends Fragment> fragmentClass, Bundle arguments, boolean cacheFragment) {
        this(data, layoutResId, enabled);
        setFragmentCreator(new FragmentTarget(fragmentClass, arguments, cacheFragment));
    }

    public ViewTypeManager.ViewTypeKey getItemViewType() {
        return mItemViewType;
    }

    public void setGroupItemType(GroupItemType type) {
        mItemViewType = new ViewTypeManager.ViewTypeKey(type, mItemViewType.viewType);
    }

    /**
     * Makes the item a group title: addGroup gives it no position style and puts the no-margin
     * divider after it.
     */
    public void setTitleGroupItemTitle() {
        setGroupItemType(GroupItemType.LIST_ITEM_TITLE);
    }
}
