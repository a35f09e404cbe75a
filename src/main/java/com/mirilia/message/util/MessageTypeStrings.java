/*
 * Looks up a localized title or description for an integer message type from the app's string
 * resources. Types with no case (5, 7, negatives, 12 and above) return the caller's fallback
 * string unchanged. Both methods cover the same cases. Types 0 and 1 both map to the picture
 * strings. Types 3, 6, 8, 9 and 10 use the same resource for title and description.
 */
package com.mirilia.message.util;

import android.content.Context;
import com.mirilia.R;

/**
 * 消息类型字符串配置
 */
public class MessageTypeStrings {
    /**
     * The switch unboxes type, so a null type throws NullPointerException. titleStr is the value
     * returned when nothing matches; for example, getTypeTitle(5, ctx, "x") returns "x". context
     * is read only when a case matches.
     */
    public static String getTypeTitle(Integer type, Context context, String titleStr) {
        switch (type) {
            case 0:
                titleStr = context.getResources().getString(R.string.message_type_picture_title);
                break;
            case 1:
                titleStr = context.getResources().getString(R.string.message_type_picture_title);
                break;
            case 2:
                titleStr = context.getResources().getString(R.string.message_type_voice_title);
                break;
            case 3:
                titleStr = context.getResources().getString(R.string.message_type_3);
                break;
            case 4:
                titleStr = context.getResources().getString(R.string.message_type_location_title);
                break;
            case 6:
                titleStr = context.getResources().getString(R.string.message_type_6);
                break;
            case 8:
                titleStr = context.getResources().getString(R.string.message_type_music);
                break;
            case 9:
                titleStr = context.getResources().getString(R.string.message_type_book);
                break;
            case 10:
                titleStr = context.getResources().getString(R.string.message_type_movie);
                break;
            case 11:
                titleStr = context.getResources().getString(R.string.message_type_emoticon_title);
                break;
            default:
                break;
        }
        return titleStr;
    }

    public static String getTypeDescription(Integer type, Context context, String descriptionStr) {
        switch (type) {
            // The cases match getTypeTitle; for example, type 2 returns the voice description and
            // type 7 returns descriptionStr as passed.
            case 0:
                descriptionStr = context.getResources().getString(R.string.message_type_picture_description);
                break;
            case 1:
                descriptionStr = context.getResources().getString(R.string.message_type_picture_description);
                break;
            case 2:
                descriptionStr = context.getResources().getString(R.string.message_type_voice_description);
                break;
            case 3:
                descriptionStr = context.getResources().getString(R.string.message_type_3);
                break;
            case 4:
                descriptionStr = context.getResources().getString(R.string.message_type_location_description);
                break;
            case 6:
                descriptionStr = context.getResources().getString(R.string.message_type_6);
                break;
            case 8:
                descriptionStr = context.getResources().getString(R.string.message_type_music);
                break;
            case 9:
                descriptionStr = context.getResources().getString(R.string.message_type_book);
                break;
            case 10:
                descriptionStr = context.getResources().getString(R.string.message_type_movie);
                break;
            case 11:
                descriptionStr = context.getResources().getString(R.string.message_type_emoticon_description);
                break;
            default:
                break;
        }
        return descriptionStr;
    }
}
