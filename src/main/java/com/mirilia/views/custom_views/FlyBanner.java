/*
 * Shows an image carousel that advances by itself: a ViewPager fills the view, with a strip of
 * indicator dots along the bottom. Images are given as URLs through setImages, and setupPager then
 * creates a BannerPagerAdapter over this view. Pager positions run one past each end of the real
 * images: position 1 shows the first image, and when scrolling settles on the first or last
 * position, the pager jumps without animation to the matching real page so it loops. A Handler
 * message chain moves one page per delay. A touch pauses it and release resumes it, detaching from
 * the window drops the pending message, and reattaching restarts it.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mirilia.R;

import java.util.List;

/**
 * Banner控件
 */
public class FlyBanner extends RelativeLayout {

    ViewPager viewPager;
    BannerPageListener pageSelectListener;
    BannerCallback bannerCallback;
    List<String> imageUrls;
    List<Integer> imageResIds;
    boolean useUrls = false;
    boolean singleImage = false;
    /**
     * The pager position auto play advances from. onPageSelected reduces it modulo the image count
     * plus 2.
     */
    int currentPage;
    private Drawable background;
    private LinearLayout indicatorContainer;
    private RelativeLayout.LayoutParams indicatorParams;
    private boolean autoPlay = true;
    private boolean autoPlaying = false;
    /**
     * Used both before the first auto step and between steps.
     */
    int delayMillis = 5000;//delay 5 seconds
    /**
     * 0 centers the dots, 1 aligns them left and 2 aligns them right, as applied in initViews.
     */
    private int indicatorGravity = 0;
    private int indicatorDrawableRes = R.drawable.selector_bgabanner_point;
    private boolean indicatorVisible = true;

