package com.mirilia.views.custom_views.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays tags out in rows that wrap at its width, one rounded, bordered label each, and reports
 * taps on them. The tags are kept in a list; drawTags() or refresh() builds their views anew.
 */
public class TagView extends ViewGroup {

    private final List<TagItem> tags = new ArrayList<TagItem>();
    private TagClickListener tagClickListener;
    private float horizontalSpacing = 5f;
    private float verticalSpacing = 5f;
    private float tagMarginH = 0f;
    private float tagMarginV = 0f;
    private float textPaddingLeft = 6f;
    private float textPaddingTop = 3f;
    private float textPaddingRight = 6f;
    private float textPaddingBottom = 3f;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public List<TagItem> getTagItems() {
        return tags;
    }

    public void addTag(TagItem tag) {
        tags.add(tag);
    }

    public void addTagItem(TagItem tag) {
        tags.add(tag);
    }

    public void removeTagAt(int position) {
        if (position >= 0 && position < tags.size()) {
            tags.remove(position);
            drawTags();
        }
    }

    public void refresh() {
        drawTags();
    }

    /**
     * Builds one label per tag, in list order, so child i shows tag i.
     */
    public void drawTags() {
        removeAllViews();
        for (final TagItem tag : tags) {
            final TextView label = new TextView(getContext());
            label.setText(tag.text);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize);
            label.setSingleLine(true);
            label.setPadding(dp(textPaddingLeft), dp(textPaddingTop), dp(textPaddingRight), dp(textPaddingBottom));
            applyStyle(label, tag);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tag.checkable) {
                        tag.selected = !tag.selected;
                        applyStyle(label, tag);
                    }
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(tag, tags.indexOf(tag));
                    }
                }
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    private void applyStyle(TextView label, TagItem tag) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(Math.max(tag.cornerRadius, tag.radius)));
        background.setStroke(Math.max(1, dp(1)), tag.borderColor);
        if (tag.selected) {
            // A selected tag is filled with its border colour, with white text.
            background.setColor(tag.borderColor);
            label.setTextColor(Color.WHITE);
        } else {
            background.setColor(tag.backgroundColor);
            label.setTextColor(tag.textColor);
        }
        label.setBackgroundDrawable(background);
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setLineMargin(float lineMargin) {
        this.verticalSpacing = lineMargin;
    }

    public void setTagMargin(float tagMargin) {
        this.horizontalSpacing = tagMargin;
    }

    public void setHorizontalSpacing(int spacing) {
        this.horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        this.verticalSpacing = spacing;
    }

    public void setTagMarginH(int margin) {
        this.tagMarginH = margin;
    }

    public void setTagMarginV(int margin) {
        this.tagMarginV = margin;
    }

    public void setTagPaddingH(int padding) {
        this.textPaddingLeft = padding;
        this.textPaddingRight = padding;
    }

    public void setTagPaddingV(int padding) {
        this.textPaddingTop = padding;
        this.textPaddingBottom = padding;
    }

    public void setTextPaddingLeft(float padding) {
        this.textPaddingLeft = padding;
    }

    public void setTextPaddingTop(float padding) {
        this.textPaddingTop = padding;
    }

    public void setTextPaddingRight(float padding) {
        this.textPaddingRight = padding;
    }

    public void setTextPaddingBottom(float padding) {
        this.textPaddingBottom = padding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxRight = widthSize - getPaddingRight();
        int marginH = dp(tagMarginH);
        int marginV = dp(tagMarginV);
        int gapH = dp(horizontalSpacing);
        int gapV = dp(verticalSpacing);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth() + marginH * 2;
            int h = child.getMeasuredHeight() + marginV * 2;
            if (!unbounded && x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gapV;
                lineHeight = 0;
            }
            x += w + gapH;
            widest = Math.max(widest, x - gapH);
            lineHeight = Math.max(lineHeight, h);
        }
        int height = y + lineHeight + getPaddingBottom();
        int width = unbounded ? widest + getPaddingRight() : widthSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int marginH = dp(tagMarginH);
        int marginV = dp(tagMarginV);
        int gapH = dp(horizontalSpacing);
        int gapV = dp(verticalSpacing);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth() + marginH * 2;
            int h = child.getMeasuredHeight() + marginV * 2;
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gapV;
                lineHeight = 0;
            }
            child.layout(x + marginH, y + marginV, x + marginH + child.getMeasuredWidth(),
                    y + marginV + child.getMeasuredHeight());
            x += w + gapH;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
