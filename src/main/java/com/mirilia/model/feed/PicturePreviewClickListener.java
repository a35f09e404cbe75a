/*
 * Opens a picture viewer when a feed image is clicked, passing full-size and small URL lists, the
 * clicked index and the feed id as Intent extras. All inputs are fixed at construction, and each
 * click rebuilds both URL lists from them.
 */
package com.mirilia.model.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.SdcardUtil;
import com.mirilia.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewClickListener implements View.OnClickListener {
	
	private List<String> picUrls;
	
	private int selectedIndex;
	
	private Activity activity;
	
	private Class<?> targetClass;
	
	private long feedId;

	public PicturePreviewClickListener(List<String> picUrls, int selectedIndex,
			Activity activity, Class<?> targetClass, long feedId) {
		super();
		this.picUrls = picUrls;
		this.selectedIndex = selectedIndex;
		this.activity = activity;
		this.targetClass = targetClass;
		this.feedId = feedId;
	}

	@Override
	public void onClick(View v) {
		final boolean isSdcardMounted = SdcardUtil.isSdcardMounted();
		if (!isSdcardMounted) {
			AppUtils.showCenteredToastById(activity, R.string.no_sdcard_can_not_view_image, Toast.LENGTH_SHORT);
			return;
		}
		
		// A feed id of -1 ends the click silently, after the storage check, so no viewer opens.
		if (-1 == feedId){
			return;
		}
		
		Intent intent = new Intent(activity, targetClass);
		
		final ArrayList<String> picUrlList = new ArrayList<String>();
		final ArrayList<String> smallPicUrlList = new ArrayList<String>();
		// picUrls must be non-null; each entry yields one full and one small URL, so both lists
		// stay index-aligned with selectedIndex.
		for (String url : picUrls) {
			picUrlList.add(AppConfig.buildImageUrl(url));
			smallPicUrlList.add(AppConfig.buildBucketImageUrl(url));
		}
		
		LogHelper.AppLog.info("FeedAdapter","url is " + picUrlList.toString());
		
		intent.putStringArrayListExtra("picUrlList", picUrlList);
		intent.putStringArrayListExtra("small_picUrlList", smallPicUrlList);
		intent.putExtra("selectedIndex", selectedIndex);

		intent.putExtra("feedId", feedId);
		activity.startActivity(intent);
		// When the activity is nested inside a parent, the fade animation is set on the parent; it
		// must follow startActivity to apply to this transition.
		if (activity.getParent() != null) {
			activity.getParent().overridePendingTransition(
					R.anim.picture_fade_in, 0);
		} else {
			activity.overridePendingTransition(R.anim.picture_fade_in, 0);
		}
	}

}
