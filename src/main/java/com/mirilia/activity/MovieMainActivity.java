/*
 * Hosts two MovieFragment instances declared in the movie_main layout and shows one at a time,
 * with two tab TextViews used to switch between them. onCreate wires one shared click listener to
 * the back button, both tabs and the hidden action button. It gives both fragments the same
 * handler, gives each its own listener, and loads page 0 into the first fragment. onResume fills
 * the user name line from the current contact event, and the pause and resume hooks pause and
 * resume the shared image loader and the analytics session.
 */
package com.mirilia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.common.DataLoader;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.helper.ContactHelper;
import com.mirilia.service.common.util.StringUtil;
import com.mirilia.fragment.MovieFragment;
import com.mirilia.views.activities.MangerFragmentActivity;

public class MovieMainActivity extends MangerFragmentActivity{
	MovieFragment firstFragment;
	MovieFragment secondFragment;
	TextView firstTab;
	TextView secondTab;
	private TextView userNameView;
	private Button actionButton;
	com.mirilia.common.DataLoader loader;
	private TextView backButton;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	android.support.v4.app.FragmentManager fragmentManager;
	android.os.Handler handler = new MovieMainHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_main);
		MovieMainClickListener listener=new MovieMainClickListener(this);
		backButton=(TextView)findViewById(R.id.left_back);
		backButton.setOnClickListener(listener);
		firstTab=(TextView)findViewById(R.id.tv_first_tab);
		// The first tab starts disabled and in the prominent colour, so it reads as the selected
		// tab and tapping it does nothing while its fragment is showing; the second tab gets the
		// gray colour.
		firstTab.setEnabled(false);
		firstTab.setTextColor(getResources().getColor(R.color.app_prominent_color));
		secondTab=(TextView)findViewById(R.id.tv_second_tab);
		secondTab.setTextColor(getResources().getColor(R.color.app_gray_text));
		firstTab.setOnClickListener(listener);
		secondTab.setOnClickListener(listener);
		userNameView=(TextView)findViewById(R.id.user_name);
		actionButton=(Button)findViewById(R.id.right_action);
		// INVISIBLE rather than GONE, so the button still takes up its space in the header layout.
		actionButton.setVisibility(View.INVISIBLE);
		actionButton.setOnClickListener(listener);
		
		fragmentManager=this.getSupportFragmentManager();
		
		// Both fragments come from the layout inflated by setContentView above, so this lookup
		// must run after it.
		firstFragment=(MovieFragment)fragmentManager.findFragmentById(R.id.movie_main_first_fragment);
		loader=new DataLoader(this);
		firstFragment.setListener(new MovieMainFragmentListener(this));
		
		secondFragment=(MovieFragment)fragmentManager.findFragmentById(R.id.movie_main_second_fragment);
		secondFragment.setHandler(handler);
		secondFragment.setListener(new MovieMainPageListener(this));
		firstFragment.setHandler(handler);
		// Only the first fragment is asked to load here; the second gets its handler and listener
		// but no page until something else drives it.
		firstFragment.loadPage(0);
		
		// the second fragment starts hidden, the first one shown
		android.support.v4.app.FragmentTransaction ft=fragmentManager.beginTransaction();
		ft.hide(secondFragment);
		ft.show(firstFragment);
		ft.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Only the first back press, not a held-key repeat, is consumed: it finishes with a
		// slide-right animation and returns true. Every other key goes to the superclass.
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
		// The memory cache is cleared only once the loader singleton is initialised, so a
		// low-memory callback before setup leaves it alone.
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
	public void onResume() {
		super.onResume();
		this.imageLoader.resume();
		ContactEvent item = ContactHelper.getInstance(MovieMainActivity.this).getCurrentEvent();
		// Starts empty, so the name view is cleared when there is no current event or when its
		// name is empty.
		String userNameText = "";
		if (item != null) {
			userNameText = item.getName();
			if (StringUtil.isEmpty(userNameText)) {
				userNameText = "";
			}
		}
		userNameView.setText(userNameText);

		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	}
