/*
 * Adapter that passes each SectionIndexer call straight to its collection. The collection must
 * implement SectionIndexer, as AlphaIndexedListItemCollection does, or every call throws
 * ClassCastException.
 */
package app.mobile.android.widget.indexedlist;

import android.widget.SectionIndexer;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;

/**
 * An adapter that forwards the {@link SectionIndexer} calls to its collection, such as
 * {@link AlphaIndexedListItemCollection}.
 */
public class SectionIndexerWrapper extends GenericListAdapter implements SectionIndexer {

    public SectionIndexerWrapper(IGenericListItemCollection collection){
        super(collection);
    }

    @Override
    public int getPositionForSection(int section){
        // The cast happens on each call rather than at construction, so any collection is accepted
        // when the wrapper is built.
        return ((SectionIndexer) collection).getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position){
        return ((SectionIndexer) collection).getSectionForPosition(position);
    }

    @Override
    public Object[] getSections(){
        return ((SectionIndexer) collection).getSections();
    }
}
