package com.mirilia.utils;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

/**
 * The text of the input box as sent: each emoji picture span is replaced by its text form.
 */
public class EmojiSpanner {

    public static String replaceEmojiSpans(Editable text, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ImageSpan[] spans = builder.getSpans(0, builder.length(), ImageSpan.class);
        for (ImageSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            if (span.getSource() != null && start >= 0) {
                builder.replace(start, end, span.getSource());
            }
        }
        return builder.toString();
    }
}
