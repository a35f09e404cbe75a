/*
 * Draws a translucent white circle that grows from a touch point. start records the point,
 * computes a target radius and schedules a redraw. Each dispatchDraw while running draws the
 * circle, then grows it by stepSize and schedules the next frame after 1 ms until the radius
 * reaches the target. From then on, each draw calls the DismissCallback's onDismiss until reset
 * clears the state. onSizeChanged supplies the size that computeRadius needs.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

public class DiffusionView extends View {

	private int viewWidth;
	private int viewHeight;
	private int left;
	private int top;
	//Starting point of the diffusion
	private int touchX;
	private int touchY;
	private boolean running;
	private int currentRadius;
	private int targetRadius;
	private Paint ripplePaint;
	private Paint backgroundPaint;
	/**
	 * Pixels added per frame.
	 */
	private static int stepSize = 100;
	/**
	 * Static: each construction overwrites it for all instances.
	 */
	private static int longPressTimeout;
	
	private long startTime = 0L;

	public DiffusionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}

	private void initPaints() {
		ripplePaint = new Paint();
		backgroundPaint = new Paint();
		// Alpha 0x1e gives a faint white.
		ripplePaint.setColor(Color.argb(0x1e, 255, 255, 255));
		backgroundPaint.setColor(getResources().getColor(android.R.color.transparent));
	}

	private void computeRadius() {
		// Only the longer side counts. Example: width 1000, height 500: touchX 200 gives 800, and
		// touchX 700 gives 500+700 = 1200.
		if (viewWidth > viewHeight) {
			if (touchX < viewWidth/2) {
				targetRadius = viewWidth-touchX;
			} else {
				targetRadius = (viewWidth/2)+touchX;
			}
		} else {
			if (touchY < viewHeight/2) {
				targetRadius = viewHeight-touchY;
			} else {
				targetRadius = (viewHeight/2)+touchY;
			}
		}
	}

	/**
	 * reset the diffusion parameters
	 */
	public void reset() {
		this.startTime = 0L;
		running = false;
		currentRadius = 0;
		postInvalidate();
	}

	/**
	 * start the diffusion
	 * @param x Touch starting point,x
	 * @param y Touch starting point,y
	 */
	public void start(float x, float y) {
		// startTime is taken only on the first start after construction or reset.
		if (0L==this.startTime) {
			startTime = SystemClock.elapsedRealtime();
		}
		touchX = (int)x;
		touchY = (int)y;
		computeRadius();
		running = true;
		// Redraws after 1 ms; the growth loop continues from dispatchDraw.
		postInvalidateDelayed(1L);
	}


	private DismissCallback listener;

	public void setListener(DismissCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (running) {
			// left and top are never assigned here, so this transparent fill covers (0,0) to the
			// view size.
			canvas.drawRect(left, top, left+viewWidth, top+viewHeight, backgroundPaint);
			canvas.save();
			canvas.drawCircle(touchX, touchY, currentRadius, ripplePaint);
			canvas.restore();
			if (currentRadius < targetRadius) {
				postInvalidateDelayed(1L, left, top, left+viewWidth, top+viewHeight);
				// Growth happens after drawing. With target 850, radii 0 to 800 are drawn, then
				// 900 is drawn and the loop stops, so the last frame can overshoot by up to one
				// step.
				currentRadius += stepSize;
			} else {
				if (listener!=null) {
					listener.onDismiss();
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}
}
