/*
 * TextView that paints a circular progress indicator over its text: an optional full background
 * circle, a translucent secondary arc and the main arc, both arcs starting at the top. The
 * constructor reads XML attributes after initPaints has built the paints and defaults.
 * onSizeChanged fits the arc rectangle to the view, and setProgress clamps the value and requests
 * a redraw. A handler can step progress upward in increments, and a Timer lives from attach to
 * detach.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.mirilia.R;

import java.util.Timer;

public class RoundProgressBar extends TextView {

	private Paint outlinePaint;
	private Paint progressPaint;
	private Paint secondaryPaint;
	private Paint backgroundPaint;
	
	/**
	 * max bounds progress and divides it in onDraw; defaultMax keeps the constructed value so the
	 * handler can restore max after a stepped run.
	 */
	int max,defaultMax;
	private int progress;
	private int secondaryProgress;
	private int offset;
	private int strokeWidth;
	private int color;	
	
	private int startAngle; 
	
	private boolean filled; 
	private boolean showBackground;
	private RectF arcBounds;
	
	private Timer timer;
	ProgressTimerTask progressTask;
	boolean animating;
	Handler handler;
	private int animationSteps;
	float currentValue,stepValue;
	
	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Must run first: it creates the paints that the attribute code below restyles, and sets
		// defaults that the attributes then override.
		initPaints();
        
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		
        // Attributes are read by position in the RoundProgressBar styleable array, so these
        // indexes must follow its declared order.
        max = a.getInt(0, 100);
        defaultMax = max;
        
        filled = a.getBoolean(1, true);
        if(!filled) {
        	progressPaint.setStyle(Style.STROKE);
        	secondaryPaint.setStyle(Style.STROKE);
        	backgroundPaint.setStyle(Style.STROKE);
        }

        offset = a.getInt(5, 0);
        showBackground = a.getBoolean(4, true);
        strokeWidth = a.getInt(2, 10);
        // A filled pie needs no stroke, so any width read from XML is dropped.
        if(filled == true) {
        	strokeWidth = 0;
        }
        
        progressPaint.setStrokeWidth(strokeWidth);
        secondaryPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);
        
        color = a.getColor(3, 0xFFFFCC00);        
        progressPaint.setColor(color);
        int alpha = 0x66; 
        // Keeps the RGB of the main color and sets alpha to 0x66; for example 0xFFFFCC00 becomes
        // 0x66FFCC00.
        int trackColor = (alpha << 24) | (color & 0x00ffffff);
        secondaryPaint.setColor(trackColor);
        
        a.recycle();
	}
	
	private void initPaints() {
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Style.STROKE); 
		outlinePaint.setStrokeWidth(strokeWidth); //0 width for fill
		strokeWidth = 0;
		color = 0xFFFFCC00;
		
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Style.FILL);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(color);
        
        secondaryPaint = new Paint();
		secondaryPaint.setAntiAlias(true); 
		secondaryPaint.setStyle(Style.FILL);
        secondaryPaint.setStrokeWidth(strokeWidth);
        int alpha = 0x66; 
        int trackColor = (alpha << 24) | (color & 0x00ffffff);
        secondaryPaint.setColor(trackColor);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Style.FILL);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.GRAY);
        
        startAngle = -90;
        progress = 0;
        max = 100;
        defaultMax = 100;
        filled = true;
        showBackground = true;
        offset = 0;
        secondaryProgress = 0;
        arcBounds = new RectF(0,0,0,0);
        animationSteps = 25;
        currentValue = 0;
        stepValue = 0;
        animating = false;

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0x100) {
					if(animating) {
						// Accumulates in a float so fractional steps add up; setProgress clamps
						// what is shown, but the stop test uses the raw sum, e.g. with max 100, 98
						// plus 4 gives 102, shown as 100, and ends the run.
						float value = RoundProgressBar.this.currentValue + stepValue;
						RoundProgressBar.this.currentValue = value;
						RoundProgressBar.this.setProgress((int)value);
						if(value > RoundProgressBar.this.max) {
							animating = false;
							max = defaultMax;
							if(progressTask != null) {
								progressTask.cancel();
								progressTask = null;
							}
						}
					}
				}
			}
		};
	}
	
	/**
	 * Clamps into 0..max before invalidating, so onDraw never sweeps below zero or past a full
	 * circle.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		if (this.progress < 0) {
			this.progress = 0;
		}
		if (this.progress > max) {
			this.progress = max;
		}
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas); 

		if(showBackground) {
			// useCenter follows filled, so a filled bar draws pie wedges and an unfilled one draws
			// ring segments.
			canvas.drawArc(arcBounds, 0, 360, filled, backgroundPaint); 
		}

		float secondaryRoundedness = (float)this.secondaryProgress / (float)max;
		float secondaryPosition = 360 * secondaryRoundedness;
		canvas.drawArc(arcBounds, this.startAngle, secondaryPosition, filled, secondaryPaint);
		
		// Sweep is a fraction of 360 degrees: progress 25 of max 100 gives 90 degrees, from the
		// top (-90) round to the right side. Drawn last, it covers the secondary arc.
		float roundedness = (float)this.progress / (float)max;
		float position = 360 * roundedness; 
		canvas.drawArc(arcBounds, this.startAngle, position, filled, progressPaint);	
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Created on attach and cancelled on detach, which ends the timer's thread when the view
		// leaves the window.
		if (timer == null) {
			timer = new Timer();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		Log.i("", "W = " + w + ", H = " + h);
		// A non-zero offset replaces padding as the inset. Half the stroke width is added either
		// way because strokes are centred on the path; 200x200 with stroke 10 and no padding gives
		// 5,5 to 195,195.
		if (this.offset != 0) { 
			arcBounds.set(0 + strokeWidth/2 + offset, 0 + strokeWidth/2 + offset,
					w - strokeWidth/2 - offset, h - strokeWidth/2 - offset); 
		} else { 
			int paddingLeft = this.getPaddingLeft();
			int paddingRight = this.getPaddingRight();
			int paddingTop = this.getPaddingTop();
			int paddingBottom = this.getPaddingBottom();	

			arcBounds.set(paddingLeft + strokeWidth/2, paddingTop +	strokeWidth/2,
					w - paddingRight - strokeWidth/2, h - paddingBottom - strokeWidth/2);
		} 
	}
}
