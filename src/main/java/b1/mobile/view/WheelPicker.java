/*
 * Draws a list of strings as a vertical wheel and lets a drag change the selection. The state is
 * selectedPosition plus dragOffset: onDraw places row i at the centre plus i row heights plus the
 * offset, and onTouchEvent moves the offset, stepping selectedPosition each time it passes half a
 * row. Measuring, drawing and touch all use getItemHeight. setData resets both selection and
 * offset, while the other setters only redraw or relayout.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. The selected item sits in the middle row; dragging turns the
 * wheel row by row, and on release it settles on the selected row.
 */
public class WheelPicker extends View
{
    private List<String> data = new ArrayList<String>();

    /**
     * This is the data index drawn in the centre row; setData sets it to 0, also for an empty
     * list.
     */
    private int selectedPosition = 0;

    /**
     * getItemHeight divides by this value, so it must be positive.
     */
    private int visibleItemCount = 3;

    /**
     * When set, positionAt wraps past either end, so a drag never reaches a stop.
     */
    private boolean cyclic = false;

    private boolean curved = false;

    private boolean indicator = false;

    private int indicatorColor = Color.GRAY;

    private int itemTextColor = Color.GRAY;

    private int selectedItemTextColor = Color.BLACK;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * How far the rows are dragged from their resting place, in pixels; at most half a row.
     */
    private float dragOffset = 0;

    private float lastY;

    public WheelPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setData(List<String> data)
    {
        // The caller's list is held, not copied, so later changes to it appear on the next redraw.
        this.data = data;
        selectedPosition = 0;
        dragOffset = 0;
        invalidate();
    }

    /**
     * A position outside the data keeps the current selection.
     */
    public void setSelectedItemPosition(int position)
    {
        if (position >= 0 && position < data.size())
        {
            selectedPosition = position;
            invalidate();
        }
    }

    public int getCurrentItemPosition()
    {
        return selectedPosition;
    }

    public void setCyclic(boolean cyclic)
    {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * A curved wheel flattens the rows toward its top and bottom edges.
     */
    public void setCurved(boolean curved)
    {
        this.curved = curved;
        invalidate();
    }

    /**
     * The indicator is a pair of lines above and below the selected row.
     */
    public void setIndicator(boolean indicator)
    {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor)
    {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setItemTextColor(int itemTextColor)
    {
        this.itemTextColor = itemTextColor;
        invalidate();
    }

    public void setSelectedItemTextColor(int selectedItemTextColor)
    {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    public void setVisibleItemCount(int visibleItemCount)
    {
        this.visibleItemCount = visibleItemCount;
        requestLayout();
        invalidate();
    }

    private float getItemHeight()
    {
        // For example, a 300 px high view showing 3 rows gives 100 px rows.
        return getHeight() / (float) visibleItemCount;
    }

    /**
     * The position delta rows away from the selection, or -1 past either end of a wheel that is
     * not cyclic.
     */
    private int positionAt(int delta)
    {
        int position = selectedPosition + delta;
        if (cyclic)
        {
            // The double modulo maps negative positions into range; with 5 items, -1 gives ((-1 %
            // 5) + 5) % 5 = 4. Callers check that the list is non-empty first, since a size of 0
            // would divide by zero.
            return ((position % data.size()) + data.size()) % data.size();
        }
        return (position < 0 || position >= data.size()) ? -1 : position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Each row is twice the text height.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int rowHeight = (int) Math.ceil((metrics.descent - metrics.ascent) * 2);
        // Padding is added to the wanted height, but getItemHeight divides the full height,
        // padding included.
        int height = resolveSize(rowHeight * visibleItemCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // One extra row beyond each edge is drawn, so rows sliding in during a drag are already
        // there. With 3 visible rows, half is 2 and i runs from -2 to 2.
        int half = visibleItemCount / 2 + 1;

        if (!data.isEmpty())
        {
            for (int i = -half; i <= half; i++)
            {
                int position = positionAt(i);
                if (position < 0)
                {
                    continue;
                }
                float y = centerY + i * itemHeight + dragOffset;
                // The colour follows the row's current place, not selectedPosition, so during a
                // drag the row inside the centre band is the highlighted one.
                paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? selectedItemTextColor : itemTextColor);
                canvas.save();
                if (curved)
                {
                    // Distance is a fraction of half * itemHeight, capped at 1, and its cosine
                    // squashes the row around its centre. For example, one row away with half = 2
                    // gives 0.5 and a scale of cos(π/4), about 0.71.
                    float distance = Math.min(Math.abs(y - centerY) / (half * itemHeight), 1f);
                    canvas.scale(1f, (float) Math.cos(distance * Math.PI / 2), centerX, y);
                }
                // Ascent is negative, so subtracting (descent + ascent) / 2 centres the glyphs on
                // y.
                canvas.drawText(data.get(position), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
                canvas.restore();
            }
        }

        if (indicator)
        {
            paint.setColor(indicatorColor);
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // With no data, no drag starts, so positionAt never runs on an empty list.
        if (data.isEmpty())
        {
            return super.onTouchEvent(event);
        }
        float itemHeight = getItemHeight();
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parent scroll containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings earlier items to the middle, dragging up later ones.
                while (dragOffset > itemHeight / 2)
                {
                    // Each pass selects the previous row and takes a full row off the offset. With
                    // 100 px rows, a 130 px drag selects one item earlier and leaves 30 px.
                    int position = positionAt(-1);
                    if (position < 0)
                    {
                        // At the first item of a non-cyclic wheel, the offset is clamped at half a
                        // row and the wheel stops.
                        dragOffset = itemHeight / 2;
                        break;
                    }
                    selectedPosition = position;
                    dragOffset -= itemHeight;
                }
                while (dragOffset < -itemHeight / 2)
                {
                    int position = positionAt(1);
                    if (position < 0)
                    {
                        dragOffset = -itemHeight / 2;
                        break;
                    }
                    selectedPosition = position;
                    dragOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The selection already changed during the moves, so release only snaps the offset
                // back to rest.
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
