package app.mobile.android.widget.indexedlist;

import android.view.View;
import android.widget.TextView;

import core.mobile.android.AppContext;
import b1.mobile.android.widget.ViewTypeManager;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.util.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import b1.service.mobile.android.R;

/**
 * This class use to house indexed list item. The indexed list item will be sorted & separated automatically according
 * to its index key.
 */
public class IndexedListItemCollection<T extends IndexedListItem> implements IGenericListItemCollection<T> {

    /**
     * Holds the item's index key as its data, so it sorts next to the items it heads.
     */
    public static class IndexedListSectionHeader extends IndexedListItem<Comparable> {

        public IndexedListSectionHeader(Comparable item){
            super(item, LAYOUT, false);
        }

        public IndexedListSectionHeader(Comparable item, int layout){
            super(item, layout, false);
        }

        /**
         * Set only when the header is appended to an empty list.
         */
        private boolean isFirstSection = false;
        public static final int LAYOUT = R.layout.section_header;

        @Override
        public Comparable getIndexKey(){
            return getData();
        }

        public boolean isFirstSection(){
            return isFirstSection;
        }

        @Override
        public boolean isInteractive(){
            return false;
        }

        @Override
        public void prepareView(View view){
            super.prepareView(view);
            // Show section header
            TextView textView = (TextView) view.findViewById(R.id.listViewSectionHeader);
            if (textView != null){
                textView.setText(getData().toString());
            }
            // A value of 0 keeps the layout's background; any other value is passed to
            // ResourceUtils.getColor.
            int color = AppContext.getInstance().getColorConfig().getSectionHeaderColor();
            if (color != 0){
                view.setBackgroundColor(ResourceUtils.getColor(color));
            }
        }

        public void setFirstSection(){
            this.isFirstSection = true;
        }
    }

    /**
     * The items and section headers in display order.
     */
    protected LinkedList<T> list = new LinkedList<T>();
    /**
     * Titles of the sections already added.
     */
    protected List<String> titleArray = new ArrayList<String>();
    /**
     * The section title cache, rebuilt on demand.
     */
    String[] sections = null;
    /**
     * Maps each section title to the position of its first item.
     */
    Map<String, Integer> sectionIndexer = null;
    /**
     * Maps each item's getViewType() value to an adapter view type.
     */
    ViewTypeManager viewTypeMap = new ViewTypeManager();
    boolean isDirty = false;
    private boolean ascend = true; // true is Ascending, false is Descending
    private boolean showHeader = true;

    @Override
    public void addItem(T item){
        // With headers off, items are simply appended, with no sorting and no header.
        if (showHeader){
            IndexedListSectionHeader objIndexedListSectionHeader = null;

            // Requires a non-null index key, so the item needs an index strategy. The key's
            // toString() is the section title.
            String title = item.getIndexKey().toString();
            // titleArray is cleared only in clear(), so a header is created only the first time a
            // title is seen.
            if (!titleArray.contains(title)){
                // Use Sortble Key to make a sub-classification or use subclass to create a sub-classification
                objIndexedListSectionHeader = getIndexedListSectionHeader(item);
                titleArray.add(title);
            }

            boolean isInserted = false;

            // Now build in sorted order for current insert item.
            // The items will be inserted to the right place as our expected AESC or DESC.
            for (int i = 0; i < list.size(); i++){
                IndexedListItem compareItem = list.get(i);

                // Assumes the list is already sorted before this insert.

                // For ASEC order, the new item will be insert to the right position.
                if (ascend && item.getIndexKey().compareTo(compareItem.getIndexKey()) < 0){
                    addToList(i, item);
                    if (objIndexedListSectionHeader != null){
                        // Inserted at the same index after the item, which pushes the item down so
                        // the header comes first.
                        addToList(i, (T) objIndexedListSectionHeader);
                    }
                    // Inserted, break the loop.
                    isInserted = true;
                    break;
                }

                // For DESC order, the new item will be insert to the right position.
                if (!ascend && item.getIndexKey().compareTo(compareItem.getIndexKey()) > 0){
                    addToList(i, item);
                    if (objIndexedListSectionHeader != null){
                        addToList(i, (T) objIndexedListSectionHeader);
                    }
                    // Inserted, break the loop.
                    isInserted = true;
                    break;
                }
            }

            if (isInserted){
                // The item and its section header were inserted above.
                return;
            } else{
                // Inserted at the end of list.
                if (objIndexedListSectionHeader != null){
                    // Only a header appended to an empty list is marked as first.
                    if (list.isEmpty()){
                        objIndexedListSectionHeader.setFirstSection();
                    }
                    addToList((T) objIndexedListSectionHeader);
                }
            }
        }

        // Reached when no larger key was found, or when headers are off.
        addToList(item);
    }

