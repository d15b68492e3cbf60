/*
 * Horizontal three-pane layout whose first three children are captured after inflation. hide
 * slides all three panes left by the first pane's width over 500 ms while animating the second
 * pane's width toward the first pane's width. restore slides them back and widens the pane again
 * using the widths hide recorded, so hide must run first. ObjectAnimator drives the width through
 * setSecondViewWidth, which it finds from the "secondViewWidth" property name.
 */
package b1.mobile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PanelLayout extends LinearLayout
{
    private View firstView;

    private View secondView;

    private View thirdView;

    private int firstWidth;
    
    private int lastWidth;

    private int secondWidth;

    /**
     * Pins a pane to a fixed pixel width with weight 0 so weighted layout stops redistributing
     * space while panes move; the params object is changed in place.
     */
    private void setWidthNoWeight(View view, int width)
    {
        LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.width = width;
        lp.weight = 0;
    }

    private void animateViews(int offset, View... views)
    {
        for (final View v : views)
        {
            // Each view renders through a hardware layer only while its slide runs.
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // translationXBy accumulates, so hide's negative offset and restore's positive one
            // cancel out.
            v.animate().translationXBy(offset).setDuration(500).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    v.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
        }
    }
    
    public void hide()
    {
        if (firstWidth == -1)
        {
            firstWidth = firstView.getWidth();
            secondWidth = secondView.getWidth();
            lastWidth = secondView.getWidth();
        }
        else
        {
            firstWidth = firstView.getWidth();
            secondWidth = thirdView.getWidth();
            lastWidth = thirdView.getWidth();
        }
        
        setWidthNoWeight(firstView, firstWidth);
        setWidthNoWeight(secondView, firstWidth);
        setWidthNoWeight(thirdView, secondWidth);
        requestLayout();

        // With a 300 px first pane, every pane slides 300 px left, pushing the first one off
        // screen.
        animateViews(-1 * firstWidth, firstView, secondView, thirdView);

        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "secondViewWidth", secondWidth, firstWidth);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    public void restore() // show
    {
        setSecondViewWidth(lastWidth);
        animateViews(firstWidth, firstView, secondView, thirdView);
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "secondViewWidth", firstWidth, secondWidth);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    public View getFirstView()
    {
        return firstView;
    }

    public View getSecondView()
    {
        return secondView;
    }

    public View getThirdView()
    {
        return thirdView;
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        firstView = getChildAt(0);
        secondView = getChildAt(1);
        thirdView = getChildAt(2);
    }

    /**
     * The name and int parameter must stay as they are for the ObjectAnimator property to resolve.
     */
    public void setSecondViewWidth(int width)
    {
        secondView.getLayoutParams().width = width;
        requestLayout();
    }

    protected PanelLayout()
    {
        super(null);
    }

    public PanelLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
