package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Red count badge that can be pulled away with the finger: while pulled, a narrowing bridge joins
 * it to its place; let go farther than the limit it disappears and tells its FlagDraggedListener,
 * otherwise it springs back.
 */
public class DraggableFlagView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Triangle triangle = new Triangle(this);
    private FlagDraggedListener listener;
    private String text = "";
    private boolean dragging;
    private float dragX;
    private float dragY;

    public DraggableFlagView(Context context) {
        this(context, null);
    }

    public DraggableFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void setOnFlagDraggedListener(FlagDraggedListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** How far the badge may be pulled before it lets go of its place. */
    private float maxDistance() {
        return radius() * 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        if (dragging && triangle.hypotenuse > 0 && triangle.hypotenuse < maxDistance()) {
            // Anchor circle shrinks as the badge moves away; a bridge joins both circles.
            float anchor = (float) (r * (1 - triangle.hypotenuse / maxDistance()));
            canvas.drawCircle(cx, cy, anchor, paint);
            double sin = triangle.deltaY / triangle.hypotenuse;
            double cos = triangle.deltaX / triangle.hypotenuse;
            Path path = new Path();
            path.moveTo((float) (cx - anchor * sin), (float) (cy + anchor * cos));
            path.lineTo((float) (dragX - r * sin), (float) (dragY + r * cos));
            path.lineTo((float) (dragX + r * sin), (float) (dragY - r * cos));
            path.lineTo((float) (cx + anchor * sin), (float) (cy - anchor * cos));
            path.close();
            canvas.drawPath(path, paint);
        }
        float x = dragging ? dragX : cx;
        float y = dragging ? dragY : cy;
        canvas.drawCircle(x, y, r, paint);
        canvas.drawText(text, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // fall through
        case MotionEvent.ACTION_MOVE:
            dragX = event.getX();
            dragY = event.getY();
            triangle.deltaX = dragX - getWidth() / 2f;
            triangle.deltaY = dragY - getHeight() / 2f;
            triangle.hypotenuse = Math.sqrt(triangle.deltaX * triangle.deltaX + triangle.deltaY * triangle.deltaY);
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (event.getAction() == MotionEvent.ACTION_UP && triangle.hypotenuse >= maxDistance()) {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onFlagDragged(this);
                }
            }
            triangle.deltaX = 0;
            triangle.deltaY = 0;
            triangle.hypotenuse = 0;
            invalidate();
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
