/*
 * Synchronises downloadable resources with the server on a background thread. It sends the locally
 * stored resource ids and the saved screen resolution to ServerApi.getResourceList, then removes
 * the records and files for the ids the server returns. It then stores each returned item, first
 * downloading the file for items of type AppConfig.ONE. The static AppConfig.NO_VALUE and the
 * "resource_change_time" preference together record whether the given changeTime was fully synced.
 */
package com.mirilia.views.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mirilia.api.ServerApi;
import com.mirilia.model.response.ViewState;
import com.mirilia.provider.ResourceInfoDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.views.custom_views.ResourceInfo;

import java.io.File;
import java.util.List;

public class ResourceSyncThread extends Thread {

	private int pageIndex;
	private Context context;
	private long changeTime;

	public ResourceSyncThread(int pageIndex, Context context, long changeTime) {
		this.pageIndex = pageIndex;
		this.context = context;
		this.changeTime = changeTime;
	}

	@Override
	public void run() {
		super.run();
		// The new change time is stored in memory before syncing and in preferences only once the
		// sync completes. It is reset to -1 later if any download did not complete.
		AppConfig.NO_VALUE = changeTime;
		SharedPreferences sharedPreferences = context.getSharedPreferences("mirilia", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		ViewState viewState;
		ResourceInfoDBService resourceDBService = ResourceInfoDBService.getInstance(context);
		// The local ids are sent with the request. In the reply, getIds gives the ids to delete
		// and getItems gives the items to store.
		List<Integer> localIdList = resourceDBService.getResourceIds();
		if (!AppUtils.isCollectionEmpty(localIdList)) {
			for (Integer i : localIdList) {
				Log.d("resourceDBService", "i " + i);
			}
		}
		// The resolution values default to 0 when they were never stored.
		int x = sharedPreferences.getInt("resolution_ratio_x", 0);
		int y = sharedPreferences.getInt("resolution_ratio_y", 0);
		viewState = ServerApi.getResourceList(x, y, localIdList);
		List<Integer> deleteIds = viewState.getIds();
		if (!AppUtils.isCollectionEmpty(deleteIds)) {
			resourceDBService.deleteResources(deleteIds);
			File fileSave = AppUtils.getMiriliaDir(context, "start_pic_dir");
			int deleteSize = deleteIds.size();
			File item;
			for (int i = 0; i < deleteSize; i++) {
				// Files are named by resource id; for example, id 42 is the file "42" in the
				// start_pic_dir directory.
				item = new File(fileSave, String.valueOf(deleteIds.get(i)));
				if (item.exists()) {
					item.delete();
				}
			}
		}
		List<ResourceInfo> infoList = viewState.getItems();
		if (!AppUtils.isCollectionEmpty(infoList)) {
			// si counts type-ONE items and count counts their successful downloads. For 3 such
			// items where one download throws, si is 3 and count is 2, so the mismatch below
			// resets the change time. A null directory also leaves count behind si.
			int si = 0;
			int count = 0;
			int size = infoList.size();
			for (int i = 0; i < size; i++) {
				if (AppConfig.ONE == infoList.get(i).getType()) {
					Log.d("GetResourceThread", "reid is " + infoList.get(i).getResId());
					si++;
					File fileSave = AppUtils.getMiriliaDir(context, "start_pic_dir");
					if (fileSave != null) {
						boolean error = true;
						Log.d("GetResourceThread", "infoList.get(" + i + ").getUrl() " + infoList.get(i).getUrl());
						// a failed download marks the sync incomplete so it is fetched again later
						while (error) {
							File item = new File(fileSave, String.valueOf(infoList.get(i).getResId()));
							if (item.exists()) {
								item.delete();
							}
							long downSize;
							try {
								downSize = HttpHelper.downloadFile(infoList.get(i).getUrl(), item, null);
								Log.d("GetResourceThread", "downSize " + downSize);
								count++;
								// The record is saved only after the download returns without an
								// exception.
								resourceDBService.saveResource(infoList.get(i));
								error = false;
							} catch (Exception e) {
								error = false;
								Log.d("GetResourceThread", "download error ");
								if (item.exists()) {
									// A partial file is deleted; a later sync fetches it again.
									item.delete();
								}
								e.printStackTrace();
							}
						}
					}

				} else {
					// Items of other types are stored without any download.
					resourceDBService.saveResource(infoList.get(i));
				}

			}
			if (si != count) {
				AppConfig.NO_VALUE = -1;
				SharedPreferences sp = context.getSharedPreferences("mirilia", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				ed.putLong("resource_change_time", -1);
				ed.commit();
			}
		}
		// After a reset NO_VALUE is -1, so changeTime is not written unless it was itself -1. With
		// no failures, or no items at all, changeTime is persisted.
		if (AppConfig.NO_VALUE == changeTime) {
			editor.putLong("resource_change_time", changeTime);
			editor.commit();
		}

	}

}
