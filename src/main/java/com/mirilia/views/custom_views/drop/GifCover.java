/*
 * Plays a GIF raw resource once through android.graphics.Movie. loadResource decodes the stream
 * and fits the movie into a 60dp square. Each draw derives a frame time from the uptime elapsed
 * since the first draw and paints that frame scaled and centred on the given point. Once the
 * duration has passed, the frame time holds at the end, so the movie stays on its last frame. When
 * paused, the current frame is redrawn without advancing time.
 */
package com.mirilia.views.custom_views.drop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class GifCover {

    private int resourceId;
    private Movie movie;
    public long startTime;
    private float scale;
    private int scaledWidth;
    private int scaledHeight;
    private Context context;
    private int frameTime = 0;
    private volatile boolean paused = false;

    public GifCover(Context context) {
        if (context instanceof Activity) {
            // Keeps the application context rather than the activity, so the cover holds no
            // reference to the activity.
            this.context = ((Activity) context).getApplication();
        } else {
            this.context = context;
        }
    }

    private void updateFrameTime() {
        long now = android.os.SystemClock.uptimeMillis();
        // A startTime of zero means playback has not begun, so the first draw anchors it.
        // GifCoverThread also reads this public field.
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // A zero duration is treated as one second so that the modulo below never divides by zero.
        if (duration == 0) {
            duration = 1000;
        }

        // Clamping instead of wrapping makes the movie play once; for example, with a 500 ms
        // movie, 800 ms elapsed gives frame time 500.
        if (now - startTime > duration) {
            frameTime = duration;
        } else {
            frameTime = (int) ((now - startTime) % duration);
        }
    }

    private void drawMovieFrame(Canvas canvas,float centerX, float centerY) {

        movie.setTime(frameTime);

        // Save and restore keep the scale from affecting anything drawn on the canvas afterwards.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);
        // The centre point, minus half the scaled size, is divided by scale because the canvas is
        // scaled. For example, centre 100, scaledWidth 90 and scale 0.75 give 73.3, which lands at
        // 55 on screen.
        movie.draw(canvas, (centerX - scaledWidth / 2) / scale,
                (centerY - scaledHeight / 2) / scale);
        canvas.restore();
    }

    public Movie getMovie() {
        return movie;
    }

    public void fitToSize(float maxWidth, float maxHeight) {
        if (movie != null) {
            int width = movie.width();
            int height = movie.height();

            // The larger ratio decides the fit: a 120x60 movie in a 90x90 box gives ratios 1.33
            // and 0.67, so the scale is 0.75 and the result is 90x45.
            scale = 1 / Math.max(((float) width) / ((int) (maxWidth)), ((float) height)
                    / ((int) (maxHeight)));
            scaledWidth = (int) (width * scale);
            scaledHeight = (int) (height * scale);
        }
    }

    public void loadResource(int resourceId) {
        this.resourceId = resourceId;
        InputStream is = context.getResources().openRawResource(resourceId);
        // The stream is closed in finally even when decoding throws.
        try {
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // The movie is already decoded, so a failed close is ignored.
            }
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // On a density-2 screen the box is 120x120 pixels.
        fitToSize(60f*density, 60f*density);
    }

    public void draw(Canvas canvas, float x, float y){

        // Draws nothing while movie is null, either before loadResource or when decoding returned
        // null.
        if(movie != null){
            if(!paused){
                updateFrameTime();
                drawMovieFrame(canvas, x, y);
            } else {
                drawMovieFrame(canvas, x, y);

            }
        }
    }
}
