/*
 * Models one square particle that moves by (dx, dy) on each step, fades its alpha by 4 per step,
 * and dies (state 1) once alpha would drop to zero or below, or once frameCount reaches the shared
 * maxFrames. bounce reflects the velocity off a rectangle's edges and then steps. maxFrames is
 * static, and every constructor call sets it back to 100, so setMaxFrames only takes effect for
 * drops created before the call.
 */
package com.mirilia.views.custom_views.drop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Drop {

    private float x;
    private float y;
    private float width;
    private float height;
    private double dx;
    private double dy;
    private int state;
    private int color;
    public static int maxFrames;
    private int frameCount;
    private Paint paint;

    public Drop(int x, int y) {

        this.x = x;
        this.y = y;

        state = 0;

        width = Drop.randomInt(1, 5);
        height = width;

        Drop.maxFrames = 100;
        frameCount = 0;

        // Each component is uniform in [-10, 10); a speed above 10 is cut by 0.7, e.g. dx 9, dy 8
        // gives mag 145, so the speed drops from about 12.0 to 8.4.
        dx = Drop.randomDouble(0, 20) - 10;
        dy = Drop.randomDouble(0, 20) - 10;

        double mag = dx * dx + dy * dy;

        if (mag > 100) {
            dx *= .7;
            dy *= .7;
        }

        color = Color.argb(255, Drop.randomInt(0, 255), Drop.randomInt(0, 255), Drop.randomInt(0, 255));

        paint = new Paint();
        paint.setColor(color);
    }

    static double randomDouble(double min, double max) {
        return min + Math.random() * (max - min);
    }

    static int randomInt(int min, int max) {
        // The +1 makes max inclusive: randomInt(0, 255) truncates values in [0, 256) to 0..255.
        return (int) (min + Math.random() * (max - min + 1));
    }

    public static void setMaxFrames(int maxFrames) {
        Drop.maxFrames = maxFrames;
    }

    public void draw(Canvas canvas){

        paint.setColor(color);
        canvas.drawRect(x,y,x+width,y+height, paint);
    }

    public void bounce(Rect rect){
        if (this.isAlive()) {
            // Reflects when the left edge touches rect.left or the right edge reaches rect.right;
            // dead drops skip this but step() still runs and does nothing for them.
            if (this.x <= rect.left || this.x >= rect.right - this.width) {
                this.dx *= -1;
            }
            if (this.y <= rect.top || this.y >= rect.bottom - this.height) {
                this.dy *= -1;
            }
        }
        this.step();
    }

    public boolean isAlive(){
        return (state == 0);
    }

    public void step(){

        if (state != 1) {
            this.x += this.dx;
            this.y += this.dy;

            // Extracts the alpha byte. Starting from 255, the 63rd step leaves alpha 3 with
            // frameCount 63 and the 64th gives -1, so the default limit of 100 is never reached.
            int alpha = (this.color >>> 24) - 4;

            if (alpha <= 0) {
                this.state = 1;
            } else {
                // Keeps the RGB bits and writes the new alpha into the top byte, so draw() sees
                // the faded colour.
                this.color = (this.color & 0x00FFFFFF) + (alpha << 24);
                this.paint.setAlpha(alpha);
                this.frameCount++;
            }

            if (this.frameCount >= Drop.maxFrames) {
                this.state = 1;
            }
        }
    }
}
