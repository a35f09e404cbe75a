/*
 * Shows music albums in a grid. onCreate sets up the back button and the grid, shows progress and
 * starts a load task. applyAlbumResources lets outside code pass a loaded list to the private
 * fillAlbums, which overwrites each entry's icon, name and description from local resources and
 * appends entries up to the resource count. onResume records the seconds since construction as
 * statistics event 13.
 */
package com.mirilia.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.common.DataLoader;
import com.mirilia.application.AppApplication;
import com.mirilia.common.feedmodel.AlbumItem;
import com.mirilia.common.statistics.StatisticsUtil;
import com.mirilia.common.utils.data.AppDataStore;

import java.util.ArrayList;

public class MusicAlbumListActivity extends AlbumListBaseActivity {
	GridView albumGrid;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected AppDataStore serviceManager = null;

	/**
	 * Static bridge to the private fillAlbums; it changes the list passed in, in place.
	 */
	static void applyAlbumResources(MusicAlbumListActivity activity, ArrayList list) {
		activity.fillAlbums(list);
	}

	@Override
	public void onDataReady() {}

	// completes the loaded albums with local names, descriptions and icons, adding missing entries
	private void fillAlbums(ArrayList data) {
		String[] albumNames = getResources().getStringArray(R.array.album_list);
		String[] albumDescriptions = getResources().getStringArray(R.array.album_des_list);
		int[] dataImageIds = new int[] { R.drawable.album_music_1, R.drawable.album_music_2, R.drawable.album_music_3, R.drawable.album_music_4, R.drawable.album_music_5, R.drawable.album_music_6, R.drawable.album_music_7, R.drawable.album_music_8, R.drawable.album_music_9, R.drawable.album_music_10 };
		// The loop stops at the smallest of the three counts, and the icon table is fixed at 10.
		int titleCount = albumNames.length;
		int longDescCount = albumDescriptions.length;
		int diagramCount = dataImageIds.length;
		int albumCount = data.size();
		// Example: with 10 names, 10 descriptions and 10 icons, a loaded list of 3 items has items
		// 0 to 2 overwritten and items 3 to 9 appended, giving 10 entries. A list longer than the
		// limit keeps its extra entries unchanged.
		for (int i = 0; i < titleCount && i < longDescCount && i < diagramCount; i++) {
			if (i < albumCount) {
				AlbumItem item = (AlbumItem) data.get(i);
				item.setIcon(dataImageIds[i]);
				item.setName(albumNames[i]);
				item.setDescription(albumDescriptions[i]);
			} else {
				AlbumItem item = new AlbumItem();
				item.setIcon(dataImageIds[i]);
				item.setName(albumNames[i]);
				item.setDescription(albumDescriptions[i]);
				data.add(item);
			}
		}
	}

	DataLoader loader;

	public void refresh() {
		this.showProgress();
	}

	private TextView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_album_list);
		serviceManager = AppApplication.getInstance(this).getDataStore();
		MusicAlbumClickListener listener = new MusicAlbumClickListener(this);
		backButton = (TextView) findViewById(R.id.left_back);
		backButton.setOnClickListener(listener);
		albumGrid = (GridView) findViewById(R.id.publish_album_list_grid);
		// A transparent selector (colour 0) removes the grid's default press highlight.
		albumGrid.setSelector(new ColorDrawable(0));
		loader = new DataLoader(this);
		// refresh only shows the progress indicator; the load task is started right after it.
		this.refresh();
		new MusicAlbumLoadTask(this).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	public void onLowMemory() {
		if (ImageLoader.getInstance() != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.imageLoader.pause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	protected Handler handler = new MusicAlbumHandler(this);
	/**
	 * Seconds since the epoch, taken when the activity object is built.
	 */
	private int startTime = (int) (System.currentTimeMillis() / 1000);
	@Override
	public void onResume() {
		super.onResume();
		this.imageLoader.resume();
		int resumeTime = (int) (System.currentTimeMillis() / 1000);
		// Each resume records the seconds elapsed since construction, not since the last resume.
		StatisticsUtil.record(getApplicationContext(), 13, resumeTime - startTime, startTime, resumeTime, 0, 0, 0);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
