/*
 * EditText that records every watcher added through addTextChangedListener, so clearTextWatchers
 * can detach them all without callers holding references.
 */
package b1.mobile.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class ExtendedEditText extends EditText
{
    private ArrayList<TextWatcher> watchers = null;

    public ExtendedEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void clearTextWatchers()
    {
        if (watchers != null)
        {
            for (TextWatcher watcher : watchers)
            {
                super.removeTextChangedListener(watcher);
            }
            
            watchers.clear();
            watchers = null;
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher)
    {
        if (watchers == null)
        {
            watchers = new ArrayList<>();
        }

        // Duplicates are kept, one entry per add.
        watchers.add(watcher);

        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher)
    {
        if (watchers !=  null)
        {
            int index = watchers.indexOf(watcher);
            if (index >= 0)
            {
                // Removes only the first matching entry; the platform removal below runs whether
                // or not the watcher was tracked.
                watchers.remove(index);
            }
        }

        super.removeTextChangedListener(watcher);
    }
}
