/*
 * Concrete sort picker shown as a popup toggled from a menu icon. addMenuItems stores the callback
 * and adds the icon. createView binds the popup and list from a supplied layout, fills the list
 * and wires its taps. createView must run before the icon or popup is tapped, since both touch
 * popLayout.
 */
package b1.mobile.android.fragment;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import core.mobile.android.AppContext;
import b1.mobile.android.widget.ActionCallback;
import b1.mobile.android.widget.SortListItem;
import b1.service.mobile.android.R;
import app.mobile.util.ItemCollection;
import app.mobile.util.ResourceUtils;

public class SortFragment extends BaseSortFragment {
    
    private LinearLayout popLayout;
    private boolean popupExpanded = false;
        
    /**
     * Private, so it does not replace the base method; here only popLayout is shown or hidden.
     */
    private void updateVisibility() {
        if (popupExpanded) {
            popLayout.setVisibility(View.VISIBLE);
        } else if (!popupExpanded) {
            popLayout.setVisibility(View.GONE);
        }
    }
          
    @Override
    public void addMenuItems(Menu menu, ActionCallback sortListener){
        this.sortListener = sortListener;
        // Group, id and order are all 0 with an empty title, so the item appears as the sort icon
        // alone.
        MenuItem sortItem = menu.add(0, 0, 0, "");
        sortItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sortItem.setIcon(R.drawable.icon_sort);
        sortItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
            	popupExpanded = !popupExpanded;
            	updateVisibility();
                // Returning false leaves the click unconsumed, so normal menu handling still runs.
                return false;
            }
         
        });     
    }
      
    @Override
    public View createView(LayoutInflater inflater, View sortMenu, ItemCollection collection) {    
    	
    	popLayout = (LinearLayout) sortMenu.findViewById(R.id.poplinearLayout);
        sortListView = (ListView) sortMenu.findViewById(R.id.sortList);
        
        int sortMenuHeadColor = AppContext.getInstance().getColorConfig().getSortMenuHeadColor();
    	View divider = sortMenu.findViewById(R.id.divider_head);
    	// A configured colour of 0 means none is set, so the divider keeps its layout colour.
    	if (sortMenuHeadColor != 0 && divider != null) {
    		divider.setBackgroundColor(ResourceUtils.getColor(sortMenuHeadColor));
    	}
    	
    	// Items are filled before the adapter is attached, so the first draw already shows the
    	// preselected key.
    	populateItems(collection);        
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new SortItemClickListener());
        
        popLayout.setOnClickListener(new View.OnClickListener() {		
    		@Override
    		public void onClick(View view) {
    			// A hidden view gets no taps, so in practice a tap on the open popup's background
    			// closes it.
    			popupExpanded = !popupExpanded;
    			updateVisibility();
    		}
        });
        
    	return sortMenu;
    }
       
    /**
     * Rebuilds the options in the same collection and notifies the adapter; the current sortKey
     * stays selected if it is still offered.
     */
    public void reload(ItemCollection collection){
        populateItems(collection);
        adapter.notifyDataSetChanged();
    }
            
    /**
     * Same toggle rule as the base listener, but it closes the popup through popupExpanded;
     * sortKey and ascending are set before sortListener runs, so the callback sees the new choice.
     */
    class SortItemClickListener implements AdapterView.OnItemClickListener {
        
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            SortListItem item = items.getItem(position);          
            if (item.sortValue.equals(sortKey)) {
                item.setAscending(!item.isAscending());
            } else {
                item.setAscending(true);
            }                       
            selectItem(item);                  
            sortListView.setAdapter(SortFragment.this.adapter);
            popupExpanded = false;
            updateVisibility();
            
            sortKey = item.sortValue;
            ascending = item.isAscending();
            sortListener.run();
        }     
    }    
}
