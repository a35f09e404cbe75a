/*
 * Span that does nothing when clicked. It draws its text in black_text_color on a gray_e7e7e7
 * background with no underline, so marked text avoids the default link look.
 */
package com.mirilia.views.activities.feed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mirilia.R;

class HighlightClickableSpan extends ClickableSpan {
	final CommentActivity activity;

	HighlightClickableSpan(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		/* 设置文字颜色 */
		ds.setColor(activity.getResources().getColor(R.color.black_text_color));
		// 设置背景色
		ds.bgColor = activity.getResources().getColor(R.color.gray_e7e7e7);

		ds.setUnderlineText(false); // 去掉下划线
	}
}
