/*
 * Shows a list of picture paths, passed in the "picUrlList" extra, in a swipeable pager that
 * starts at "selectedIndex", and lets the user delete the picture on screen. Deleted paths collect
 * in selectedPics, and each exit path shown here (close button, Back key, deleting the last
 * picture) returns that list to the caller as the "picList" extra with RESULT_OK. currentIndex
 * follows the pager through the page change listener, and the delete button uses it to choose what
 * to remove. Both lists and the page position are saved in the instance state and read back in
 * onCreate.
 */
package com.mirilia.views.activities.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.crop.CropPhotoActivity;
import com.mirilia.views.custom_views.PageControlView;

import java.io.File;
import java.util.ArrayList;

public class PushFeedShowImageActivity extends BaseImageLoadActivity{
    final String  filePrefix = "file://";
    protected AppApplication app;
    private LinearLayout bottomLayout;
    ImagePagerAdapter imageAdapter;
    AddressBookDoc addressBookDoc;
    ViewPager viewPager;
    protected PageControlView pageControl ;
    TextView pageIndicatorText;
    private TextView closeButton, deleteButton;
    /**
     * Holds the pictures the user deleted, not the ones kept; this is the list sent back as
     * "picList".
     */
    ArrayList<String> selectedPics = new ArrayList<>();
    /**
     * Stays null until onCreate reads it; later code calls size() on it, so the launching intent
     * or the saved state has to provide it.
     */
    ArrayList<String> picUrls = null;
    /**
     * The page the pager shows; onPageSelected updates it, and delete removes the item at this
     * index.
     */
    protected int currentIndex = 0;

    final String toFileUrl(String url)
    {
        return filePrefix + url;
    }

    @Override
    public void onBackPressed(){
        // setResult is called before finish so the caller receives the deleted paths.
        Intent pickup = new Intent();
        pickup.putStringArrayListExtra("picList", selectedPics);
        setResult(RESULT_OK, pickup);
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        app = (AppApplication)getApplication();
        addressBookDoc = app.getAddressBookDoc();
        picUrls = getIntent().getStringArrayListExtra("picUrlList");
        // Starts empty on a fresh creation; a recreated activity restores its saved state below.
        selectedPics = new ArrayList<>();
        // Intent extras give the starting values; a saved bundle then replaces both lists and the
        // position.
        currentIndex = getIntent().getIntExtra("selectedIndex", 0);
        if (savedInstanceState != null) {
            picUrls = savedInstanceState.getStringArrayList("STATE_PIC_URLS");
            ArrayList<String> removed = savedInstanceState.getStringArrayList("STATE_REMOVED");
            if (removed != null) {
                selectedPics = removed;
            }
            currentIndex = savedInstanceState.getInt("STATE_POSITION", currentIndex);
        }
        // The adapter is built after restoring, so it gets the restored list and not the original
        // extra.
        imageAdapter = new ImagePagerAdapter(this, picUrls);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(imageAdapter);

        pageControl = (PageControlView)findViewById(R.id.page_control_view);
        closeButton = (TextView) findViewById(R.id.btn_close);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        pageIndicatorText = (TextView) findViewById(R.id.text_photo_page_indicator);
        pageIndicatorText.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickup = new Intent();
                pickup.putStringArrayListExtra("picList", selectedPics);
                setResult(RESULT_OK, pickup);
                finish();
                overridePendingTransition(R.anim.no_duration_animation, R.anim.slide_bottom_out);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clear the crop temp directory, then move the current picture to the removed list
                File temp = CropPhotoActivity.getTempDir();
                // Every file in the crop temp directory is deleted each time delete is pressed,
                // whichever picture is shown.
                if(temp != null && temp.isDirectory()){
                    AppLog.verbose("ADD_NEW_FEED_SUCCESSFUL", "temp.isDirectory");
                    File[] files = temp.listFiles();
                    if(files != null && files.length > 0)
                    {
                        for(int i = 0; i < files.length; i++) {
                            AppLog.verbose("ADD_NEW_FEED_SUCCESSFUL", "files[i].delete");
                            files[i].delete();
                        }
                    }
                }

                if(picUrls != null && picUrls.size() != 0) {

                    // The path is copied before it is removed, because remove(int) moves later
                    // items one place left. For example, with [a,b,c] at index 1, b goes to the
                    // deleted list and c now sits at index 1, which the pager shows next.
                    selectedPics.add(picUrls.get(currentIndex));
                    picUrls.remove(currentIndex);


                    if (picUrls.size() == 0) {
                        Intent pickup = new Intent();
                        pickup.putStringArrayListExtra("picList", selectedPics);
                        setResult(RESULT_OK, pickup);
                        finish();
                    } else {
                        pageControl.setPageCount(picUrls.size());
                        // If the last page was deleted, currentIndex now equals the new size and
                        // the else branch is used. For example, deleting c from [a,b,c] at index 2
                        // leaves size 2, so page 1 is selected and the indicator reads 2 of 2.
                        if (currentIndex >= 0 && currentIndex < picUrls.size()) {
                            viewPager.setCurrentItem(currentIndex);
                            pageControl.updateDots(currentIndex);
                            pageIndicatorText.setText(String.format(getResources().getString(R.string.photos_page_indicator), currentIndex + 1, picUrls.size()));
                        } else {
                            viewPager.setCurrentItem(picUrls.size() - 1);
                            pageControl.updateDots(picUrls.size() - 1);
                            pageIndicatorText.setText(String.format(getResources().getString(R.string.photos_page_indicator), picUrls.size(), picUrls.size()));
                        }
                        // The adapter gets the shorter list only after the pager position and dots
                        // are set.
                        imageAdapter.setImageUrls(picUrls);
                    }
                }
                else
                {
                    // With no pictures left, delete just returns the deleted list collected so
                    // far.
                    Intent pickup = new Intent();
                    pickup.putStringArrayListExtra("picList", selectedPics);
                    setResult(RESULT_OK, pickup);
                    finish();
                }


            }
        });

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_bar_layout);
        // The dots and indicator match the starting page before any swipe happens.
        pageControl.setPageCount(picUrls.size());
        viewPager.setCurrentItem(currentIndex);
        pageControl.updateDots(currentIndex);
        pageIndicatorText.setText(String.format(getResources().getString(R.string.photos_page_indicator), currentIndex + 1, picUrls.size()));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with swipes so that delete and onSaveInstanceState
                // use the page on screen.
                currentIndex = position;
                pageControl.updateDots(position);
                pageIndicatorText.setText(String.format(getResources().getString(R.string.photos_page_indicator), currentIndex + 1, picUrls.size()));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;

        // The first Back press is consumed here: it returns the result with the slide-out
        // animation and never reaches super. Repeated Back events and other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent pickup = new Intent();
            pickup.putStringArrayListExtra("picList", selectedPics);
            setResult(RESULT_OK, pickup);
            finish();
            overridePendingTransition(R.anim.no_duration_animation, R.anim.slide_bottom_out);
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "STATE_POSITION"; onCreate prefers it over the "selectedIndex" extra when
        // recreated.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
        // Saving both lists keeps deletions across recreation; without them onCreate would reload
        // the intent's full list and an empty deleted list.
        outState.putStringArrayList("STATE_PIC_URLS", picUrls);
        outState.putStringArrayList("STATE_REMOVED", selectedPics);
    }
}
