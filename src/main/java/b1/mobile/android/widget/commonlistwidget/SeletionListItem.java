/*
 * Builds a single-text list row from any data object, shown through its toString(). Its
 * constructors choose what a tap does: nothing, a FragmentTarget, a fragment instance, or a detail
 * fragment class with arguments.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;

import b1.service.mobile.android.R;

public class SeletionListItem<T> extends InteractiveListItem<T> {
    /**
     * Default layout for every constructor except the one that takes an explicit layout.
     */
    private static final int id = R.layout.view_text;

    public SeletionListItem(T data)
    {
        super(data,id);
    }

    SeletionListItem(T data,FragmentTarget target)
    {
        super(data,id,target);
    }


    public SeletionListItem(T data,int layout) {
        super(data,layout);
    }

    SeletionListItem(T data,Class<? extends Fragment> detailClass,Bundle args)
    {
        this(data,detailClass,args,false);
    }

    /**
     * needResult is passed on to the base item; the three-argument form passes false.
     */
    SeletionListItem(T data,Class<? extends Fragment> detailClass,Bundle args,boolean needResult)
    {
        super(data,id,detailClass,args,needResult);
    }

    SeletionListItem(T data,Fragment target){

        super(data,id,target);
    }

    @Override
    public void prepareView(View after) {
        super.prepareView(after);

        // Rows built with a custom layout that has no R.id.text view get no text set; when the
        // view exists, data must be non-null because toString() is called on it.
        TextView title = (TextView)after.findViewById(R.id.text);
        if (title != null){
            title.setText(getData().toString());
        }

    }
}
