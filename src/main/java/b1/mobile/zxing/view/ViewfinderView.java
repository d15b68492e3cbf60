package b1.mobile.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: a dark mask with a clear frame in the middle, where the code is
 * to be held, and a hint text below the frame. While paused nothing is drawn.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Rect frame = new Rect();

    private String text;

    private boolean drawing = true;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    public void pauseDrawing() {
        drawing = false;
        invalidate();
    }

    public void resumeDrawing() {
        drawing = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawing) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The frame takes three quarters of the width and is half as high as wide.
        int frameWidth = width * 3 / 4;
        int frameHeight = frameWidth / 2;
        frame.set((width - frameWidth) / 2, (height - frameHeight) / 2,
                (width + frameWidth) / 2, (height + frameHeight) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);

        if (text != null) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, width / 2f, frame.bottom + 2 * paint.getTextSize(), paint);
        }
    }
}
