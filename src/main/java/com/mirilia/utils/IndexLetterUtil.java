package com.mirilia.utils;

/**
 * The index letter of a name's pinyin: its first letter in upper case, "#" for anything else.
 */
public class IndexLetterUtil {

    public static String getIndexLetter(String pinyin) {
        if (pinyin == null || pinyin.trim().length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
