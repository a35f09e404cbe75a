/*
 * Converts emoji markup typed or pasted into the message input into image spans, and switches
 * between the voice and send buttons as the input becomes empty or not. Android calls the three
 * TextWatcher methods in order for each edit. beforeTextChanged records where the edit starts and
 * refreshes the shared ExpressionUtil.matchCount from the old text, and onTextChanged records how
 * many characters were inserted. afterTextChanged uses both to cut out the inserted text, rewrite
 * each known [e]…[/e] key as an emoji span, and put the result back. When the count is already too
 * high, it removes the insertion and posts to the activity's statusHandler instead.
 */
package com.mirilia.views.activities.message;

import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;

import com.mirilia.utils.EmojiResources;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.MessageFormatter;
import com.mirilia.utils.log.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EmojiTextWatcher implements TextWatcher {
    /**
     * Number of characters inserted by the last change. It is zero for deletions.
     */
    private int changeCount;
    /**
     * Offset where the current edit begins, taken from beforeTextChanged; afterTextChanged cuts
     * the inserted text starting here.
     */
    private int editStart;
    /**
     * Cleared while afterTextChanged edits the Editable itself; that edit calls this watcher again
     * synchronously, and the flag stops the nested call from converting the text a second time.
     */
    private boolean enabled;
    final MessageDetailActivity activity;
    private int previousCount;
    private int previousLength;

    EmojiTextWatcher(MessageDetailActivity messagedetailactivity) {
        super();
        activity = messagedetailactivity;
        previousLength = 0;
        editStart = 0;
        previousCount = 0;
        enabled = true;
        changeCount = 0;
    }

    public void afterTextChanged(Editable editable) {
        AppLog.verbose("Emoji", (new StringBuilder()).append("afterTextChanged s = ").append(editable).toString());
        // Only changes that insert text are converted. Deletions leave changeCount at zero.
        if (changeCount > 0 && enabled) {
            // Example: typing "ab" at offset 3 of "hello" gives editStart 3 and changeCount 2, so
            // the text "helablo" yields substring(3, 5) = "ab".
            String inserted = editable.toString().substring(editStart, editStart + changeCount);
            String faceText = ExpressionUtil.getInstance().replaceFaceTags(inserted);
            // The pattern matches numeric face tags of the form </n>, such as </12>.
            SpannableString span = ExpressionUtil.getInstance().buildFaceText(activity, faceText, "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>");
            AppLog.verbose("Emoji", (new StringBuilder()).append("afterTextChanged span = ").append(span).toString());
            // The lazy match splits "[e]x[/e][e]y[/e]" into
            // two keys.
            Pattern pattern = Pattern.compile("\\[e\\](.*?)\\[/e\\]", Pattern.CASE_INSENSITIVE);
            SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
            // Only the plain text of span is copied, so the builder starts with no styling; the
            // emoji spans added below are the only spans it ends up holding.
            spannablestringbuilder.append(span.toString());
            Matcher matcher = pattern.matcher(spannablestringbuilder);
            while (matcher.find()) {
                String key = matcher.group();
                int start = matcher.start();
                AppLog.info("Emoji", (new StringBuilder()).append("Key:").append(key).toString());
                AppLog.info("Emoji", (new StringBuilder()).append("Key matcher.start()=").append(start).toString());
                if (key.startsWith("[e]") && key.endsWith("[/e]")) {
                    // "[e]x[/e]" becomes "[x]", the form looked up in EmojiResources.emojiCodes;
                    // emojiDrawableIds is read at the same index, so the two arrays must stay
                    // aligned.
                    String code = key.replace("[e]", "[").replace("[/e]", "]");
                    // position of the code in the emoji table, -1 if unknown
                    int index = -1;
                    // Linear search where the first equal entry wins; a key with no entry stays as
                    // typed text.
                    for (int n = 0; n < EmojiResources.emojiCodes.length; n++) {
                        if (code.equals(EmojiResources.emojiCodes[n])) {
                            index = n;
                            break;
                        }
                    }
                    if (index >= 0) {
                        String emojiName = MessageFormatter.getInstance(activity).getEmojiName(
                                EmojiResources.emojiCodes[index]);
                        SpannableString emojiSpan = MessageFormatter.getInstance(activity)
                                .buildEmojiSpan(activity, EmojiResources.emojiDrawableIds[index],
                                        emojiName);
                        AppLog.verbose("Emoji", (new StringBuilder()).append("s.delete:").append(1 + ExpressionUtil.matchCount).toString());
                        // One more than the count from beforeTextChanged must stay at 49 or below:
                        // 48 counted gives 49 and the key is replaced, while 49 gives 50, so it is
                        // left and the whole insertion is deleted below.
                        if (1 + ExpressionUtil.matchCount <= 49) {
                            int end = start + key.length();
                            AppLog.info("Emoji", (new StringBuilder()).append("Key matcher.start()=").append(start).append("; end=")
                                    .append(end).toString());
                            spannablestringbuilder = spannablestringbuilder.replace(start, end, emojiSpan);
                            // the text changed, so search again from the beginning
                            matcher = pattern.matcher(spannablestringbuilder);
                        }
                    }
                }
            }

            // Cleared before delete or replace re-enter this watcher; the nested call also
            // overwrites editStart and changeCount, so nothing after those edits may read them.
            enabled = false;
            AppLog.verbose("Emoji", (new StringBuilder()).append("s.delete:").append(1 + ExpressionUtil.matchCount).toString());
            // Over the limit, status message 2 is posted and the inserted text is removed instead
            // of converted.
            if (1 + ExpressionUtil.matchCount > 49) {
                ExpressionUtil.matchCount = 0;
                Message message = activity.statusHandler.obtainMessage();
                message.what = 2;
                activity.statusHandler.sendMessage(message);
                editable.delete(editStart, editStart + changeCount);
                AppLog.verbose("Emoji", "s.delete");
            } else {
                ExpressionUtil.matchCount = 0;
                AppLog.verbose("Emoji", (new StringBuilder()).append("builder.length() = ").append(spannablestringbuilder.length()).append("; span.length() = ")
                        .append(span.length()).toString());
                // The swap happens only when some key shrank the text: if span is "[e]x[/e]" (8
                // characters) and the emoji span is one character, 1 < 8 and the insertion is
                // replaced; an unchanged builder has equal length and the Editable is left alone.
                if (spannablestringbuilder.length() > 0 && spannablestringbuilder.length() < span.length()) {
                    AppLog.verbose("Emoji", (new StringBuilder()).append("s.replace: start_posi=").append(editStart).append("; end=").append(editStart + changeCount).append("\nbuilder=")
                            .append(spannablestringbuilder).toString());
                    editable.replace(editStart, editStart + changeCount, spannablestringbuilder);
                }
            }

            AppLog.verbose("Emoji", (new StringBuilder()).append("光标位置：").append(activity.inputEditText.getSelectionStart()).toString());
            // Re-enabled only after the nested edit has finished, so the next user edit is
            // converted again.
            enabled = true;
        }

        // Whitespace-only input counts as empty.
        if (editable.toString().trim().length() > 0) {
            // This toggle runs after every change, including deletions and the nested call made by
            // this watcher's own edit.
            activity.voiceButton.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.VISIBLE);
        } else {
            activity.voiceButton.setVisibility(View.VISIBLE);
            activity.sendButton.setVisibility(View.GONE);
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
        editStart = start;
        previousCount = charsequence.toString().length();
        // matchCount is a static that MessageSendClickListener uses as well, so it is reset here
        // before counting [..] runs in the text as it was before the edit; afterTextChanged reads
        // the result.
        ExpressionUtil.matchCount = 0;
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        ExpressionUtil.getInstance().countFaceMatches(charsequence.toString(), pattern, 0);
        AppLog.verbose("Emoji", (new StringBuilder()).append("beforeTextChanged s = ").append(charsequence).append("; start=").append(start).append("; count = ").append(count).append("; after = ").append(after).append("\ndealExpressionCount = ").append(ExpressionUtil.matchCount).toString());
    }

    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        previousLength = charsequence.toString().length();
        // Typing one character gives 1, and deleting one gives 0.
        changeCount = count;
        AppLog.verbose("Emoji", (new StringBuilder()).append("onTextChanged s = 556; start=").append(start).append("; count = ").append(count).append("; before = ").append(before).toString());
    }
}
