package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * ListView with a header picture that stretches when the list is pulled down at its top and
 * springs back (PullToZoomAnimator) when let go.
 */
public class PullToZoomListView extends ListView {

    static final Interpolator zoomInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    FrameLayout headerContainer;
    int headerHeight;
    private final PullToZoomAnimator animator;
    private float lastY = -1;
    private float lastScale = -1;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new FrameLayout(context);
        headerHeight = (int) (context.getResources().getDisplayMetrics().widthPixels * 9 / 16f);
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        addHeaderView(headerContainer);
        animator = new PullToZoomAnimator(this);
    }

    /**
     * Puts the given view in the stretching header.
     */
    public void setHeaderView(View view) {
        headerContainer.removeAllViews();
        headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            animator.stop();
            lastY = ev.getY();
            lastScale = (float) headerContainer.getBottom() / headerHeight;
            break;
        case MotionEvent.ACTION_MOVE:
            if (lastY < 0) {
                lastY = ev.getY();
            }
            ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
            boolean atTop = getFirstVisiblePosition() == 0 && headerContainer.getBottom() >= headerHeight;
            if (atTop) {
                // The header grows by half the finger's travel.
                float scale = ((ev.getY() - lastY + headerContainer.getBottom()) / headerHeight - lastScale) / 2.0f + lastScale;
                if (lastScale <= 1.0f && scale < lastScale) {
                    params.height = headerHeight;
                    headerContainer.setLayoutParams(params);
                    lastY = ev.getY();
                    break;
                }
                lastScale = Math.min(Math.max(scale, 1.0f), 2.0f);
                params.height = (int) (headerHeight * lastScale);
                if (params.height < 2 * headerHeight) {
                    headerContainer.setLayoutParams(params);
                }
                lastY = ev.getY();
                return true;
            }
            lastY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastY = -1;
            animator.start(200);
            break;
        }
        return super.onTouchEvent(ev);
    }
}
