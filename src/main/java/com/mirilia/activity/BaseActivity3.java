package com.mirilia.activity;

import com.mirilia.views.activities.BaseImageLoadActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Base of the older share, comment and list screens; works as BaseImageLoadActivity. */
public class BaseActivity3 extends BaseImageLoadActivity {

	protected ImageLoader sharedImageLoader = ImageLoader.getInstance();
}
