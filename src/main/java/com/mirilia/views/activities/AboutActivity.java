/*
 * Shows an about screen with the app name and the version name read from the package manager.
 * Debug builds also get an inner version taken from manifest meta-data. Back presses close the
 * screen with a custom slide animation, and pause/resume are reported to the analytics agent.
 */
package com.mirilia.views.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.utils.log.AppInitializer;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends MangerActivity {
	private TextView titleView;
	private TextView versionView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_about);

		titleView = (TextView) findViewById(R.id.title_view);
		versionView = (TextView) findViewById(R.id.text_version_name);
		titleView.setOnClickListener(new AboutClickListener(this));

		// Builds text of the form "<app name> (<version label> <versionName>)"; if the package
		// lookup fails, the view keeps its layout text.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			String appName = getResources().getString(R.string.info_app_name);
			String version = info.versionName;
			String name = getResources().getString(R.string.info_version_name);
			versionView.setText(appName + " (" + name + " " + version + ")");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		((TextView) findViewById(R.id.text_copy_right)).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.text_slogen)).setVisibility(View.INVISIBLE);

		// The inner version view is made visible only here. Its text comes from the INNER_VER
		// meta-data key and stays as laid out when the meta-data bundle is missing.
		if (AppInitializer.isDebug()) {
			TextView innerVersionView = (TextView) findViewById(R.id.text_inner_version);
			innerVersionView.setVisibility(View.VISIBLE);

			try {
				ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo != null && appInfo.metaData != null) {
					String innversion = appInfo.metaData.getString("INNER_VER");
					innerVersionView.setText("inner ver:" + innversion);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so held-key repeats fall through. The transition
		// is overridden after finish so the closing animation replaces the default one.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			this.overridePendingTransition(R.anim.info_activity_leftin,
					R.anim.info_activity_rightout);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
	@Override
	public void onPause()
	{
		super.onPause();
		// Paired with the onResume call below so the analytics agent can time each visit.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
}
