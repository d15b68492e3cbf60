/*
 * Adapts a GenericListItem to the group list. The constructor copies the item's data, layout and
 * enabled flag into the GroupListItem base, so the view type key uses the wrapped item's layout.
 * View, binding, interactivity and target then all come from the wrapped item.
 */
package b1.mobile.android.widget.grouplist;

import android.view.View;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.base.GenericListItem;

/**
 * Lets a plain GenericListItem sit in a group: view, binding and target are the wrapped item's.
 */
public class GroupListItemWrapper<T> extends GroupListItem<T> {

    private final GenericListItem<T> wrappedListItem;

    public GroupListItemWrapper(GenericListItem<T> item) {
        super(item.getData(), item.getLayoutResId(), item.isEnabled());
        wrappedListItem = item;
    }

    public GenericListItem<T> getWrappedListItem() {
        return wrappedListItem;
    }

    @Override
    public FragmentTarget getFragmentCreator() {
        // Only an InteractiveListItem carries a fragment target. Any other wrapped item gives
        // null, whatever target the base item holds.
        if (wrappedListItem instanceof InteractiveListItem) {
            return ((InteractiveListItem) wrappedListItem).getFragmentCreator();
        }
        return null;
    }

    @Override
    public View getLayoutView() {
        return wrappedListItem.getLayoutView();
    }

    @Override
    public boolean isInteractive() {
        return wrappedListItem.isInteractive();
    }

    @Override
    public void prepareView(View view) {
        wrappedListItem.prepareView(view);
    }
}
