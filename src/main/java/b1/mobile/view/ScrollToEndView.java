/*
 * ScrollView that calls a listener whenever a scroll leaves the bottom of its last child within 10
 * px of the viewport's bottom.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollToEndView extends ScrollView
{
    private ScrollEndListener listener = null;

    public ScrollToEndView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(getChildCount() - 1);
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        // Fires on every scroll step inside that band, so the listener may run repeatedly: bottom
        // 2000, height 800, scrollY 1195 gives 5.
        if (diff < 10)
        {
            if (listener != null)
            {
                listener.onScrollEnd();
            }
        }
    }

    public void setListener(ScrollEndListener listener)
    {
        this.listener = listener;
    }

    public interface ScrollEndListener
    {
        void onScrollEnd();
    }
}
