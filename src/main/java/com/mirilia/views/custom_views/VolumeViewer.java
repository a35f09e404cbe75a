/*
 * View that draws a stack of white bars, one per volume unit, rising from the bottom and widening
 * upward. It keeps reposting a redraw, so setVolume changes appear without any further call.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mirilia.message.util.DensityUtils;

public class VolumeViewer extends View {
	private Paint paint;
	private int volume = 0;
	private boolean keepRedrawing = true;
	private Context context;
	
	public VolumeViewer(Context context, AttributeSet attrs){
		super(context, attrs);
		initPaint(context);
		this.context = context;
	}
	public VolumeViewer(Context context){
		super(context);
		initPaint(context);
		this.context = context;
	}
	private void initPaint(Context context){
		paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		volume = 0;
	}
	public void setVolume(int vol){
		Log.d("VolumeViewer","volume is "+vol);
		volume = vol;
		if(keepRedrawing == false)
			keepRedrawing = true;
	}
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		int height = getHeight();
		int toShow = volume;
		// A volume of zero or less draws nothing; bar i starts dpToPx(12) times i above the
		// bottom, is dpToPx(6) tall and is i times dpToPx(2.5) plus 10 wide.
		for(int i=1; i<=toShow; i++){
			int start = height - DensityUtils.dpToPx(context, 12) * i;
			int end = i * DensityUtils.dpToPx(context, 2.5f) + 10;
			canvas.drawRect(0, start, end, start + DensityUtils.dpToPx(context, 6), paint);
		}
		if(keepRedrawing == true){
			// Schedules the next frame 10 ms later while keepRedrawing is true.
			postInvalidateDelayed(10);
		}
	}
}
