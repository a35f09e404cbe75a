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
	private int d = Color.parseColor("#FFFFFF");

	// 边框宽度
	private int e = 1;

	// 是否显示网格
	private boolean g = false;

	// 水平方向与View的间距
	private int a;

	// 垂直方向与View的间距
	private int b;

	// 裁切区域的边长
	private int c;

	private Paint f;

	// 显示网格
	public void a(){
		// postInvalidate lets this be called from a non-UI thread.
		g = true;
		postInvalidate();
	}

	// 设置水平方向的间距
	public void a(int value){
		this.a = value;

	}

	// 隐藏网格
	public void b(){
		g = false;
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

		// Converts the 1 dp default to pixels once. The int cast truncates, so a density of 2.75
		// gives 2 px.
		e = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		e, getResources().getDisplayMetrics());

		f = new Paint();
		f.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Recomputed on every draw. The square's side is the width minus both margins, and the
		// vertical margin centres it. For example, 1080×1920 with a = 40 gives c = 1000 and b =
		// 460.
		c = getWidth() - (2 * a);
		b = (getHeight() - c ) / 2;
		// 绘制左右边框
		f.setColor(Color.parseColor("#aa000000"));
		f.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, a, getHeight(), f);
		canvas.drawRect(getWidth() - a, 0, getWidth(), getHeight(), f);

		// 绘制上下
		canvas.drawRect(a, 0, getWidth() - a, b, f);
		canvas.drawRect(a, getHeight() - b, getWidth() - a, getHeight(), f);

		// 绘制边框
		f.setColor(d);
		f.setStrokeWidth(e);
		f.setStyle(Paint.Style.STROKE);
		canvas.drawRect(a, b, getWidth() - a, getHeight() - b, f);

		// 绘制网格
		f.setColor(Color.WHITE);
		f.setStrokeWidth(3f);
		if(g) {
			// The horizontal lines split the inset height into thirds, and the vertical lines split
			// the inset width into thirds.
			canvas.drawLine(a, (getHeight() - b * 2) / 3 + b, getWidth() - a, (getHeight() - b * 2) / 3 + b, f);
			canvas.drawLine(a, (getHeight() - b * 2) * 2 / 3 + b, getWidth() - a, (getHeight() - b * 2) * 2 / 3 + b, f);
			canvas.drawLine((getWidth() - a * 2) * 2 / 3 + a, b, (getWidth() - a * 2) * 2 / 3 + a, getHeight() - b, f);
			canvas.drawLine((getWidth() - a * 2) / 3 + a, b, (getWidth() - a * 2) / 3 + a, getHeight() - b, f);
		}

	}
}
