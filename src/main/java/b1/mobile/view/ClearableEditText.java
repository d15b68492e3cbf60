package b1.mobile.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its end. The button shows while the field has focus and text;
 * tapping it empties the field.
 */
public class ClearableEditText extends EditText
{
    private Drawable clearIcon;

    public ClearableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        updateClearIcon();
    }

    private boolean isClearIconShown()
    {
        return getCompoundDrawables()[2] == clearIcon;
    }

    private void updateClearIcon()
    {
        // The super constructor sets the text before clearIcon exists.
        if (clearIcon == null)
        {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean shown = hasFocus() && isEnabled() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], shown ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A tap that ends on the icon clears the text instead of moving the cursor.
        if (isClearIconShown() && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
        {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
