// Stand-in for a pinyin converter library (com.pinyin.PinyinConverter); not served by any registry. It hands
// on to pinyin4j (com.belerweb:pinyin4j).
package com.pinyin;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Sort-name conversion: Chinese characters become their pinyin without tones, in lower case; Latin
 * letters and every other character are passed through as they are.
 */
public class PinyinConverter {
    public static String toPinyin(Context context, String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            return PinyinHelper.toHanYuPinyinString(text, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return text;
        }
    }
}
