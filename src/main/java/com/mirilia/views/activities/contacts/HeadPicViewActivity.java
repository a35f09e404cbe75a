/*
 * Shows a single picture from the "picPath" extra in a centred square view and closes on any
 * touch. The image loader fetches the picture with the address book's icon options. Every ending
 * of the load (complete, failed or cancelled) posts a message to loadHandler, which hides the
 * progress bar.
 */
package com.mirilia.views.activities.contacts;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.views.activities.BaseImageLoadActivity;

public class HeadPicViewActivity extends BaseImageLoadActivity {
    protected RelativeLayout.LayoutParams imageParams;
    private ImageView imageView;
    private AddressBookDoc addressBookDoc;
    private RelativeLayout rootLayout;
    private String picPath;
    ProgressBar progressBar;
    /**
     * Created as a field on the main thread, so it is bound to that looper. Any message it
     * receives hides the progress bar there, whichever thread the loader callback ran on.
     */
    Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headpic_view_layout);
        Bundle bundle = getIntent().getExtras();
        // finish() only schedules closing; without extras the rest of onCreate still runs, with
        // picPath left null.
        if(bundle!=null){
           picPath=bundle.getString("picPath");
        }
        else {
           finish();
        }
        imageView = (ImageView) findViewById(R.id.mImageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The view is square, with both sides set to AppConfig.retryCount pixels, and it is
        // centred in its parent.
        imageParams = new RelativeLayout.LayoutParams(AppConfig.retryCount,AppConfig.retryCount);
        imageParams.alignWithParent= true;
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParams);
        rootLayout=(RelativeLayout) findViewById(R.id.contacts_list_layout);
        // Any touch on the root layout closes the viewer; returning false does not consume the
        // event.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        imageLoader.displayImage(picPath, imageView,addressBookDoc.iconOptions,new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Message msg = loadHandler.obtainMessage();
                loadHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                Message msg = loadHandler.obtainMessage();
                loadHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Message msg = loadHandler.obtainMessage();
                loadHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
