/*
 * setMovieResource decodes a resource into movie, or falls back to a drawable in still, then asks
 * for a new measure and redraw. onMeasure and onDraw use whichever of the two is set. While a
 * movie plays, onDraw schedules the next frame, so playback runs only on redraws timed from
 * movieStart.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF resource in a loop with android.graphics.Movie; when the resource cannot be read
 * as a movie it is drawn as a still drawable.
 */
public class GifView extends View {
    private Movie movie;
    private Drawable still;
    private long movieStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMovieResource(int resId) {
        // Earlier state is cleared so that an old movie or drawable never outlives the new
        // resource.
        movie = null;
        still = null;
        movieStart = 0;
        try {
            InputStream is = getResources().openRawResource(resId);
            movie = Movie.decodeStream(is);
            is.close();
        } catch (Exception e) {
            movie = null;
        }
        // A decode that throws, returns null or reports zero width counts as a failure.
        if (movie == null || movie.width() <= 0) {
            movie = null;
            still = getResources().getDrawable(resId);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = movie != null ? movie.width() : still != null ? still.getIntrinsicWidth() : 0;
        int h = movie != null ? movie.height() : still != null ? still.getIntrinsicHeight() : 0;
        // Math.max turns the -1 that drawables without an intrinsic size report into 0.
        setMeasuredDimension(resolveSize(Math.max(w, 0), widthMeasureSpec), resolveSize(Math.max(h, 0), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            // 0 marks "not started", and the first drawn frame fixes the start time.
            if (movieStart == 0) {
                movieStart = now;
            }
            // The 1000 ms fallback keeps the modulo from dividing by zero; with 2500 ms elapsed
            // and a duration of 1000, the frame time is 500.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) ((now - movieStart) % duration));
            // The movie is stretched to fill the view: a 100x50 movie in a 200x200 view is scaled
            // by 2 and 4.
            float sx = (float) getWidth() / movie.width();
            float sy = (float) getHeight() / movie.height();
            canvas.save();
            canvas.scale(sx, sy);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (still != null) {
            still.setBounds(0, 0, getWidth(), getHeight());
            still.draw(canvas);
        }
    }
}
