/*
 * Keeps the state of a sort picker: a one-group list of sort options plus the chosen key and
 * direction. populateItems builds the options and marks the one matching sortKey. A row tap flips
 * or resets the direction, moves the selection, collapses the list and only then calls
 * sortListener. sortListView and sortListener must be set before any tap.
 */
package b1.mobile.android.fragment;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import b1.mobile.android.widget.ActionCallback;
import b1.mobile.android.widget.SortListItem;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.util.ItemCollection;

public class BaseSortFragment {
    
	protected GroupListItemCollection<SortListItem> items = new GroupListItemCollection<SortListItem>();
	protected GenericListAdapter adapter = new GenericListAdapter(items);
	
	private boolean expanded = false;
	private boolean showDivider = true;
	private LinearLayout popupLayout;
	private View dividerView;
	
	private BaseSortItemClickListener itemClickListener = new BaseSortItemClickListener();
    
	public ActionCallback sortListener;
	/**
	 * Read by populateItems to preselect a row, and overwritten on each tap before sortListener
	 * runs.
	 */
	public String sortKey;
	public boolean ascending;
    
    ListView sortListView;
    
    public BaseSortFragment(){    	
    	// Lets the adapter inflate SortListItem.LAYOUT for default list rows.
    	items.addViewType(GroupListItem.GroupItemType.LIST_ITEM_DEFAULT, SortListItem.LAYOUT);
    }
    
    /**
     * sortListView must be non-null, while popupLayout and dividerView may be null. The divider
     * does the opposite of the list: it is hidden while expanded and shown while collapsed. When
     * showDivider is false the divider is left alone.
     */
    private void updateVisibility() {
    	if (expanded) {
    		if (popupLayout != null) {
    			popupLayout.setVisibility(View.VISIBLE);
    		}

    		sortListView.setVisibility(View.VISIBLE);
    		
    		if (dividerView != null && showDivider) {
    			dividerView.setVisibility(View.GONE);
    		}
    		
    	} else if (!expanded) {
    		
    		if (popupLayout != null) {
    			popupLayout.setVisibility(View.GONE);
    		}
    		
    		sortListView.setVisibility(View.GONE);
    		
    		if (dividerView != null && showDivider) {
    			dividerView.setVisibility(View.VISIBLE);
    		}
    	}
    }
          
    public void addMenuItems(Menu menu, ActionCallback sortListener) {
    	throw null;
    }
    
    protected void populateItems(ItemCollection collection) {
    	items.clear();   	
    	// Each call starts over with a single group and no divider above it.
    	items.setNeedFirstDivider(false);
        GroupListItemCollection.GroupItemList<SortListItem> list = 
            new GroupListItemCollection.GroupItemList<SortListItem>();
        
        for (int i=0; i<collection.getEntries().size(); i++) {
            
            ItemCollection.Item item = (ItemCollection.Item) collection.getEntries().get(i);
            SortListItem sortItem = new SortListItem(item.key, item.label);
            // Example: keys name and date, with sortKey date and ascending false, give a selected,
            // descending date row; a null sortKey selects none.
            if (sortItem.sortValue.equals(sortKey)) {
                sortItem.setSelected(true);
                sortItem.setAscending(ascending);
            }
            list.add(sortItem);
        }               
        items.addGroup(list);
    }
      
    public View createView(LayoutInflater inflater, View sortMenu, ItemCollection collection) {
    	throw null;
    }
    
    void selectItem(SortListItem item) {
    	// Compares by reference, so only the passed row stays selected and every other
    	// SortListItem is cleared.
    	for (int i = 0; i<items.count(); i++) {
    		if (items.getItem(i) instanceof SortListItem) {
    			items.getItem(i).setSelected((items.getItem(i) == item));
    		}
    	}
    }
    
    public void setShowDivider(boolean showDivider) {
    	this.showDivider = showDivider;
    }
    
    class BaseSortItemClickListener implements AdapterView.OnItemClickListener {
        
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            SortListItem item = items.getItem(position);          
            // Tapping the current key flips its direction, so date ascending becomes date
            // descending; tapping another key always starts ascending.
            if (item.sortValue.equals(sortKey)) {
                item.setAscending(!item.isAscending());
            } else {
                item.setAscending(true);
            }                       
            selectItem(item);                  
            sortListView.setAdapter(BaseSortFragment.this.adapter);
            expanded = false;
            updateVisibility();
            
            sortKey = item.sortValue;
            ascending = item.isAscending();
            sortListener.run();
        }     
    }    
}
