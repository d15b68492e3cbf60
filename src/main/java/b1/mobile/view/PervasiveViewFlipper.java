/*
 * ViewFlipper that draws a row of page dots over its bottom edge, blue for the displayed child and
 * gray otherwise. It also picks slide animations that match the direction of navigation.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import b1.service.mobile.android.R;

public class PervasiveViewFlipper extends ViewFlipper
{
    Paint paint = new Paint();

    public PervasiveViewFlipper(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setPersistentDrawingCache(PERSISTENT_ALL_CACHES);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        float x, y;
        float radius;
        // Dots sit 20 px apart, centered: width 400 with 3 children starts at 200 - 30 = 170,
        // giving dots at 170, 190 and 210, 15 px above the bottom.
        x = this.getWidth() / 2 - (this.getChildCount() * 20) / 2;
        y = this.getHeight() - 15;
        radius = 5.0f;
        canvas.save();
        for (int i = 0; i < this.getChildCount(); i++)
        {
            paint.setColor(i == getDisplayedChild() ? Color.BLUE : Color.GRAY);
            canvas.drawCircle(x, y, radius, paint);
            x += 20;
        }
        canvas.restore();
    }

    @Override
    public void showNext()
    {
        // Animations are set before every flip because showNext and showPrevious share the same
        // in/out slots.
        setInAnimation(getContext(), R.anim.slide_in_right);
        setOutAnimation(getContext(), R.anim.slide_out_left);
        super.showNext();
    }

    @Override
    public void showPrevious()
    {
        setInAnimation(getContext(), R.anim.slide_in_left);
        setOutAnimation(getContext(), R.anim.slide_out_right);
        super.showPrevious();
    }
}
