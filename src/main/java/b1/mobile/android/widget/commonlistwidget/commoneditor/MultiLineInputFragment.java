/*
 * Edits a comma-separated field of a business object as a list of separate entries in a
 * ListFragment. When the activity is created, it sets the title, requests an options menu and
 * splits the field value into items that end with one blank entry for new input. The Done menu
 * item removes blanks, passes the remaining list to the data listener if it is non-empty, pops the
 * back stack and hides the keyboard.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;

import core.mobile.android.IDataChangeListener;

import app.mobile.util.Logger;
import app.mobile.util.NetworkUtils;

import java.lang.reflect.Field;
import java.util.List;

import model.BusinessObject;

import b1.service.mobile.android.R;

public class MultiLineInputFragment extends ListFragment
{
    private Field field;
    private BusinessObject target;
    private IDataChangeListener dataListener;
    private String title;
    private List<String> items;
    
    protected void loadItems()
    {
        Object currentValue = null;
        try
        {
            currentValue = field.get(target);
        }
        catch (IllegalAccessException e)
        {
            Logger.info(e.getMessage());
        }
        String value = currentValue == null ? "" : currentValue.toString();
        items.clear();

        // String.split drops trailing empty strings, so "a,b," and "a,b" both give a and b and a
        // blank row is appended; an empty value gives one blank entry, which already serves as the
        // input row.
        for (String string : value.split(","))
        {
            items.add(string);
        }
        
        if(items.get(items.size()-1).equals(""))
        {
            //do nothing
        }
        else
        {
            //add a blank INPUT item in the end. it seems a 'hard code'
            items.add("");
        }
        
    }
    
    protected void saveItems()
    {
        // The trailing input row goes first, then List.remove(Object) drops only the first
        // remaining blank; a, blank, b, blank becomes a, b.
        items.remove(items.size()-1);
        items.remove("");
        if(!items.isEmpty())
        {
            // If nothing is left, the listener is not called at all.
            dataListener.onDataChanged(items, this);
        }
    } 
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(title.replace("__@$&", ""));
        // Without this, onCreateOptionsMenu is not called and the Done item never appears.
        setHasOptionsMenu(true);
        loadItems();
        setListAdapter(null);
        NetworkUtils.getInputMethodManager().showSoftInput(
                getActivity().getCurrentFocus(), 0);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu , MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
        //here the "ALWAYS" is required to add the menu item to the navigation bar.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                saveItems();
                getActivity().getSupportFragmentManager().popBackStack();
                NetworkUtils.getInputMethodManager().hideSoftInputFromWindow(
                        getActivity().getCurrentFocus().getWindowToken(), 0);
                // Returning false lets normal menu handling continue after the save.
                return false;
            }
        });
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.view_customized_listview , null);
    }
}
