package b1.mobile.android.widget.base;

import android.view.View;

/**
 * A row of a generic list: it inflates its own view, binds itself to it, and reports its view
 * type, enabled state and dirty flag to the collection that holds it.
 */
public interface IGenericListItem {

    View getLayoutView();

    int getViewType();

    boolean isDirty();

    boolean isEnabled();

    boolean isInteractive();

    void prepareView(View view);

    void resetDirty();

    void setCollectionWeakReference(IGenericListItemCollection<IGenericListItem> collection);

    void setDirty();
}
