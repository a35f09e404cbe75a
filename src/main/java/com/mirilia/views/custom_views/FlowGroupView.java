/*
 * Lays children out left to right and wraps to a new row when the next child, with its margins,
 * would pass the available width. The number of rows is capped at maxRows. onMeasure sorts
 * children into rows (allViews) with a height per row (lineHeights), drops rows past the cap,
 * removes their children from the group, and may turn the last kept item into a "· · ·" marker.
 * onLayout then places children from those stored rows, so it depends on onMeasure having run
 * first. Children must carry MarginLayoutParams, which generateLayoutParams supplies for XML and
 * addTextItem supplies for code-built items.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import com.mirilia.R;

/**
 * 流式列表控件,
 */
public class FlowGroupView extends ViewGroup {
    private LineChangeListener lineChangeListener = null;
    //最大行数
    private int maxRows = 3;
    //每一行的子视图
    private List<List<View>> allViews = new ArrayList<List<View>>();
    /**
     * Holds the height of each row, matched to allViews by index.
     */
    private List<Integer> lineHeights = new ArrayList<Integer>();
    private View.OnClickListener moreClickListener;
    private String logTag = "TAG";
    private int lastChildCount = 0;
    /**
     * The sum of the kept rows' heights, used as the measured height unless the parent gives an exact one.
     */
    int totalLineHeight = 0;

    public FlowGroupView(Context context) {
        super(context);
    }

    public FlowGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds a single-line tag that ends in an ellipsis when too long, with pixel margins of 8
     * top, 12 right and 8 bottom. It appends the tag as the last child.
     */
    public static void addTextItem(Context context, String itemText, FlowGroupView flowGroupView) {
        TextView text = new TextView(context);
        MarginLayoutParams itemsLayoutParams = new MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemsLayoutParams.setMargins(0, 8, 12, 8);
        text.setLayoutParams(itemsLayoutParams);
        text.setBackgroundResource(R.drawable.shape_interest);
        text.setText(itemText);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setTextColor(context.getResources().getColor(R.color.interests_text_color));
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(14);
        flowGroupView.addView(text);
        flowGroupView.requestLayout();
    }


    public void setMaxLines(int maxLineNum) {
        // Takes effect at the next measure, which permanently removes children in rows beyond this
        // count.
        maxRows = maxLineNum;
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreClickListener = listener;
    }

