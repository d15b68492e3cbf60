/*
 * ListView that draws a vertical column of section labels, centered vertically, near its right
 * edge, or its left edge under a right-to-left default locale. Touching a label jumps the list to
 * that section's first row. Labels come from the adapter when it implements SectionIndexer. Each
 * label occupies a square cell 20 dp tall placed 10 dp from the edge, and the column's rectangle
 * is recomputed on size changes and before each draw of the index.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.Locale;

public class QuickIndexListView extends ListView {

    private float density;
    private float scaledDensity;
    /**
     * Width of the label measured last during drawing; isInIndex uses it for the horizontal touch
     * band, and it is 0 until the first draw.
     */
    float measuredWidth = 0;
    private boolean enabled = true;
    private int indexVisibility = ListView.VISIBLE;


    private RectF indexRect;
    private SectionIndexer indexer;
    private String[] sections;

    private Paint paint;

    private float margin;

    private float textSize;

    private float itemHeight;

    public QuickIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void updateIndexRect()
    {
        if (sections == null || sections.length == 0)
            return;

        float index_height = itemHeight * sections.length;


        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
        {
            // Example: height 1000 px, density 2 (cell 40, margin 20), 5 sections: the column
            // spans 200 px, from y 400 to 600; left-to-right with width 720 it runs from x 660 to
            // 700.
            indexRect = new RectF(
                    margin,
                    (this.getHeight() - index_height) / 2,
                    margin + itemHeight,
                    this.getHeight() - (this.getHeight() - index_height) / 2);
        }
        else {
            indexRect = new RectF(
                    this.getWidth() - margin - itemHeight,
                    (this.getHeight() - index_height) / 2,
                    this.getWidth() - margin,
                    this.getHeight() - (this.getHeight() - index_height) / 2);
        }
    }

    private void drawIndex(Canvas canvas)
    {
        if (sections == null || indexVisibility != VISIBLE)
        {
            return;
        }

        updateIndexRect();

        for (int i = 0; i < sections.length; i++)
        {
            measuredWidth = paint.measureText(sections[i]);

            float asc_desc_height = paint.descent()- paint.ascent()+2;

            float left = (itemHeight - measuredWidth) / 2;

            // Centers the text in its cell; ascent is negative, so subtracting it moves the
            // baseline down from the cell's top padding.
            float top = itemHeight * i + (itemHeight -asc_desc_height )/ 2 - paint.ascent();

            canvas.drawText(sections[i],
                    indexRect.left + left,
                    indexRect.top + top,
                    paint);
        }
    }
    public int getSectionIndex(float x, float y)
    {
        // Cell under y, truncated: y 470 with top 400 and cell 40 gives 70 / 40 = 1.75, section 1.
        return (int)((y - indexRect.top) / itemHeight);
    }

    public void init()
    {
        density = getContext().getResources().getDisplayMetrics().density;
        scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;

        margin = 10 * density;
        itemHeight = 20 * density;
        textSize = 12 * scaledDensity;

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the list so labels sit on top of rows.
        drawIndex(canvas);
    }

    public boolean isInIndex(float x, float y)
    {
        float drawStart;
        float drawEnd;

        if(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
        {
            drawStart = margin+((itemHeight - measuredWidth)/2);
            drawEnd = margin+((itemHeight - measuredWidth)/2)+measuredWidth;
        }
        else {
            drawStart =  this.getWidth() - measuredWidth - (itemHeight - measuredWidth) / 2 - margin;
            drawEnd = this.getWidth()-((itemHeight - measuredWidth)/2)-margin;
        }

        // Comparisons are strict, so touches exactly on the column's edges don't count; nothing
        // counts until a rectangle exists.
        if(indexRect != null && x > drawStart && y > indexRect.top && y < indexRect.bottom && x < drawEnd)
            return true;

        return false;
    }

    public void setIndexer(ListAdapter adapter)
    {
        if(adapter instanceof SectionIndexer)
        {
            indexer = (SectionIndexer)adapter;
            // getSections must return an actual String[] or this cast throws ClassCastException;
            // an adapter that is not a SectionIndexer leaves earlier sections in place.
            sections = (String[])indexer.getSections();
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateIndexRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                // Only down, move and up events inside the column are consumed; other actions and
                // touches elsewhere fall through to normal list handling.
                if (isInIndex(ev.getX(), ev.getY()))
                {
                    if (!enabled)
                        return super.onTouchEvent(ev);

                    int section = getSectionIndex(ev.getX(), ev.getY());

                    setSelection(indexer.getPositionForSection(section));

                    return true;
                }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setIndexer(adapter);
    }

    public void setIndexVisibility(int visibility)
    {
        indexVisibility = visibility;
        invalidate();
    }
}
