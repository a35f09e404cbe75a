package com.mirilia.views.custom_views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirilia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that turns its pages by itself: a pager of images with a row of dots, advancing every
 * few seconds and wrapping from the last image to the first. The owner's BannerListener loads
 * each image and hears the taps.
 */
public class ImageCycleView extends FrameLayout {

    private static final int CYCLE_DELAY = 4000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorGroup;
    private final List<String> imageUrls = new ArrayList<String>();
    private BannerListener bannerListener;
    private final Handler handler = new Handler();

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (imageUrls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size(), true);
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
                    indicatorGroup.getChildAt(i).setEnabled(i == position);
                }
            }
        });
    }

    /**
     * Shows the images of the given urls, from the first, and starts turning the pages.
     */
    public void setImageResources(ArrayList<String> urls, BannerListener listener) {
        bannerListener = listener;
        imageUrls.clear();
        imageUrls.addAll(urls);
        indicatorGroup.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dot.setImageResource(R.drawable.selector_bgabanner_point);
            dot.setEnabled(i == 0);
            indicatorGroup.addView(dot, params);
        }
        indicatorGroup.setVisibility(imageUrls.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new CyclePagerAdapter());
        viewPager.setCurrentItem(0, false);
        startImageCycle();
    }

    public void startImageCycle() {
        handler.removeCallbacks(cycleTask);
        handler.postDelayed(cycleTask, CYCLE_DELAY);
    }

    public void pushImageCycle() {
        handler.removeCallbacks(cycleTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pages stand still while a finger is on them.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pushImageCycle();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startImageCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startImageCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        pushImageCycle();
        super.onDetachedFromWindow();
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.onBannerClick(position, imageView);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (bannerListener != null) {
                bannerListener.displayBannerImage(imageUrls.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
