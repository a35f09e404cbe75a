package com.mirilia.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mirilia.R;

/*
 * 关于 界面
 */
public class AboutActivity extends BaseActivity{
	private TextView logoView,versionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about);
		logoView = (TextView) findViewById(R.id.logo_view);
		versionView = (TextView) findViewById(R.id.version_view);
		
		//添加点击监听事件
		logoView.setOnClickListener(new AboutLogoClickListener(this));
		//设置版本号
		try {
			String pkName = getPackageName();
			// Reads versionName for this app's own package; if the lookup throws
			// NameNotFoundException, the stack trace is printed and the version view keeps its
			// layout text.
			String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
			String version = getResources().getString(R.string.about_title);
			String versionStr = getResources().getString(R.string.version);
			// No space goes between the label and the name. Example: title T, label L and name 1.2
			// give "T (L1.2)".
			versionView.setText(version+" "+"("+versionStr+versionName+")");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		//隐藏版权部分
		((TextView)findViewById(R.id.copyright_txt1)).setVisibility((View.INVISIBLE));
		((TextView)findViewById(R.id.copyright_txt2)).setVisibility((View.INVISIBLE));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first Back press, with repeat count 0, finishes; held-key repeats and other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			// Called right after finish so this slide pair replaces the default exit animation.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	/**
	 * 统计
	 */
	public void onResume() {
		super.onResume();
		com.d.a.g.b(this);
	}

	public void onPause() {
		super.onPause();
		com.d.a.g.a(this);
	}
}
