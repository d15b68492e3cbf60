/*
 * Builds a single-text row from a String, with the text set on R.id.text at each bind. The
 * constructors only choose what a tap does (none, a FragmentTarget, a fragment, or a detail class
 * with arguments), and the base GroupListItem carries that choice.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.grouplist.GroupListItem;

import b1.service.mobile.android.R;

public class TextListItem extends GroupListItem<String> {
    private static final int id = R.layout.text_list_item;

    public TextListItem(String data)
    {
        super(data,id);
    }

    public TextListItem(String data,FragmentTarget target)
    {
        super(data,id,target);
    }

    public TextListItem(String data,Class<? extends Fragment> detailClass,Bundle args)
    {
        // Opens the detail class without waiting for a result (needResult false).
        this(data,detailClass,args,false);
    }

    public TextListItem(String data,Class<? extends Fragment> detailClass,Bundle args,boolean needResult)
    {
        super(data,id,detailClass,args,needResult);
    }

    /**
     * Uses the given fragment as the tap target.
     */
    public TextListItem(String data,Fragment target){

        super(data,id,target);
    }

    @Override
    public void prepareView(View after) {
        super.prepareView(after);
        TextView title = (TextView)after.findViewById(R.id.text);
        if (title != null){
            // The layout must contain R.id.text; otherwise the row is left without text.
            title.setText(getData());
        }

    }
}
