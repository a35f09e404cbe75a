/*
 * Backs a ViewPager with one page per image URL; each page is an inflated layout whose image is
 * loaded asynchronously through the activity's image loader. URLs pass through activity.toFileUrl
 * before loading. A spinner on each page shows while loading and hides when the load ends, whether
 * it succeeded or failed. Replacing the list with setImageUrls rebuilds every page, because
 * getItemPosition reports each existing page as gone, and no paging state is kept through
 * saveState and restoreState.
 */
package com.mirilia.views.activities.feed;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mirilia.R;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;

class ImagePagerAdapter extends PagerAdapter {
	
	final PushFeedShowImageActivity activity;
	
	private LayoutInflater inflater;
    private ArrayList<String> imageUrls;
    
    ImagePagerAdapter(PushFeedShowImageActivity activity, ArrayList imageUrls) {
    	this.activity = activity;
        this.imageUrls = imageUrls;
        inflater = activity.getLayoutInflater();
    }
 
    @Override
    public int getCount() {
        return imageUrls.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page layout itself as the key object, so a page matches its
        // key only by being that same view.
        return view.equals(object);
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
 
    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        AppLog.verbose("imgUrl", activity.toFileUrl(imageUrls.get(position)));
        // Display options come from activity.addressBookDoc; the listener callbacks act on the
        // image view and spinner captured for this page.
        activity.imageLoader.displayImage(activity.toFileUrl(imageUrls.get(position)), imageView, activity.addressBookDoc.displayOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }
 
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                Bitmap loadedImage) {
                        // On success the image view is sized to the full screen width and height,
                        // whatever the bitmap's own size.
                        imageView.getLayoutParams().width = ScreenUtils.getScreenWidth(activity);
                        imageView.getLayoutParams().height = ScreenUtils.getScreenHeight(activity);
                        spinner.setVisibility(View.GONE);
                    }
 
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        String message = null;
                        // Each failure shows a short toast naming the reason type and then hides
                        // the spinner.
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Input/Output error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                            default:
                                break;
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
 
                        spinner.setVisibility(View.GONE);
                    }
                });
 
        ((ViewPager) view).addView(imageLayout, 0);
        return imageLayout;
    }
 
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
 
    @Override
    public Parcelable saveState() {
        // Returning null leaves restoreState nothing to restore, so pages are always rebuilt from
        // imageUrls.
        return null;
    }
 
    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    } 
    
    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        // notifyDataSetChanged makes the pager call getItemPosition for each live page;
        // POSITION_NONE then has it destroy those pages and re-create them from the new list.
        notifyDataSetChanged();
    }
    
    @Override  
    public int getItemPosition(Object object) {  
        // Any data change therefore drops all current pages instead of keeping them in place.
        return POSITION_NONE;  
    }  
}
