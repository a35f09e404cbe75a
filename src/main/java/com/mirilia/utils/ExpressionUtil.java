/*
 * Turns numbered face tags in message text into images or emoji strings. The private constructor,
 * run once through getInstance, reflects on R.drawable fields named face_N and mf_N to fill static
 * drawable id lists for faces and three magic-expression ranges, plus a map from face id to its
 * tag. Static lookups map a tag number to a drawable: magic numbers go straight to mf_N, while
 * face numbers are found in emojiCodes, whose position picks face_(140 + position). buildFaceText
 * puts ImageSpans over matched tags and countFaceMatches counts tags. replaceFaceTags swaps tags
 * for strings from emojiStrings, which is not filled here; until it is non-empty, tags are left as
 * they are.
 */
package com.mirilia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.mirilia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具类，包括笑脸表情和魔法表情
 */
public class ExpressionUtil {
    /**
     * 笑脸的索引范围开始
     */
    public static int faceStart = 140;
    /**
     * 笑脸的索引范围结束
     */
    public static int faceEnd = 169;
    /**
     * 魔法表情的索引范围开始
     */
    public static int mfStart = 100;
    /**
     * 魔法表情的索引范围结束
     */
    public static int mfEnd = 123;
    /**
     * emoji笑脸对应的索引
     */
    public static int[] emojiCodes = {141, 170, 155, 160, 148, 150, 154, 161, 163, 144, 143, 167, 166, 174, 173, 153, 140, 149,
            175, 176, 177, 178, 179, 180, 182, 183, 184, 185, 186, 188};
    /**
     * Created lazily by getInstance; until then the static id lists and the faces map are null.
     */
    private static ExpressionUtil instance;
    /**
     * 记录出现的次数
     */
    public static int matchCount;
    /**
     * 笑脸的资源id集合
     */
    public static List faceIds;
    /**
     * 魔法表情的资源id集合
     */
    public static List mfIds;
    /**
     * 高级魔法表情的资源id集合
     */
    public static List mfHighIds;
    /**
     * 低级魔法表情的资源id集合
     */
    public static List mfLowIds;
    /**
     * 高级魔法表情的索引范围开始
     */
    public static int mfHighStart = 200;
    /**
     * 高级魔法表情的索引范围结束
     */
    public static int mfHighEnd = 239;
    /**
     * 低级魔法表情的索引范围开始
     */
    public static int mfLowStart = 1;
    /**
     * 低级魔法表情的索引范围结束
     */
    public static int mfLowEnd = 21;
    /**
     * emoji笑脸对应的字符
     */
    public static String[] emojiStrings;
    /**
     * 表情的名称（AddressBookDoc从R.array.emotions读入）
     */
    public static String[] faceNames;
    /**
     * 笑脸资源id对应的表情标记，如"</141>"
     */
    public static HashMap<Integer, String> faces;
    /**
     * 面板上显示的笑脸资源id集合（同faceIds）
     */
    public static List emojis;

