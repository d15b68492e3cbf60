/*
 * ImageView that, on each drawable state change, tints itself with the color the
 * primary_icon_color state list picks for the current state, falling back to blue_light when no
 * state matches.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import b1.service.mobile.android.R;

public class ImageViewWithState extends ImageView
{
    public ImageViewWithState(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        setColorFilter(
                getResources().getColorStateList(R.color.primary_icon_color)
                        .getColorForState(getDrawableState(), getResources().getColor(R.color.blue_light)));
        invalidate();
    }
}
