/*
 * Shows a binding introduction as HTML in a WebView, with a tappable bind area, and leaves either
 * by finishing or by opening the main screen. The 'from' extra read in onCreate decides which exit
 * returnToSource takes. onResume re-enables the bind area each time the screen becomes visible
 * again.
 */
package com.mirilia.common.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.FacebookHelper;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.MangerActivity;

public class FacebookBindActivity extends MangerActivity 
{

	Handler uiHandler = new UiHandler(this);
	LinearLayout bindLayout;
	int fromSource;
	private final int stateOne = 2;
	private final int stateTwo = 3;
	private final int stateThree = 4;

	AppDataStore appSession;
	FacebookHelper facebookHelper;
	TextView titleView;
	private WebView contentWeb;

	/**
	 * A 'from' value of 1 just finishes back to the caller. Any other value starts MainActivity
	 * first and then finishes; this includes 0, which is the default when no extras were passed.
	 * Both paths slide the screen out to the right.
	 */
	final void returnToSource()
	{
		if (fromSource == 1)
		{
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else
		{
			Intent intent = new Intent(FacebookBindActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		returnToSource();

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_bind);
		appSession = AppApplication.getInstance(this).getAddressBookDoc();
		titleView = (TextView) findViewById(R.id.titleBackButton);
		contentWeb = (WebView) findViewById(R.id.facebook_content_webView);
		titleView.setOnClickListener(new BackClickListener(this));
		bindLayout = (LinearLayout) findViewById(R.id.fb_binding_layout);
		bindLayout.setOnClickListener(new bindClickListener(this));
		contentWeb.setVerticalScrollBarEnabled(false);
		// The page body comes from a string resource and is loaded as UTF-8 HTML, with the
		// vertical scrollbar hidden.
		contentWeb.loadData(getString(R.string.facebook_bind_content),
				"text/html; charset=UTF-8", null);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// Stays 0 when the key is missing, which sends returnToSource down the MainActivity
			// path.
			fromSource = extras.getInt("from");
		}

	}

	@Override
	protected void onResume()
	{
		// Re-enabled on every resume, so the bind area is clickable whenever the screen returns,
		// whatever state it was left in.
		bindLayout.setEnabled(true);
		super.onResume();
	}

}