    /**
     * Appends a section header with the given content.
     * 
     * @param content
     */
    public void addSectionHeader(String content){
        // Appended at the end, not placed by key and not recorded in titleArray.
        addToList((T) new IndexedListSectionHeader(content));
    }

    protected void addToList(int position, T item){
        list.add(position, item);
        viewTypeMap.registerType(item.getViewType());
        // The cast through the raw interface type lets this collection be stored as a collection
        // of IGenericListItem.
        item.setCollectionWeakReference((IGenericListItemCollection<IGenericListItem>) (IGenericListItemCollection) this);
        // Clears the section cache so section lookups rebuild it.
        setDirty();
    }

    public void addToList(T item){
        list.add(item);
        viewTypeMap.registerType(item.getViewType());
        item.setCollectionWeakReference((IGenericListItemCollection<IGenericListItem>) (IGenericListItemCollection) this);
        setDirty();
    }

    public void addViewType(int resId){
        viewTypeMap.registerType(resId);
    }

    @Override
    public boolean areAllItemsEnabled(){
        return false;
    }

    @Override
    public void clear(){
        list.clear();
        // Clearing titles lets headers be created again for the next items.
        titleArray.clear();
        setDirty();
    }

    @Override
    public int count(){
        return list.size();
    }

    public IndexedListSectionHeader getIndexedListSectionHeader(T item){
        Comparable displayText = item.getIndexKey();
        IndexedListSectionHeader objIndexedListSectionHeader = new IndexedListSectionHeader(
                displayText);
        return objIndexedListSectionHeader;
    }

    @Override
    public T getItem(int position){
        // Returns null on an empty list for any position; an out-of-range position on a non-empty
        // list throws.
        return isEmpty() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position){
        // All rows report id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position){
        return viewTypeMap.getType(getItem(position).getViewType());
    }

    @Override
    public int getViewTypeCount(){
        return viewTypeMap.getTypeCount();
    }

    @Override
    public boolean hasDivider(){
        return false;
    }

    @Override
    public int indexOf(Object obj){
        return list.indexOf(obj);
    }

    @Override
    public boolean isDirty(){
        return isDirty;
    }

    @Override
    public boolean isEmpty(){
        return list.isEmpty();
    }

    @Override
    public boolean isItemEnabled(int position){
        return isEmpty() ? false : getItem(position).isEnabled();
    }

    public boolean isShowHeader(){
        return showHeader;
    }

    @Override
    public void removeItem(T item){
        list.remove(item);
        setDirty();
    }

    @Override
    public void resetDirty(){
        isDirty = false;
    }

    public void setAscend(boolean ascend){
        this.ascend = ascend;
    }

    /*
     * 注意：将sections设置为null，意味着当前的表头分组无效，需要重建
     */
    @Override
    public void setDirty(){
        // Also drives the lazy rebuild in subclasses that check sections for null.
        isDirty = true;

        // Reset the header index list (for alpha indexed collection or other kind of indexed collection)
        sections = null;
    }

    public void setShowHeader(boolean showHeader){
        this.showHeader = showHeader;
    }

}
