/*
 * Renders one text string into a list row: the background level is reset to 0, then the string
 * goes into the text view if the layout has one.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;

/**
 * 
 * 通用列表中，简单的标题选项。
 * 
 */
class CommonListTextItem extends TextListItem {

    CommonListTextItem(String text, Fragment fragment) {

        super(text, fragment);
    }

    @Override
    public void prepareView(View view) {

        setViewBackgroundLevel(view, 0);
        TextView textView = view.findViewById(R.id.text);
        if (textView != null) {
            textView.setText(getData());
        }
    }
}
