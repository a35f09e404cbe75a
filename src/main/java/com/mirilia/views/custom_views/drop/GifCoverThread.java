/*
 * Draws a GifCover at a fixed point on its own thread, clearing the surface before each frame. The
 * resource is decoded in the constructor on the calling thread. The loop halts itself once the
 * movie has played past its duration, and after the loop ends it sends message 1 to the handler.
 */
package com.mirilia.views.custom_views.drop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.SurfaceHolder;

public class GifCoverThread extends Thread implements StartStoppable {

    public GifCover cover;

    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private boolean running = false;

    private float coverX = 0;
    private float coverY = 0;

    public GifCoverThread(float coverX, float coverY, SurfaceHolder surfaceHolder, Context context,
                          int resourceId, Handler handler) {
        this.surfaceHolder = surfaceHolder;
        this.handler = handler;
        cover = new GifCover(context);
        cover.loadResource(resourceId);

        this.coverX = coverX;
        this.coverY = coverY;
    }

    @Override
    public void begin() {
        running = true;
        // running is set before start() so that run() enters its loop.
        this.start();
    }

    @Override
    public void halt() {
        running = false;
    }

    @Override
    public void run() {

        System.nanoTime();

        DropController.getGroup();

        while (running) {

            Canvas canvas = surfaceHolder.lockCanvas();

            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                long now = android.os.SystemClock.uptimeMillis();

                // This is skipped until the first draw sets startTime. The check uses the movie's
                // raw duration, so a zero-duration movie stops on the frame after its first draw.
                if(cover.startTime != 0 && now - cover.startTime > cover.getMovie().duration()){
                    // The loop still draws this frame and exits at the next test.
                    this.halt();
                }
                cover.draw(canvas, coverX, coverY);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        handler.sendEmptyMessage(1);
    }
}
