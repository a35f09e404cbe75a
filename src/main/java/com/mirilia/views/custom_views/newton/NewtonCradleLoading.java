package com.mirilia.views.custom_views.newton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading animation of a Newton's cradle: five balls in a row, the outer ones swinging out in
 * turn. It animates for as long as it is shown.
 */
public class NewtonCradleLoading extends View {

    private static final int BALLS = 5;
    private static final long SWING_MILLIS = 600;
    private static final float MAX_ANGLE = 30f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long startTime = SystemClock.uptimeMillis();

    public NewtonCradleLoading(Context context) {
        this(context, null);
    }

    public NewtonCradleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF5F9BEF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = Math.min(width / (BALLS * 2f + 4), height / 3f);
        float string = height - radius * 2;
        float top = getPaddingTop();
        float left = getPaddingLeft() + (width - BALLS * radius * 2) / 2f + radius;
        // One swing of the first ball out and back, then of the last one, then again.
        long phase = (SystemClock.uptimeMillis() - startTime) % (SWING_MILLIS * 2);
        float fraction = (phase % SWING_MILLIS) / (float) SWING_MILLIS;
        float angle = (float) Math.sin(Math.PI * fraction) * MAX_ANGLE;
        boolean firstSwings = phase < SWING_MILLIS;
        for (int i = 0; i < BALLS; i++) {
            float pivotX = left + i * radius * 2;
            float a = 0;
            if (i == 0 && firstSwings) {
                a = angle;
            } else if (i == BALLS - 1 && !firstSwings) {
                a = -angle;
            }
            double rad = Math.toRadians(a);
            float x = pivotX - (float) Math.sin(rad) * string;
            float y = top + (float) Math.cos(rad) * string;
            canvas.drawLine(pivotX, top, x, y, paint);
            canvas.drawCircle(x, y, radius, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
