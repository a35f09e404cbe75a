package com.mirilia.views.custom_views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages of a FlyBanner: one image page per position, with an extra page at each end so the banner
 * can wrap round (position 0 shows the last image, position count + 1 the first).
 */
class BannerPagerAdapter extends PagerAdapter {

    final FlyBanner banner;

    BannerPagerAdapter(FlyBanner banner) {
        this.banner = banner;
    }

    @Override
    public int getCount() {
        int count = banner.useUrls ? banner.imageUrls.size() : banner.imageResIds.size();
        // A single image gets no wrap pages.
        return count <= 1 ? count : count + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(banner.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int realPosition = getCount() <= 1 ? 0 : banner.toRealPosition(position);
        if (banner.useUrls) {
            ImageLoader.getInstance().displayImage(banner.imageUrls.get(realPosition), imageView, banner.displayOptions);
        } else {
            imageView.setImageResource(banner.imageResIds.get(realPosition));
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
