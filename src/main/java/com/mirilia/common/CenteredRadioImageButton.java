/*
 * Draws a radio button's image centered in its bounds instead of at the default button position.
 * The constructor takes the drawable from index 1 of the CompoundButton styleable and clears the
 * standard button drawable, and onDraw paints it over the normal content.
 */
package com.mirilia.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.mirilia.R;

public class CenteredRadioImageButton extends RadioButton {
	Drawable drawable = null;

	public CenteredRadioImageButton(Context context, AttributeSet attrs) {
		super(context,attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompoundButton,0,0);
		drawable = a.getDrawable(1);
		a.recycle();
		setButtonDrawable((Drawable) null);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (drawable != null) {
			// keep the drawable in sync with the button's checked/pressed state
			drawable.setState(getDrawableState());

			final int height = drawable.getIntrinsicHeight();
			final int width = drawable.getIntrinsicWidth();

			int canvasWidth = getWidth();
			int canvasHeight = getHeight();

			// scale down only when the drawable does not fit, then center it
			float ratio;
			if (width <= canvasWidth && height <= canvasHeight) {
				ratio = 1.0f;
			} else {
				// Example: a 100x50 drawable in an 80x80 button gives min(0.8, 1.6) = 0.8, so it
				// is drawn 80x40 at left 0 and top 20; the added 0.5 rounds to the nearest pixel.
				ratio = Math.min((float) canvasWidth / width,
						(float) canvasHeight / height);
			}
			int left = (int) ((canvasWidth - width * ratio) * 0.5f + 0.5f);
			int top = (int) ((canvasHeight - height * ratio) * 0.5f + 0.5f);
			drawable.setBounds(left, top, (int) (left + width * ratio),
					(int) (top + height * ratio));

			drawable.draw(canvas);
		}
	}
}
