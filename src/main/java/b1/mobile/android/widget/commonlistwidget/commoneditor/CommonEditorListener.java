package b1.mobile.android.widget.commonlistwidget.commoneditor;

import b1.mobile.android.fragment.DataAccessListFragment2;

/**
 * The host activity of the editors: the list fragment shown last registers here, so a back press
 * reaches it.
 */
public interface CommonEditorListener {
    void setDataAccessListFragment(DataAccessListFragment2 fragment);
}
