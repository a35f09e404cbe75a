/*
 * Draws a vertical column of "#" and A to Z, each letter in an equal slice of the view's height,
 * and reports which letter a finger is over. dispatchTouchEvent maps the touch's y coordinate to a
 * letter index. It tells the listener the touch state (0x00 while down or moving, 0x01 on up or
 * cancel) and any newly reached letter, and stores that index in selectedIndex. onDraw reads
 * selectedIndex to draw that letter blue and bold.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mirilia.R;

public class LetterListView extends View {

	private LetterListener listener;
	private int selectedIndex = -1;
	private boolean touching;
	private final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	private Paint paint;

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touching = false;
		paint = new Paint();
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touching = false;
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (touching) {
		}

		int height = getHeight();
		int width = getWidth();
		// Integer division, so leftover pixels stay unused at the bottom; for example a height of
		// 540 gives 20 pixels for each of the 27 letters.
		int singleHeight = (height / letters.length);

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(getResources().getColor(R.color.black_1));
			paint.setTextSize(getResources()
					.getDimension(R.dimen.px_28_source));
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.blue_0));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// yPos is the text baseline at the bottom of the letter's slice; with 20-pixel slices
			// letter 0 sits at 20 and letter 26 at 540.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Clearing colour, size and fake bold keeps the highlight from carrying over to the
			// next letter, since each pass sets them again.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final LetterListener listener = this.listener;
		// The touch's share of the height times 27, truncated; y = 100 on a 540-pixel view gives
		// 5, the letter "E". At or past the bottom edge the index is 27 or more, and far enough
		// above the top it goes negative, so the range checks below skip those.
		final int touchedIndex = (int) (y / getHeight() * (letters.length));
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onTouchStateChanged(0x00);
			}
			touching = true;
			// A letter is reported only when the index changes and a listener is set; with no
			// listener selectedIndex is never updated, so nothing is highlighted.
			if (oldSelectedIndex != touchedIndex) {
				if (listener != null) {
					if (touchedIndex > -1 && touchedIndex < letters.length) {
						listener.onLetterSelected(letters[touchedIndex]);
						selectedIndex = touchedIndex;
						invalidate();
					}
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (listener != null) {
				listener.onTouchStateChanged(0x00);
			}
			if (oldSelectedIndex != touchedIndex) {
				if (listener != null) {
					if (touchedIndex > -1 && touchedIndex < letters.length) {
						listener.onLetterSelected(letters[touchedIndex]);
						selectedIndex = touchedIndex;
						invalidate();
					}
				}

			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onTouchStateChanged(0x01);
			}
			touching = false;
			// Lifting the finger or a cancelled gesture clears the highlight.
			this.selectedIndex = -1;
			invalidate();
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);

	}

}