    /**
     * Universal Image Loader options: one placeholder for loading, empty and failed images,
     * caching in memory and on disk, and RGB_565 bitmaps, which use half the memory of ARGB_8888.
     */
    public final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.feed_load_image)
            .showImageForEmptyUri(R.drawable.feed_load_image)
            .showImageOnFail(R.drawable.feed_load_image)
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message moves forward one page and schedules the next, so a single chain runs
            // while playing. The what value 1000 is the id that removeMessages cancels.
            currentPage++;
            viewPager.setCurrentItem(currentPage);
            handler.sendEmptyMessageDelayed(1000, delayMillis);
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
            // The argument is the scroll state, and 0 is SCROLL_STATE_IDLE, so the jump happens
            // only after the pager settles. With 3 images the adapter count is 5: settling on 0
            // jumps to 3, and settling on 4 jumps to 1.
            if (position == 0) {
                int curItem = viewPager.getCurrentItem();
                int last = viewPager.getAdapter().getCount() - 2;
                if (curItem == 0) {
                    viewPager.setCurrentItem(last, false);
                } else if (curItem == last + 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realPosition = 0;
            int count = 0;
            if (useUrls) {
                count = imageUrls.size();
                currentPage = position % (count + 2);
            } else {
                count = imageResIds.size();
                currentPage = position % (count + 2);
            }
            realPosition = toRealPosition(currentPage);
            setIndicatorSelected(realPosition);

            // The listener receives the raw pager position, and only when it is at most the image
            // count. With 3 images, position 4 is not reported.
            if (pageSelectListener != null && position <= count) {
                pageSelectListener.onPageChanged(position, count);
            }
        }
    };

    public FlyBanner(Context context) {
        this(context, null);
    }

    public FlyBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    //int child position to real position (convert infinity position to current position)
    int toRealPosition(int position) {
        // Shifts by one for the leading extra position. With 3 images, position 1 maps to 0,
        // position 0 maps to -1 and then 2, and position 4 maps to 0.
        int realPosition = 0;
        if (useUrls) {
            realPosition = (position - 1) % (imageUrls.size());
            // Java's % keeps the sign of the left operand, so position 0 gives -1 and needs the
            // count added.
            if (realPosition < 0)
                realPosition += (imageUrls.size());
        } else {
            realPosition = (position - 1) % imageResIds.size();
            if (realPosition < 0)
                realPosition += imageResIds.size();
        }

        return realPosition;
    }

    private void initViews(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        if (background == null) {
            // Used only when the attribute is absent; the 00 alpha makes it fully transparent.
            background = new ColorDrawable(Color.parseColor("#00aaaaaa"));
        }
        //view pager
        viewPager = new ViewPager(context);
        addView(viewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //indicator box
        RelativeLayout indicatorBox = new RelativeLayout(context);
        // setBackground exists from API 16 on, and older versions need setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            indicatorBox.setBackground(background);
        } else {
            indicatorBox.setBackgroundDrawable(background);
        }
        indicatorBox.setPadding(0, 10, 0, 10);
        RelativeLayout.LayoutParams indicatorBoxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorBoxParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicatorBox, indicatorBoxParams);

        //indicator container
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorBox.addView(indicatorContainer, indicatorParams);
        if (indicatorContainer != null) {
            if (indicatorVisible)
                indicatorContainer.setVisibility(VISIBLE);
            else
                indicatorContainer.setVisibility(GONE);
        }

        // The rules go onto the params object already attached to the container, so they apply
        // when the box lays out.
        if (indicatorGravity == 0) {
            indicatorParams.addRule(CENTER_HORIZONTAL);
        } else if (indicatorGravity == 1) {
            indicatorParams.addRule(ALIGN_PARENT_LEFT);
        } else if (indicatorGravity == 2) {
            indicatorParams.addRule(ALIGN_PARENT_RIGHT);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads by position in the FlyBanner styleable: 0 is dot visibility, 1 is gravity and 2 is
        // the background, which is null when unset. The TypedArray is recycled before the views
        // are built from these values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlyBanner);
        indicatorVisible = typedArray.getBoolean(0, true);
        indicatorGravity = typedArray.getInt(1, 0);
        background = typedArray.getDrawable(2);
        typedArray.recycle();

        initViews(context);
    }

    /**
     * Each dot shows selection through its enabled state via the selector drawable. selectedIndex
     * must lie within the current number of dots.
     */
    final void setIndicatorSelected(int selectedIndex) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            indicatorContainer.getChildAt(i).setEnabled(false);
        }
        indicatorContainer.getChildAt(selectedIndex).setEnabled(true);
    }

    private void setupPager() {
        // With a single image, no dots are made and auto play does not start.
        if (!singleImage) {
            initIndicators();
        }
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Position 1 is the first real image, and position 0 is the wrap slot before it. The
        // change listener is attached before this jump.
        viewPager.setCurrentItem(1, false);

        if (!singleImage) {
            startAutoPlay();
        }
    }

    /**
     * Creates one dot per image, all sharing one params object with 10 px margins, then selects
     * the first.
     */
    private void initIndicators() {
        indicatorContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        int imageCount;
        if (useUrls) {
            imageCount = imageUrls.size();
        } else {
            imageCount = imageResIds.size();
        }

        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            imageView.setImageResource(indicatorDrawableRes);
            indicatorContainer.addView(imageView);
        }
        setIndicatorSelected(0);
    }


    /**
     * Start auto play.
     */
    public void startAutoPlay() {
        // The guard stops a second message chain from starting, which would double the speed.
        if (autoPlay && !autoPlaying) {
            autoPlaying = true;
            handler.sendEmptyMessageDelayed(1000, delayMillis);//加入队列，延迟delayMillis执行
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnPageChangeListener(BannerPageListener listener) {
        this.pageSelectListener = listener;
    }

    /**
     * Load images from url.
     */
    public void setImages(List<String> imageUrls) {
        this.useUrls = true;
        this.imageUrls = imageUrls;
        // An empty list or a single URL counts as a single image, which disables the dots, auto
        // play and the touch pause.
        singleImage = imageUrls.size() <= 1;
        setupPager();
    }


    public void setIndicatorVisible(boolean indicatorVisible) {
        // Changes only the current container. The indicatorVisible field read in initViews is not
        // updated.
        if (indicatorContainer != null) {
            if (indicatorVisible)
                indicatorContainer.setVisibility(VISIBLE);
            else
                indicatorContainer.setVisibility(GONE);
        }
    }

    /**
     * Stop auto play.
     */
    public void stopAutoPlay() {
        if (autoPlaying) {
            // Clearing the flag lets a later startAutoPlay begin a new chain.
            autoPlaying = false;
            handler.removeMessages(1000);//主动移除队列
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a chain that was cut off by detaching. Removing first prevents duplicate
        // messages.
        if (autoPlaying) {
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, delayMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoPlaying stays true, so onAttachedToWindow can resume.
        handler.removeMessages(1000);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press pauses auto play, and release, cancel or outside resumes it. The event is always
        // passed on so the pager can still swipe.
        if (autoPlay && !singleImage) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    startAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
