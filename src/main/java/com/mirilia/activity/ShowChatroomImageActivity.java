/*
 * Chatroom image viewer with no behavior of its own; everything comes from ImageViewPagerActivity.
 */
package com.mirilia.activity;

import com.mirilia.views.activities.ImageViewPagerActivity;

public class ShowChatroomImageActivity extends ImageViewPagerActivity{

}