    /**
     * 创建实例
     */
    private ExpressionUtil() {
        // Each loop sits in a single try, so the first missing drawable ends that loop and keeps
        // only the ids found before it; the other groups still load.
        faceIds = new ArrayList();
        try {
            for (int i = faceStart; i <= faceEnd; i++) {
                String drawableName = "face_" + i;
                // Passing null to get works because R.drawable fields are static.
                Object fieldResId = R.drawable.class.getDeclaredField(drawableName).get(null);
                int fieldId = Integer.parseInt(fieldResId.toString());
                faceIds.add(fieldId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each face id maps to the tag that shows it: face_140 is the first emoji code, "</141>".
        faces = new HashMap<Integer, String>();
        for (int i = 0; i < faceIds.size(); i++) {
            // With the current 30 codes for 30 faces, position i always takes emojiCodes[i]; the
            // fallback applies only if the ranges are changed.
            int number = i < emojiCodes.length ? emojiCodes[i] : faceStart + i;
            faces.put((Integer) faceIds.get(i), "</" + number + ">");
        }
        // emojis is the same list object as faceIds, not a copy, so a change to one shows in the
        // other.
        emojis = faceIds;
        // 初始化魔法表情资源id的集合
        mfIds = new ArrayList();
        try {
            for (int i = mfStart; i <= mfEnd; i++) {
                String drawableName = "mf_" + i;
                Object fieldResId = R.drawable.class.getDeclaredField(drawableName).get(null);
                int fieldId = Integer.parseInt(fieldResId.toString());
                mfIds.add(fieldId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化高级魔法表情资源id的集合
        mfHighIds = new ArrayList();
        try {
            for (int i = mfHighStart; i <= mfHighEnd; i++) {
                String drawableName = "mf_" + i;
                Object fieldResId = R.drawable.class.getDeclaredField(drawableName).get(null);
                int fieldId = Integer.parseInt(fieldResId.toString());
                mfHighIds.add(fieldId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化低级魔法表情资源id的集合
        mfLowIds = new ArrayList();
        try {
            for (int i = mfLowStart; i <= mfLowEnd; i++) {
                String drawableName = "mf_" + i;
                Object fieldResId = R.drawable.class.getDeclaredField(drawableName).get(null);
                int fieldId = Integer.parseInt(fieldResId.toString());
                mfLowIds.add(fieldId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 得到笑脸在R.drawable中的id
     *
     * @param faceIndex 表情序号，对应的资源名为"b"加序号
     * @return 资源id，找不到时为0
     */
    public static int getFaceResId(int faceIndex) {
        // For example, index 3 looks up R.drawable.b3, and a missing field gives 0.
        return getResIdByName("b" + faceIndex);
    }

    /**
     * 得到"</数字>"标记中数字对应的笑脸资源id，规则同applyFaceSpans；魔法表情的序号（大表情消息的内容，如108）为"mf_"加序号
     *
     * @param number 标记中的数字
     * @return 资源id，找不到时为0
     */
    public static int getFaceResIdByNumber(Integer number) {
        // Numbers in the three magic ranges, 100–123, 200–239 and 1–21, map straight to mf_N, e.g.
        // 108 to mf_108. A null number throws NullPointerException on unboxing.
        if ((number >= mfStart && number <= mfEnd) || (number >= mfHighStart && number <= mfHighEnd)
                || (number >= mfLowStart && number <= mfLowEnd)) {
            return getResIdByName("mf_" + number);
        }
        // Otherwise the number is searched in emojiCodes. For example, 170 sits at position 1 and
        // gives face_141, while 171, which is not listed, is looked up as face_171 and yields 0 if
        // no such field exists.
        int index = 0;
        while (index < emojiCodes.length && emojiCodes[index] != number.intValue()) {
            index++;
        }
        return getResIdByName("face_" + (index < emojiCodes.length ? index + faceStart : number.intValue()));
    }

    /**
     * 得到对象实例
     *
     * @return 单例对象
     */
    public static ExpressionUtil getInstance() {
        // The constructor runs only on the first call; later calls reload nothing.
        if (null == instance) {
            instance = new ExpressionUtil();
        }
        return instance;
    }

    /**
     * 将表情标记转换为对应的emoji字符串，找不到对应的emoji时返回"[数字]"
     *
     * @param emojiString 表情标记
     * @return 转换后的字符串
     */
    public static String convertEmoji(String emojiString) {
        // Without emojiStrings the input comes back unchanged, and replaceFaceTags relies on that
        // to stop.
        if (null == emojiStrings
                || 0 == emojiStrings.length) {
            return emojiString;
        }
        // Only the first run of digits is used: "</170>" gives emojiStrings[1], and "</99>", not
        // in emojiCodes, gives "[99]". Input with no digits comes back unchanged, and a digit run
        // beyond int range throws NumberFormatException.
        Matcher m = Pattern.compile("[0-9]+").matcher(emojiString);
        if (m.find()) {
            int index = 0;
            while (index < emojiCodes.length
                    && emojiCodes[index] != Integer.valueOf(m.group())) {
                index++;
            }
            emojiString = index < emojiCodes.length ? emojiStrings[index]
                    : new StringBuilder("[").append(m.group()).append("]").toString();
        }
        return emojiString;
    }

    /**
     * 动态的添加笑脸
     *
     * @param context   上下文
     * @param spannable 要添加表情的文本
     * @param pattern   表情的匹配规则
     * @param start     开始处理的位置
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    private void applyFaceSpans(Context context, SpannableString spannable,
                                Pattern pattern,
                                int start) throws IllegalAccessException, NoSuchFieldException {
        // Each call handles one tag. A fresh matcher rescans from the beginning and skips matches
        // before start, the first later match gets a span, and the method then recurses from its
        // end, so recursion depth grows with the number of tags.
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            String sign = matcher.group();
            /* 去掉已经处理过的部分重新寻找剩余的部分处理图片的规则 */
            if (matcher.start() < start) {
                continue;
            }

            // Within a tag, digit runs are tried in order until one gives a non-zero id; if none
            // does, the method returns and later tags get no span.
            Matcher emojiMatcher = Pattern.compile("[0-9]+").matcher(sign);

            while (emojiMatcher.find()) {
                int index = 0;
                while (index < emojiCodes.length
                        && emojiCodes[index] != Integer.valueOf(emojiMatcher.group())) {
                    index++;
                }
                Field field = null;
                if (index < emojiCodes.length) {
                    field = R.drawable.class.getDeclaredField(new StringBuilder("face_")
                            .append(index + faceStart)
                            .toString());
                } else {
                    field = R.drawable.class.getDeclaredField(new StringBuilder("face_")
                            .append(emojiMatcher.group())
                            .toString());
                }
                // A missing field throws NoSuchFieldException. buildFaceText swallows it, so all
                // later matches stay plain text.
                int drawableId = Integer.parseInt(field.get(null).toString());
                if (0 != drawableId) {
                    Drawable drawable = context.getResources().getDrawable(drawableId);
                    // Each image is drawn as a square whose side is the dialog_item_padding_bottom
                    // dimension.
                    drawable.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.dialog_item_padding_bottom),
                            (int) context.getResources().getDimension(R.dimen.dialog_item_padding_bottom));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    /* 当前表情的结束位置 */
                    int end = matcher.start() + sign.length();
                    // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start of the tag join the
                    // span, but not text inserted at its end.
                    spannable.setSpan(imageSpan, matcher.start(), end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int tempStart = end;
                    if (tempStart < spannable.length()) {
                        applyFaceSpans(context, spannable, pattern, tempStart);
                    }
                    return;
                }
            }
            return;
        }
    }

    /**
     * 通过资源R.drawable中的值得到对应的id，对应的字段名称要与expressionName是一样的
     *
     * @param expressionName 表情名称的描述
     * @return 资源id，找不到时为0
     */
    public static int getResIdByName(String expressionName) {
        // Any reflection failure, such as a missing field, is printed and gives 0 instead of
        // throwing.
        int drawableId = 0;
        try {
            Field field = R.drawable.class.getDeclaredField(expressionName);
            drawableId = Integer.parseInt(field.get(null).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawableId;
    }

    /**
     * 从指定位置开始递归统计符合匹配规则的次数，结果累加到matchCount中
     *
     * @param str       源字符串
     * @param pattern   匹配表达式
     * @param fromIndex 开始位置
     * @return 累计的匹配次数
     */
    public int countFaceMatches(String str,
                            Pattern pattern,
                            int fromIndex) {
        // matchCount is static and is never reset here, so it must be zeroed before counting, and
        // the result includes earlier counts. With "</141>a</150>" and matchCount 0, the first
        // level counts the tag at 0, recurses from 6, counts the second tag and returns 2.
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            String group = matcher.group();
            if (matcher.start() < fromIndex) {
                continue;
            }
            matchCount++;
            int end = matcher.start() + group.length();
            if (end < str.length()) {
                countFaceMatches(str, pattern, end);
            }
            break;
        }
        return matchCount;
    }

    /**
     * 将要添加的字符串添加表情之后放入SpannableString中，并返回
     *
     * @param context 应用程序上下文信息
     * @param spnStr  源字符串
     * @param regx    匹配的正则表达式
     * @return 添加表情之后的SpannableString
     */
    public SpannableString buildFaceText(Context context, String spnStr, String regx) {
        // The regex is compiled case-insensitively. Any exception from applyFaceSpans is dropped,
        // and spans already set on the string are kept.
        SpannableString spnable = new SpannableString(spnStr);
        Pattern p = null;
        int flag = Pattern.CASE_INSENSITIVE;
        /* 设置正则语句，忽略大小写 */
        p = Pattern.compile(regx, flag);
        int start = 0;
        try {
            applyFaceSpans(context, spnable, p, start);
        } catch (Exception e) {
        }
        return spnable;
    }

    /**
     * 将消息中的"</数字>"表情标记依次替换为对应的表情字符串
     *
     * @param msg 消息的内容
     * @return 返回处理过后的消息
     */
    public String convertExpressions(String msg) {
        // Gives the same result as replaceFaceTags, which it calls directly.
        return replaceFaceTags(msg);
    }

    /**
     * 将消息中的"</数字>"表情标记依次替换为对应的表情字符串
     *
     * @param msg 消息的内容
     * @return 返回处理过后的消息
     */
    public String replaceFaceTags(String msg) {
        // Accepts tag numbers 1 through 189 with no leading zero; the last alternative adds
        // nothing beyond 1[0-8][0-9]. For example, "a</99>" becomes "a[99]", which no longer
        // matches, so the recursion ends.
        String replyFlag = "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>";
        Matcher matcherForR = Pattern.compile(replyFlag).matcher(msg);
        if (matcherForR.find()) {
            String face = convertEmoji(matcherForR.group());
            // Until emojiStrings is set a tag comes back as itself, and all tags stay.
            if (face.equals(matcherForR.group())) {
                return msg;
            }
            // Otherwise recursion ends only when no tag remains, so a replacement must not itself
            // form a tag. replaceFirst treats '$' and '\' in face as special.
            return replaceFaceTags(matcherForR.replaceFirst(face));
        }
        return msg;
    }
}
