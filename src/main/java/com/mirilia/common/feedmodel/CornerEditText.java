/*
 * Draws a gray underline beneath every text line of an editable text field, then lets the normal
 * text drawing run on top. Both constructors build the same reusable Rect and stroke Paint, so
 * onDraw creates no objects while drawing.
 */
package com.mirilia.common.feedmodel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class CornerEditText extends EditText {

	/**
	 * Scratch rectangle that getLineBounds refills for each line in onDraw.
	 */
	private Rect textBounds;
	private Paint linePaint;

	public CornerEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textBounds = new Rect();
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.GRAY);
	}

	public CornerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		textBounds = new Rect();
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.GRAY);

	}

	@Override
	public Editable getText() {
		return super.getText();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Counts every laid-out line, including lines that wrap.
		int count = getLineCount();
		Paint paint = this.linePaint;
		Rect textBounds = this.textBounds;
		int baseLine;
		for (int i = 0; i < count; i++) {

			// getLineBounds fills textBounds with the line's rectangle and returns the line's
			// baseline y, so the line drawn below sits one pixel under the text.
			baseLine = getLineBounds(i, textBounds);

			// Underline each text line just below its baseline
			canvas.drawLine(textBounds.left, baseLine + 1, textBounds.right, baseLine + 1, paint);

		}
		// Drawing the underlines before the superclass call puts the text on top of them.
		super.onDraw(canvas);
	}

}
