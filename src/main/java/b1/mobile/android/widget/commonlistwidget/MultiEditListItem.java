/*
 * Multi-line editor row for one text field of a business object, using the multi-line value
 * layout. Each bind reloads the field, swaps the text watcher stored in the view tag for this
 * row's watcher, and fills the editor with the value using newline-only line breaks.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import core.mobile.android.IDataChangeListener;
import model.BusinessObject;

import java.lang.reflect.Field;

import b1.service.mobile.android.R;

public class MultiEditListItem extends MBOFieldEditListItem {

    private static final int LAYOUT = R.layout.muti_edit_value;
    public EditText editText;

    public MultiEditListItem(BusinessObject mbo, Field field, IDataChangeListener listener, Fragment fragment) {

        super(LAYOUT, mbo, field, listener, fragment);
    }

    @Override
    public void prepareView(View view) {

        refreshValue();

        super.prepareView(view);

        editText = view.findViewById(R.id.textEditValue);

        // Detach the watcher left on a recycled view
        Object tag = view.getTag();
        if (tag != null && tag instanceof TextWatcher) {
            editText.setOnFocusChangeListener(null);
            editText.removeTextChangedListener((TextWatcher) tag);
        }

        if (editText != null) {
            String text = value == null ? "" : value;
            editText.setText("");
            // Carriage-return line breaks become plain newlines, e.g. a\r\nb and a\rb both become
            // a\nb; clearing with setText first makes append replace the old content.
            editText.append(text == null ? text : text.replace("\r\n", "\n").replace("\r", "\n"));
            editText.setSingleLine(false);
            editText.setGravity(Gravity.START | Gravity.TOP);
        }
        editText.addTextChangedListener(watcher);
        // Storing the watcher as the tag lets the next bind of this recycled view find and remove
        // it.
        view.setTag(watcher);
    }
}
