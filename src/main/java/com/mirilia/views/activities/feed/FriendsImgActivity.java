/*
 * Shows one image full screen in a zoomable PhotoView. The path from the imagePath extra is loaded
 * with the address book's thumbnail options, and a progress bar stays visible until loading
 * completes or fails. A tap on the image or an initial back press closes the screen with the
 * activity_close exit animation.
 */
package com.mirilia.views.activities.feed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseImageLoadActivity;

import uk.co.senab.photoview.PhotoView;

public class FriendsImgActivity extends BaseImageLoadActivity {

    private AddressBookDoc addressBook = null;

    private PhotoView photoView;

    ProgressBar progressBar;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_img);

        addressBook = AppApplication.getInstance(this).getAddressBookDoc();
        photoView = (PhotoView) findViewById(R.id.photoview);
        photoView.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float v, float v2) {
                finish();
                // An enter animation of 0 means the screen underneath appears with no animation.
                FriendsImgActivity.this.overridePendingTransition(0, R.anim.activity_close);
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        String imagePath = getIntent().getStringExtra("imagePath");
        imageLoader.displayImage(imagePath, photoView, addressBook.thumbnailOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                // Every failure type falls to the default branch, which hides the progress bar and
                // only logs the failure.
                switch (failReason.getType()) {

                    default:
                        progressBar.setVisibility(View.GONE);
                        AppLog.info("ImageViewPageAdapter", "onLoadingFailed");
                        break;
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
                AppLog.info("ImageViewPageAdapter", "onLoadingComplete");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only the first back event, with repeat count 0, is handled here. Repeats from a held key
        // and all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(0, R.anim.activity_close);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
