/*
 * Previews a picture chosen for sending and lets the user confirm or cancel. onCreate reads an
 * UploadFileInfo from the intent extras and loads its path, as a file URI, through the image
 * loader. The loaded bitmap is scaled to fit the screen. Send returns that same object with
 * RESULT_OK, while Cancel just finishes. onDestroy removes the image from the loader's memory
 * cache under the same URI used to load it.
 */
package com.mirilia.views.activities.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.views.activities.BaseImageLoadActivity;

public class ConfirmationSendActivity extends BaseImageLoadActivity {

    private Button sendButton;
    private Button cancelButton;
    ImageView imageView;
    ImageView placeholderView;
    ProgressBar progressBar;
    UploadFileInfo fileInfo;
    private AddressBookDoc addressBookDoc;
    final String filePrefix = "file://";

    private String toFileUri(String path){
        return filePrefix + path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmationsend);
        sendButton = (Button)findViewById(R.id.submitButton3);
        cancelButton = (Button)findViewById(R.id.cancelButton2);
        imageView = (ImageView)findViewById(R.id.imageView2);
        placeholderView = (ImageView)findViewById(R.id.imageView3);
        progressBar = (ProgressBar)findViewById(R.id.progressBar2) ;

        // Supplies the imageOptions passed to loadImage below.
        addressBookDoc =  AppApplication.getInstance(getApplicationContext()).getAddressBookDoc();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("uploadFileInfo", fileInfo);
                // The caller gets fileInfo back under the key uploadFileInfo, in an intent whose
                // action is inline-data.
                setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(bundle));
                ConfirmationSendActivity.this.finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmationSendActivity.this.finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fileInfo = (UploadFileInfo) extras.getSerializable("uploadFileInfo");
        }


        // Started and failed loads set the same view state, showing the spinner and placeholder
        // and hiding the image, so a failed load stays in the loading look.
        imageLoader.loadImage(toFileUri(fileInfo.getPath()),addressBookDoc.imageOptions,  new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // fit the image into the screen, leaving 50dp of height free
                float screenWidth = ScreenUtils.getScreenWidth(ConfirmationSendActivity.this);
                float screenHeight = ScreenUtils.getScreenHeight(ConfirmationSendActivity.this)
                        - ScreenUtils.dipToPx((Context)ConfirmationSendActivity.this, 50.0F);
                float scaleW = screenWidth / bitmap.getWidth();
                float scaleH = screenHeight / bitmap.getHeight();
                // Takes the smaller factor so both sides fit. For example, take a 1080x1920 screen
                // with 50dp as 150px, leaving 1770 of height, and a 2000x1000 bitmap: scaleW is
                // 0.54 and scaleH is 1.77, so scale is 0.54, giving 1080x540.
                float scale = (scaleW > scaleH) ? scaleH : scaleW;

                final Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // Produces a new scaled, filtered copy, since the last argument is true, leaving
                // the loader's source bitmap unchanged.
                Bitmap image = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(image);
                progressBar.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the placeholder's layout space while it is
                // hidden.
                placeholderView.setVisibility(View.INVISIBLE);
            }

            // A cancelled load leaves the views as onLoadingStarted set them.
            @Override
            public void onLoadingCancelled(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // fileInfo is null when the intent carried no extras, so there is no URI to evict.
        if (fileInfo != null) {
            com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(toFileUri(fileInfo.getPath()), imageLoader.getMemoryCache());
        }
        super.onDestroy();
    }
}