    /**
     * 布局
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which onMeasure and onLayout cast to
        // without checking.
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * 布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        List<View> lineViews = new ArrayList<View>();
        int left = 0;
        int top = 0;
        // 得到总行数
        int lineNum = allViews.size();
        // Rows stack downward, with top advancing by each stored row height, and left resets to 0
        // for each row.
        for (int i = 0; i < lineNum; i++) {
            //每一行
            lineViews = allViews.get(i);
            //当前行得高度
            int lineHeight = lineHeights.get(i);
            Log.e(logTag, "第" + i + "行 ：" + lineViews.size() + " , " + lineViews);
            Log.e(logTag, "第" + i + "行， ：" + lineHeight);
            left = 0;
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children get no position and take no horizontal space in this pass.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Places the child inside its margins. Advancing left by the width plus both
                // margins matches the lineChildWidth used when measuring.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;

            }
            top += lineHeight;
        }
        Log.v(logTag, "onLayout   mAllViews.size() -- > " + allViews.size() + "   mLineHeight.size() -- > " + lineHeights.size());


    }

    /**
     * 测量大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cleared on each pass so the rows reflect the current children.
        allViews.clear();
        lineHeights.clear();

        int selfWidth = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeight = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthSize, heightSize);
        int child_count = getChildCount();
        // 存储当前行所有child view
        List<View> lineViews = new ArrayList<View>();
        // 当前行中宽度的总和
        int lineWidth = 0;
        // 当前行高度
        int lineHeight = 0;
        // 自身的宽度和高度
        int measuredWidth = 0;
        int measuredHeight = 0;

        for (int i = 0; i < child_count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //当前子视图的宽度
            int child_width = child.getMeasuredWidth() + lp.leftMargin;
            //当前子视图的总长度
            int lineChildWidth = child_width + lp.rightMargin;
            // 当前子视图的高度
            int child_height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //累积换行
            if (lineWidth + lineChildWidth > widthSize && i > 0) {
                //当前行得宽度
                measuredWidth = Math.max(measuredWidth, lineWidth);
                // The full row is stored and this child starts a new one. The i > 0 test keeps the
                // first child on row 0 even if it is wider than widthSize. For example, with
                // widthSize 300, a row already 250 wide and a child of 80, 330 > 300, so the child
                // wraps.
                allViews.add(lineViews);
                lineHeights.add(lineHeight);
                lineViews = new ArrayList<View>();
                lineViews.add(child);
                Log.v(logTag, "onl  mAllViews.size()  --  > " + allViews.size());
                //替换lineWidth得值
                lineWidth = lineChildWidth;
                measuredHeight += lineHeight;
                lineHeight = child_height;
            } else {
                //累加到当前行
                lineWidth = lineWidth + lineChildWidth;
                // A row is as tall as its tallest child, including vertical margins.
                lineHeight = Math.max(lineHeight, child_height);
                lineViews.add(child);
            }
            //最后一行处理
            if (i == child_count - 1) {
                //最后一行，所以不存在换行了，直接把当前得item宽度加入到totalWidht中
                measuredWidth = Math.max(measuredWidth, lineWidth);
                //由于最后一行不存在换行，所以增加控件高度
                measuredHeight += lineHeight;
            }
        }
        //一行行添加view
        lineHeights.add(lineHeight);
        // The open row is stored after the loop. With no children, this adds a single empty row of
        // height 0.
        allViews.add(lineViews);

        // Only when more than two rows are allowed: the last item of the last kept row gets the
        // text "· · ·" and the more-click listener, unless its text is already "...".
        if (allViews.size() > maxRows) {
            if (maxRows > 2) {
                //将最后一行的最后一项替换为省略号
                List<View> moreLineViews = allViews.get(maxRows - 1);
                View moreView = moreLineViews.get(moreLineViews.size() - 1);
                if (moreView instanceof TextView) {
                    boolean isEqual = ((TextView) moreView).getText().toString().equals("...");
                    if (!isEqual && maxRows != 1) {
                        ((TextView) moreView).setText("· · ·");
                        if (moreClickListener != null) {
                            moreView.setOnClickListener(moreClickListener);
                        }
                    }
                }
            }
        }

        // Rows past the cap are dropped from the end. Since rows fill in child order, the children
        // from index num onward are exactly those in dropped rows. For example, with 10 children
        // and 7 in the first 3 rows, removeViews(7, 3) detaches the last 3 for good.
        if (allViews.size() > maxRows) {
            for (int i = allViews.size() - 1; i >= maxRows; i--) {
                Log.i("line", "remove " + i);
                allViews.remove(i);
                lineHeights.remove(i);
            }
            int num = 0;
            for (int i = 0; i < maxRows; i++) {
                num += allViews.get(i).size();
            }
            Log.i("line", "remove num=" + num + "; cCount-num=" + (child_count - num));
            removeViews(num, child_count - num);
        }


        totalLineHeight = 0;

        for (Integer tmpHeight : lineHeights) {
            totalLineHeight += tmpHeight;
        }

        // The listener receives the first row's height and the number of kept rows.
        if (lineChangeListener != null && lineHeights != null && lineHeights.size() > 0 && lastChildCount == child_count) {
            lineChangeListener.onLineChange(lineHeights.get(0), lineHeights.size());
        } else if (lineChangeListener != null && (lineHeights == null || lineHeights.size() == 0) && lastChildCount == child_count) {
            lineChangeListener.onLineChange(0, 0);
        }


        // An EXACTLY spec from the parent wins. Otherwise the width is the widest row.
        measuredWidth = selfWidth == MeasureSpec.EXACTLY ? widthSize : measuredWidth;
        measuredHeight = selfHeight == MeasureSpec.EXACTLY ? heightSize : measuredHeight;

        setMeasuredDimension(measuredWidth, selfHeight == MeasureSpec.EXACTLY ? heightSize : totalLineHeight);
        Log.v(logTag, "onLayout  onMeasure   mAllViews.size() -- > " + allViews.size() + "   mLineHeight.size() -- > " + lineHeights.size()
                + "\n measuredWidth=" + measuredWidth
                + "; measuredHeight=" + measuredHeight
                + "\n mLineHeight=" + totalLineHeight
        );
    }

}
