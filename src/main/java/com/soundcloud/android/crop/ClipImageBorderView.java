/*
 * Draws a crop overlay: a dark mask around a centred square, a border around the square and, when
 * enabled, two horizontal and two vertical grid lines dividing it into thirds. The square's size
 * and position are recomputed on every draw from the view's current size and the horizontal
 * padding set by its owner. showGrid and hideGrid flip the flag and use postInvalidate, so they
 * can be called off the main thread.
 */
package com.soundcloud.android.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View
{

	// 边框颜色
	private int borderColor = Color.parseColor("#FFFFFF");

	// 边框宽度
	private int borderWidth = 1;

	// 是否显示网格
	private boolean gridShown = false;

	// 水平方向与View的间距
	private int horizontalPadding;

	// 垂直方向与View的间距
	private int verticalPadding;

	// 裁切区域的边长
	private int clipSide;

	/**
	 * One paint is shared by every drawing step, so each step resets colour, style and stroke
	 * width before drawing.
	 */
	private Paint paint;

	// 显示网格
	public void showGrid(){
		gridShown = true;
		postInvalidate();
	}

	// 设置水平方向的间距
	public void setHorizontalPadding(int value){
		// Does not invalidate; the new margin is used at the next draw.
		this.horizontalPadding = value;

	}

	// 隐藏网格
	public void hideGrid(){
		gridShown = false;
		postInvalidate();
	}

	public ClipImageBorderView(Context context)
	{
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Converts the 1 dp default into pixels, e.g. density 3 gives 3 px; the cast drops any
		// fraction.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		borderWidth, getResources().getDisplayMetrics());

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Recomputed on every draw. The square's side is the width minus both margins, and the
		// vertical margin centres it. For example, 1080×1920 with horizontalPadding = 40 gives
		// clipSide = 1000 and verticalPadding = 460.
		clipSide = getWidth() - (2 * horizontalPadding);
		verticalPadding = (getHeight() - clipSide ) / 2;
		// 绘制左右边框
		paint.setColor(Color.parseColor("#aa000000"));
		paint.setStyle(Paint.Style.FILL);
		// The side strips cover the full height, and the top and bottom strips span only between
		// them, so corners are not painted twice.
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);

		// 绘制上下
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding, paint);
		canvas.drawRect(horizontalPadding, getHeight() - verticalPadding, getWidth() - horizontalPadding, getHeight(), paint);

		// 绘制边框
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight() - verticalPadding, paint);

		// 绘制网格
		paint.setColor(Color.WHITE);
		// Grid lines use a fixed 3 px stroke that is not scaled by density.
		paint.setStrokeWidth(3f);
		if(gridShown) {
			// The horizontal lines split the inset height into thirds, and the vertical lines split
			// the inset width into thirds.
			canvas.drawLine(horizontalPadding, (getHeight() - verticalPadding * 2) / 3 + verticalPadding, getWidth() - horizontalPadding, (getHeight() - verticalPadding * 2) / 3 + verticalPadding, paint);
			canvas.drawLine(horizontalPadding, (getHeight() - verticalPadding * 2) * 2 / 3 + verticalPadding, getWidth() - horizontalPadding, (getHeight() - verticalPadding * 2) * 2 / 3 + verticalPadding, paint);
			canvas.drawLine((getWidth() - horizontalPadding * 2) * 2 / 3 + horizontalPadding, verticalPadding, (getWidth() - horizontalPadding * 2) * 2 / 3 + horizontalPadding, getHeight() - verticalPadding, paint);
			canvas.drawLine((getWidth() - horizontalPadding * 2) / 3 + horizontalPadding, verticalPadding, (getWidth() - horizontalPadding * 2) / 3 + horizontalPadding, getHeight() - verticalPadding, paint);
		}

	}
}
