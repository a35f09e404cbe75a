package com.mirilia.activity;

/**
 * Adds nothing; all behaviour is inherited from ImageViewPagerActivity.
 */
public class ShowChatroomImageActivity extends ImageViewPagerActivity{

}
