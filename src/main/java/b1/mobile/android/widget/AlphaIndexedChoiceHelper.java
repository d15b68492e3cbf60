/*
 * Checkable list widget set up for alphabetical indexing: it swaps in an alphabetically indexed
 * item collection and wraps that collection in a section-indexing adapter.
 */
package b1.mobile.android.widget;

import core.mobile.android.IDataChangeListener;
import app.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import app.mobile.android.widget.indexedlist.SectionIndexerWrapper;
import b1.mobile.mbo.base.BaseBusinessObject;

public abstract class AlphaIndexedChoiceHelper<T extends BaseBusinessObject, Decorator extends IndexedListItem<T>>
        extends CheckableListWidget<T, Decorator> {

    public AlphaIndexedChoiceHelper(IDataChangeListener dataChangeListener, String keyName) {
        super(dataChangeListener, keyName);
        // Assigned after super(...) returns, so these replace any values the superclass
        // constructor left in items and adapter. The adapter has to be built second because it
        // wraps items.
        items = new AlphaIndexedListItemCollection<>();
        adapter = new SectionIndexerWrapper(items);
    }
}
