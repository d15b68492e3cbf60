/*
 * List row that shows its String data as text, on a background taken from the app's image
 * configuration. The constructors only choose the navigation target passed to GroupListItem: none,
 * a fragment, a FragmentTarget, or a fragment class with arguments. The class-based form leaves
 * caching off unless cacheFragment is given as true.
 */
package b1.mobile.android.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.mobile.android.AppContext;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;

public class TextButtonListItem extends GroupListItem<String> {

    private final static int id = R.layout.text_button_list_item;

    public TextButtonListItem(String data) {
        super(data, id);
    }

    public TextButtonListItem(String title, Fragment fragment) {
        super(title, id, fragment);
    }

    public TextButtonListItem(String title, FragmentTarget fragmentTarget) {
        super(title, id, fragmentTarget);
    }

    public TextButtonListItem(String title, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this(title, fragmentClass, arguments, false);
    }

    public TextButtonListItem(String title, Class<? extends Fragment> fragmentClass, Bundle arguments, boolean cacheFragment) {
        super(title, id, fragmentClass, arguments, cacheFragment);
    }

    @Override
    public void prepareView(View view) {
        // The superclass binding runs first, so the background and text set after it take
        // precedence.
        super.prepareView(view);
        view.setBackgroundResource(AppContext.getInstance().getImageConfig().getBackgroundResource());
        TextView itemTV = (TextView) view.findViewById(R.id.text);
        if (itemTV != null) {
            itemTV.setText(getData());
        }
    }

}
