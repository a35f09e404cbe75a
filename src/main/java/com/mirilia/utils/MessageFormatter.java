package com.mirilia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

/**
 * Turns an emoji code ("[1f600]") into its text form in a message ("[e]1f600[/e]") and into the
 * picture span shown in the input box.
 */
public class MessageFormatter {

    private static MessageFormatter instance;

    private MessageFormatter() {
    }

    public static synchronized MessageFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new MessageFormatter();
        }
        return instance;
    }

    /** "[1f600]" gives "[e]1f600[/e]". */
    public String getEmojiName(String code) {
        return code.replaceAll("\\[([^\\]]*)\\]", "[e]$1[/e]");
    }

    /** The name, drawn as the emoji picture sized to one line of text. */
    public SpannableString buildEmojiSpan(Context context, int drawableId, String name) {
        SpannableString span = new SpannableString(name);
        Drawable drawable = context.getResources().getDrawable(drawableId);
        int size = ScreenUtils.spToPx(context, 20);
        drawable.setBounds(0, 0, size, size);
        span.setSpan(new ImageSpan(drawable, name), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
