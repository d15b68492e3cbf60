package b1.mobile.android.widget.base;

import android.graphics.drawable.Drawable;
import android.view.View;

import core.mobile.android.AppContext;
import app.mobile.util.ResourceUtils;

import java.lang.ref.WeakReference;

/**
 * Base list item. Its view type is its layout resource id, and it carries the enabled, checked,
 * checkable and dirty flags.
 */
public abstract class GenericListItem<T> implements IGenericListItem {
    boolean enabled = true;
    boolean bChecked = false;
    boolean bCheckable = false;
    boolean isDirty = false;
    protected T data;
    private int layoutResId = 0;

    public GenericListItem(T data, int layoutResId,
                           boolean enabled) {
        this.data = data;
        setLayoutResId(layoutResId);
        this.enabled = enabled;
    }

    /**
     * A weak reference, so an item does not keep its collection alive.
     */
    protected WeakReference<IGenericListItemCollection<IGenericListItem>> collectionWeakReference;

    /**
     * get checked view background drawable level
     *
     * @return checked view background level
     */
    public int getCheckedViewLevel() {
        return AppContext.getInstance().getImageConfig()
                .getCheckedLevel();
    }

    /**
     * get item data
     *
     * @return data object
     */
    public T getData() {
        return data;
    }

    /**
     * get layout resource id
     *
     * @return layout resource id
     */
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public View getLayoutView() {
        return ResourceUtils.inflate(getLayoutResId());
    }

    /**
     * get UnChecked view background Level
     *
     * @return default unCheckedViewLevel is 0
     */
    public int getUnCheckedView() {
        return 0;
    }

    @Override
    public int getViewType() {
        // Items that share a layout share a view type, so ListView recycles views only between
        // items with the same layout.
        return getLayoutResId();
    }

    /**
     * is item checked?
     *
     * @return true if it is checked,otherwise false
     */
    public boolean isChecked() {
        return bChecked;
    }

    /**
     * is item dirty?
     *
     * @return true if it is dirty,otherwise false
     */
    @Override
    public boolean isDirty() {
        return isDirty;
    }

    /**
     * is item enabled?
     *
     * @return true if it is enabled,otherwise false
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * is item checkable?
     *
     * @return true if item is checkable,otherwise false
     */
    public boolean isbCheckable() {
        return bCheckable;
    }

    /**
     * if not checkable, the common view setting
     *
     * @param view item
     */
    public void preUnCheckableView(View view) {
        setViewBackgroundLevel(view, 0);
        // if view is not interactive,it should not be clickable
        view.setClickable(false);
    }

    /**
     * prepare item view including background, click,checked
     *
     * @param view generic list item view
     */
    @Override
    public void prepareView(View view) {
        // Checkable wins over interactive. A checkable item shows the checked level or the
        // unchecked level, which is 0 by default.
        if (bCheckable) {
            setViewBackgroundLevel(
                    view,
                    isChecked() ? getCheckedViewLevel() : getUnCheckedView());
        } else if (isInteractive()) {
            // if view is interactive, set the normal level
            setViewBackgroundLevel(view, 0);
        } else {
            // Reached only when the item is neither checkable nor interactive.
            preUnCheckableView(view);
        }
    }

    @Override
    public void resetDirty() {
        isDirty = false;
    }

    /**
     * set item checkable
     */
    public void setCheckable() {
        bCheckable = true;
    }

    public void setChecked(boolean bChecked) {
        // Does not mark the item dirty or redraw it. Callers notify the adapter themselves.
        this.bChecked = bChecked;
    }

    @Override
    public void setCollectionWeakReference(
            IGenericListItemCollection<IGenericListItem> collection) {
        collectionWeakReference = new WeakReference<>(collection);
    }

    /**
     * set data object
     *
     * @param data data object
     */
    public void setData(T data) {
        // Unlike setChecked, this marks the item and its collection dirty.
        this.data = data;
        this.setDirty();
    }

    /**
     * set item dirty
     */
    @Override
    public void setDirty() {
        // set parent collection dirty when item's data set dirty
        if (collectionWeakReference != null
                && collectionWeakReference.get() != null)
            collectionWeakReference.get().setDirty();
        // The item is marked dirty even after its collection has been garbage-collected.
        isDirty = true;
    }

    /**
     * set item view layout resource id
     *
     * @param layoutResId layout resource id
     */
    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * set item view background drawable level
     *
     * @param view  item view to set background level
     * @param level level to be set
     */
    public void setViewBackgroundLevel(View view, int level) {
        Drawable d = view.getBackground();
        // A view without a background is left as is. The level only changes level-aware drawables
        // such as LevelListDrawable.
        if (d != null)
            d.setLevel(level);
    }

    /**
     * set item not checkable
     */
    public void unCheckable() {
        bCheckable = false;
    }
}
