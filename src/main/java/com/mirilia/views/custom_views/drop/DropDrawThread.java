/*
 * Renders the shared drop group on its own thread. Each pass locks the surface canvas, clears it,
 * draws the group and posts it, then advances the group inside the surface frame. The loop ends
 * when halt() is called or draw reports nothing active, and then sends message 1 to the handler.
 */
package com.mirilia.views.custom_views.drop;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.SurfaceHolder;

public class DropDrawThread extends Thread implements StartStoppable {

    private SurfaceHolder surfaceHolder;
    private Handler handler;
    private boolean running = false;

    public DropDrawThread(SurfaceHolder surfaceHolder, DropCover cover, Handler handler) {
        this.surfaceHolder = surfaceHolder;
        this.handler = handler;
    }

    @Override
    public void begin() {
        running = true;
        // running is set before start() so that run() does not exit on its first loop test.
        this.start();
    }

    @Override
    public void halt() {
        running = false;
    }

    @Override
    public void run() {

        boolean isActive = true;

        while (running && isActive) {

            Canvas canvas = surfaceHolder.lockCanvas();

            // A null canvas skips the frame, and the loop keeps polling until a canvas is
            // available or running turns false.
            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                isActive = DropController.getGroup().draw(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);

                // Positions are advanced after posting, so the next frame shows the updated state.
                DropController.getGroup().update(surfaceHolder.getSurfaceFrame());
            }
        }
        handler.sendEmptyMessage(1);
    }
}
