/*
 * Draws a GIF Movie in one of three modes: continuous looping while animated is set, a single loop
 * after a click, or otherwise the first frame with staticFrame centred on top. The animated modes
 * keep calling invalidate so that onDraw runs again for the next frame. drawFrame measures play
 * time from startTime.
 */
package b1.mobile.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

public class GifImageView extends ImageView implements View.OnClickListener {
    private Movie movie;
    private int width;
    private int height;
    private Bitmap staticFrame;
    private long startTime;
    private boolean playRequested;
    private boolean animated;

    protected GifImageView(Context context) {
        super(context);
    }

    // Draws the current frame; returns true once a full loop has been played
    private boolean drawFrame(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }

        int duration = movie.duration();
        // A zero duration is treated as one second so the modulo below never divides by zero.
        if (duration == 0) {
            duration = 1000;
        }

        // Position within the loop: for a 2000 ms movie, 2500 ms after the start relTime is 500.
        // The check below then resets startTime and reports a finished loop.
        int relTime = (int) ((now - startTime) % duration);
        movie.setTime(relTime);
        movie.draw(canvas, 0f, 0f);

        if ((now - startTime) >= duration) {
            // 0 means "not started", so the next draw restarts the loop from the current time.
            startTime = 0;
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Acts only when the clicked view has this view's id.
        if (v.getId() == getId()) {
            playRequested = true;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            if (animated) {
                drawFrame(canvas);
            } else if (playRequested) {
                // After a full loop the request is cleared, but invalidate below still runs once
                // more, so the next draw falls through to the static branch.
                if (drawFrame(canvas)) {
                    playRequested = false;
                }
            } else {
                movie.setTime(0);
                movie.draw(canvas, 0f, 0f);

                // Centres the static frame: a 200-pixel-wide view with a 50-pixel frame gives
                // startX 75.
                int startX = (width - staticFrame.getWidth()) / 2;
                int startY = (height - staticFrame.getHeight()) / 2;
                canvas.drawBitmap(staticFrame, startX, startY, null);
                // Returns before invalidate, so the static image is not redrawn over and over.
                return;
            }

            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (movie != null) {
            // When a movie is set, the measured size is replaced by width and height.
            setMeasuredDimension(width, height);
        }
    }
}
