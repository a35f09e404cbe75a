/*
 * Times image downloads reported by the image loader and adds them to StatCollector's shared
 * statistics. onLoadingStarted skips images already in the disk cache, stamps a start time, and
 * creates StatCollector.currentRecord with actId 78 unless one with a positive uid already exists.
 * onLoadingComplete then counts the image, adds the size of its cached file and appends a
 * start/end interval to StatCollector.records, while onLoadingFailed counts a failure. A start
 * time of 0 means nothing is being timed, so the later callbacks act only after a started,
 * uncached load.
 */
package com.mirilia.utils.log;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mirilia.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;

public class ImageLoadListener extends SimpleImageLoadingListener {
    private int userId;
    /**
     * Zero until an uncached load starts; the complete and failed callbacks check it before
     * touching shared state.
     */
    private long loadStartTime = 0;

    public ImageLoadListener(int uid) {
		this.userId = uid;
		loadStartTime = 0;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		if(!TextUtil.isEmpty(imageUri)){
			File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
			if(file!=null && file.exists()){
				loadStartTime = 0;
			}else{
				loadStartTime = System.currentTimeMillis();
					// The start time is already set at this point, so an existing record with a
					// positive uid is reused and this load is still timed.
					if (StatCollector.currentRecord != null && StatCollector.currentRecord.getUid() > 0) {
						return;
					} else {
						// A new summary record starts with all counters at zero, replacing the
						// default num of 1.
						LoadRecord log = new LoadRecord();
						log.setActId(78);
						log.setUid(userId);
						log.setStartTime(loadStartTime);
						log.setNum(0);
						log.setFailNum(0);
						log.setLoadBytes(0);
						log.setSpeed(0.0f);
						log.setAllLoadSize(0);
						log.setCacheBytes(0);
						StatCollector.currentRecord = log;
					}
			}
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// Zero here means the image came from the disk cache, the load was cancelled, or no load
		// was started; such loads are not counted.
		if (loadStartTime != 0) {
			File f = ImageLoader.getInstance().getDiskCache().get(imageUri);
			// The size comes from the disk-cache file, so an image with no file, or an empty one,
			// is neither counted nor sized.
			if(f!=null && f.length()>0){
				int num = StatCollector.currentRecord.getNum() + 1;
				StatCollector.currentRecord.setNum(num);
				long loadEndTime = System.currentTimeMillis();
				StatCollector.currentRecord.setEndTime(loadEndTime);
				long allSize = StatCollector.currentRecord.getAllLoadSize();
				allSize += f.length();
				StatCollector.currentRecord.setAllLoadSize(allSize);
				if (StatCollector.records == null) {
					StatCollector.records = new ArrayList<LoadRecord>();
				}
				LoadRecord r = new LoadRecord();
				r.setStartTime(loadStartTime);
				r.setEndTime(loadEndTime);
				// Each counted load adds one interval; buildReport merges these intervals to get
				// the total time.
				StatCollector.records.add(r);
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		// A failure raises both the request count and the failure count, so failNum is always part
		// of num.
		if (loadStartTime != 0) {
			StatCollector.currentRecord.setNum(StatCollector.currentRecord.getNum() + 1);
			StatCollector.currentRecord.setFailNum(StatCollector.currentRecord.getFailNum() + 1);
		}

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);
		// Resets the start time so nothing more is counted here until onLoadingStarted times a
		// new download.
		loadStartTime = 0;
	}
}
