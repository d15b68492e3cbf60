package b1.mobile.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finished strokes are baked into an offscreen bitmap. Each frame then draws that bitmap, the
 * stroke in progress and a cursor circle on top.
 */
public class DrawingView extends View {

    Context context;
    //define the canvas
    private Canvas canvas;
    //setup the drawing and drawing paint
    private Path strokePath;
    private Paint strokePaint;
    //image to draw on the canvas
    private Bitmap bitmap;
    //image paint
    private Paint bitmapPaint;
    //track the characteristics of the Cursor
    private Path cursorPath;
    private Paint cursorPaint;
    private float lastX;
    private float lastY;

    /**
     * Becomes false on any touch-down, even one with no movement. Only clearCanvas sets it back.
     */
    private boolean blankState = true;

    public DrawingView(Context c, AttributeSet attrs) {
        super(c, attrs);
        initPaints(c);
    }

    //setup all of the paints
    private void initPaints(Context context) {

        this.context = context;
        //instantiate a Path and a Paint
        strokePath = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        cursorPaint = new Paint();
        cursorPath = new Path();
        //set the anti-alias property to true so the edges are nice & smooth
        cursorPaint.setAntiAlias(true);
        //set the initial cursor color to blue
        cursorPaint.setColor(Color.BLUE);
        //more cursor paint properties
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeJoin(Paint.Join.MITER);
        cursorPaint.setStrokeWidth(4f);
        //Paint for the stroke
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        //set stroke color to black
        strokePaint.setColor(Color.BLACK);
        //more stroke paint properties
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(12);
    }

    //use this method to set the object values when the user moves during a stroke
    private void onTouchMove(float fingerX, float fingerY) {
        // Moves under 4 px on both axes are ignored. Accepted moves curve to the midpoint. For
        // example, last (0,0) and finger (10,4) give control (0,0) and end (5,2).
        float deltaX = Math.abs(fingerX - lastX);
        float deltaY = Math.abs(fingerY - lastY);
        //check whether movement is large enough to recognize
        if (deltaX >= 4 || deltaY >= 4) {
            //construct stroke
            strokePath.quadTo(lastX, lastY, (fingerX + lastX) / 2, (fingerY + lastY) / 2);
            //set last axis values
            lastX = fingerX;
            lastY = fingerY;
            //build circle Path for the cursor
            cursorPath.reset();
            // The cursor is a circle of radius 30 around the last accepted point.
            cursorPath.addCircle(lastX, lastY, 30, Path.Direction.CW);
        }
    }

    //when the user touches down we need to reset the stroke and move it to the new location
    private void startStroke(float xTouch, float yTouch) {
        strokePath.reset();
        strokePath.moveTo(xTouch, yTouch);
        //set latest axis values
        lastX = xTouch;
        lastY = yTouch;

        blankState = false;
    }

    //when the user releases touch we draw the stroke onto the canvas
    private void finishStroke() {
        //draw line on the Path to the last axis values
        strokePath.lineTo(lastX, lastY);
        //clear the cursor for the next stroke
        cursorPath.reset();
        //draw line with the Canvas
        canvas.drawPath(strokePath, strokePaint);
        //reset the stroke for next time
        strokePath.reset();
    }

    public void clearCanvas() {
        if (canvas != null) {
            // Does nothing before the first size change, since the canvas does not exist yet.
            canvas.drawColor(Color.WHITE);
            invalidate();

            blankState = true;
        }
    }

    public boolean isBlank() {
        return blankState;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    //draw the view
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw the bitmap, then the latest Path of the stroke and cursor
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(strokePath, strokePaint);
        canvas.drawPath(cursorPath, cursorPaint);
    }

    //respond to change in the size of the view
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //create a bitmap for the canvas to draw on
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmap);
        clearCanvas();
    }

    //respond to touch events and send them to the appropriate methods
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(eventX, eventY);
                break;
            case MotionEvent.ACTION_UP:
                finishStroke();
                break;
            // Other actions, such as a cancel or a second pointer, are consumed without a redraw.
            // A pending stroke is then only reset by the next touch-down.
            default:
                return true;
        }
        invalidate();
        // Returning true on down keeps the move and up events of the gesture coming to this view.
        return true;
    }


}
