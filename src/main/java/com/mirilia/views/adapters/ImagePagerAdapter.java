/*
 * Full-screen pager for images given as paths or URLs. instantiateItem inflates one page per
 * position and loads the image into its PhotoView through the shared ImageLoader, showing a
 * progress bar meanwhile. It also wires long press to an optional OnImageLongPressListener and
 * single taps to onPhotoTap, and destroyItem removes the page again. The page view itself is the
 * key object that isViewFromObject compares, and the page count is fixed when the adapter is
 * built.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.utils.log.AppLog;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Pager over image paths or URLs. A tap on a photo, through onPhotoTap(View, float, float), closes the
 * activity.
 */
public class ImagePagerAdapter extends PagerAdapter implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    private List<String> imagePaths;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;
    /**
     * Must not be null, because instantiateItem reads its thumbnailOptions for every page.
     */
    private AddressBookDoc displayOptions = null;
    /**
     * Taken from imagePaths.size() in the constructor; items added to or removed from the list
     * later do not change getCount.
     */
    private int count;
    private Activity activity;

    /**
     * Package-visible and null until setOnImageLongPressListener is called.
     */
    OnImageLongPressListener longPressListener;

    public ImagePagerAdapter(Activity activity, List<String> imagePaths, AddressBookDoc displayOptions) {
        this.imagePaths = imagePaths;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.displayOptions = displayOptions;
        this.count = imagePaths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;  // pages are recreated on notifyDataSetChanged
    }


    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState below ignores what it is given, so pages are rebuilt
        // from imagePaths after state restoration.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.image_view_page, container, false);

        PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
        // image long press
        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returns true even with no listener, so a long press is always consumed and does
                // not also fire the click handler.
                if (longPressListener != null) {
                    longPressListener.onLongPress();
                }

                return true;
            }
        });
        // Single taps on the photo are routed to onPhotoTap below.
        imageView.setOnPhotoTapListener(ImagePagerAdapter.this);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppLog.info("ImageViewPageAdapter", "onClick");
            }
        });
        final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

        AppLog.info("ImageViewPageAdapter",
                " images.get(" + position + ") " + imagePaths.get(position));
        // The loading listener only toggles the progress bar and logs. Any failure reason falls to
        // the switch default, which hides the bar and leaves whatever the display options show.
        imageLoader.displayImage(imagePaths.get(position), imageView, displayOptions.thumbnailOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        switch (failReason.getType()) {
                            default:
                                progressBar.setVisibility(View.GONE);
                                AppLog.info("ImageViewPageAdapter", "onLoadingFailed");
                                break;
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                        AppLog.info("ImageViewPageAdapter", "onLoadingComplete");
                    }
                });

        ((ViewPager) container).addView(imageLayout, 0);
        // The inflated layout is both the view added at index 0 and the returned key object, which
        // destroyItem casts back to a View and isViewFromObject matches.
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void startUpdate(View view) {

    }


    @Override
    public void finishUpdate(View arg0) {

    }

    /**
     * @param listener 长按listener
     */
    public void setOnImageLongPressListener(OnImageLongPressListener listener) {
        // Replaces any earlier listener; with null, long presses become no-ops that are still
        // consumed.
        longPressListener = listener;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // With no activity, the tap does nothing. Otherwise the transition override follows
        // finish, using no enter animation and animation_scale_hide for the closing page.
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, R.anim.animation_scale_hide);
        }
    }
}
