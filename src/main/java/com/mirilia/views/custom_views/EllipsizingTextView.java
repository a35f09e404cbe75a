/*
 * Does its own end-of-text truncation for a TextView. Whenever text changes from outside, it saves
 * the full text and marks the view for recomputation. On the next draw, if a line limit is set, it
 * builds trial layouts to cut the text so that it plus "..." fits within that many lines. It then
 * passes the result to setText, guarded by isSettingText so the shortened text is not saved as the
 * new full text. Listeners are told through onToggle only when the truncated state flips.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

    public EllipsizingTextView(Context content) {
        super(content);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * The text to show when the text has been ellipsized.
     */
    private static final String ELLIPSIS = "...";
    private final List<ToggleListener> ellipsizeListeners = new ArrayList<ToggleListener>();
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private boolean isEllipsized;
    private boolean isSettingText;
    private boolean needsEllipsis;
    private String originalText;
    private int maxLines = -1;
    /**
     * Uses the view's paint, the width between the paddings and the line spacing recorded by
     * setLineSpacing, so the trial line count matches what the view will draw.
     */
    private Layout createLayout(String text) {
        final TextPaint textPaint = getPaint();
        final int availableTextWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return new StaticLayout(text, textPaint, availableTextWidth,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false /* includepad */);
    }
    /**
     * Shortens the original text (e.g., {@link #originalText}) to the maximum
     * allowed lines, appends the ellipsis and notifies the listeners when the
     * ellipsized state changes.
     */
    private void updateEllipsis() {
        final int maxLines = getEllipsizeMaxLines();
        String workingText = originalText;
        boolean ellipsized = false;

        // A limit of -1 means none has been set, and the full text is shown.
        if (maxLines != -1) {
            Layout layout = createLayout(workingText);

            if (layout.getLineCount() > maxLines) {
                // Cuts at the end of the last allowed line (index maxLines - 1), then drops
                // surrounding whitespace.
                workingText = originalText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // Drops two characters per step until the text plus the ellipsis fits. For
                // example, if the ellipsis spills onto a third line with a limit of 2, the loop
                // keeps shortening. It stops at an empty string, leaving only "...".
                while (workingText.length() > 0
                        && createLayout(workingText + ELLIPSIS).getLineCount() > maxLines) {
                    workingText = workingText.substring(0, Math.max(0, workingText.length() - 2));
                }

                workingText = workingText + ELLIPSIS;
                ellipsized = true;
            }
        }

        // Skipping setText when nothing changed avoids another onTextChanged and relayout on every
        // draw.
        if (!workingText.equals(getText())) {
            // Makes onTextChanged ignore this call, so originalText keeps the full text. The
            // finally block clears the flag even if setText throws.
            isSettingText = true;
            try {
                setText(workingText);
            } finally {
                isSettingText = false;
            }
        }
        // Later draws skip recomputation until the text or the line limit changes again.
        needsEllipsis = false;
        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized;

            for (ToggleListener listener : ellipsizeListeners) {
                listener.onToggle(ellipsized);
            }
        }
    }

    public int getEllipsizeMaxLines() {
        return maxLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // By draw time the view has been laid out, so the getWidth value used by createLayout is
        // the real width.
        if (needsEllipsis) {
            // Calls the superclass directly because this class's own setEllipsize ignores every
            // call. This turns off the platform truncation so only the manual one applies.
            super.setEllipsize(null);
            updateEllipsis();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Only text set from outside becomes the new full text. The shortened text set by
        // updateEllipsis is skipped.
        if (!isSettingText) {
            originalText = text.toString();
            needsEllipsis = true;
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // regardless of what we're asked to do, we'll do it manually, thanks.
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept so that createLayout measures with the same spacing the view draws with.
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        // The limit is stored here as well because updateEllipsis reads it through
        // getEllipsizeMaxLines. The flag makes the next draw truncate again.
        this.maxLines = maxlines;
        needsEllipsis = true;
    }
}
