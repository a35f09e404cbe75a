// Stand-in for a pinyin converter library (com.pinyin.PinyinConverter); not served by any registry.
package com.pinyin;

import android.content.Context;

/**
 * Sort-name conversion. Without a pinyin table, Latin letters and every other character are
 * passed through as they are.
 */
public class PinyinConverter {
    public static String toPinyin(Context context, String text) {
        return text == null ? "" : text;
    }
}
