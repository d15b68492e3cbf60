/*
 * TextView meant to float as a hint over another view, with a rounded background in a configurable
 * color. setTarget moves the target into a new FrameLayout at the target's old place in its parent
 * and stacks this view on top of it, centered and initially gone. isShown reports the shown field
 * instead of the framework's visibility check.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.mobile.util.DimensionUtils;

public class HintView extends TextView
{
    private int hintBackgroundColor;
    
    private boolean shown;
    
    private ShapeDrawable background;
    
    private Context context;
    
    private ShapeDrawable getDefaultBackground()
    {
        // Corner radius of 5 dp, given for all four corners as x/y pairs.
        int px = DimensionUtils.dpToPx(5);
        
        float[] radius = new float[] { px, px, px, px, px, px, px, px };
        RoundRectShape shape = new RoundRectShape(radius, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        
        drawable.getPaint().setColor(hintBackgroundColor);
        
        return drawable;
    }
    
	private void setTarget(View target)
	{
        FrameLayout.LayoutParams alertParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		alertParams.gravity = Gravity.CENTER;
		
		ViewGroup layout = (ViewGroup)target.getParent();
		FrameLayout alterLayout = new FrameLayout(context);
		
		// Taking the index before removal keeps the wrapper in the target's place among its
		// siblings.
		int index = layout.indexOfChild(target);
		layout.removeView(target);
		layout.addView(alterLayout, index, alertParams);
		
		alterLayout.addView(target);
		setVisibility(GONE);
		alterLayout.addView(this);
		layout.invalidate();
	}
    
    @Override
    public boolean isShown()
    {
        return shown;
    }

    public void setHintBackgroundColor(int backgroundColor)
    {
        hintBackgroundColor = backgroundColor;
        // The color is baked into the drawable's paint, so the drawable is rebuilt on every color
        // change.
        background = getDefaultBackground();
    }

    protected HintView(Context context)
    {
        super(context);
        this.context = context;
    }
}
