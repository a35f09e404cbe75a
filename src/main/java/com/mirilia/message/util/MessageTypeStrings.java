package com.mirilia.message.util;

import android.content.Context;

/**
 * 消息类型字符串配置
 */
public class MessageTypeStrings {
    /**
     * Maps a type code to a string resource. Codes 5, 7 and anything unlisted return titleStr
     * unchanged, so pass the fallback there. A null type throws on unboxing.
     */
    public static String getTypeTitle(Integer type, Context context, String titleStr) {
        switch (type) {
            // Codes 0 and 1 share one resource.
            case 0:
                // The raw ids are pinned in res/values/public_chat.xml.
                titleStr = context.getResources().getString(2131296772);
                break;
            case 1:
                titleStr = context.getResources().getString(2131296772);
                break;
            case 2:
                titleStr = context.getResources().getString(2131296768);
                break;
            case 3:
                titleStr = context.getResources().getString(2131296773);
                break;
            case 4:
                titleStr = context.getResources().getString(2131296771);
                break;
            case 6:
                titleStr = context.getResources().getString(2131296770);
                break;
            case 8:
                titleStr = context.getResources().getString(2131296780);
                break;
            case 9:
                titleStr = context.getResources().getString(2131296776);
                break;
            case 10:
                titleStr = context.getResources().getString(2131296779);
                break;
            case 11:
                titleStr = context.getResources().getString(2131296769);
                break;
            default:
                break;
        }
        return titleStr;
    }

    /**
     * Same codes and fallback rule as getTypeTitle. For 3, 6, 8, 9 and 10 the description uses the
     * same resource as the title.
     */
    public static String getTypeDescription(Integer type, Context context, String descriptionStr) {
        switch (type) {
            case 0:
                descriptionStr = context.getResources().getString(2131296781);
                break;
            case 1:
                descriptionStr = context.getResources().getString(2131296781);
                break;
            case 2:
                descriptionStr = context.getResources().getString(2131296775);
                break;
            case 3:
                descriptionStr = context.getResources().getString(2131296773);
                break;
            case 4:
                descriptionStr = context.getResources().getString(2131296778);
                break;
            case 6:
                descriptionStr = context.getResources().getString(2131296770);
                break;
            case 8:
                descriptionStr = context.getResources().getString(2131296780);
                break;
            case 9:
                descriptionStr = context.getResources().getString(2131296776);
                break;
            case 10:
                descriptionStr = context.getResources().getString(2131296779);
                break;
            case 11:
                descriptionStr = context.getResources().getString(2131296777);
                break;
            default:
                break;
        }
        return descriptionStr;
    }
}
