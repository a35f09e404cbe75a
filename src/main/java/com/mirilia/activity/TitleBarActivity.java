package com.mirilia.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.mirilia.R;

/**
 * A screen with the title bar of layout/older_title_bar (included by the screen's layout):
 * a left button, the title and a right button.
 */
public class TitleBarActivity extends BaseActivity {

	protected Button leftButton;
	protected TextView titleView;
	protected Button rightButton;

	/** Call after setContentView. An empty button text keeps the layout's text. */
	protected void initTitle(String leftText, String title, String rightText) {
		leftButton = (Button) findViewById(R.id.left_btn);
		titleView = (TextView) findViewById(R.id.title_text);
		rightButton = (Button) findViewById(R.id.right_btn);
		if (!TextUtils.isEmpty(leftText)) {
			leftButton.setText(leftText);
		}
		titleView.setText(title);
		if (!TextUtils.isEmpty(rightText)) {
			rightButton.setText(rightText);
		}
	}
}
