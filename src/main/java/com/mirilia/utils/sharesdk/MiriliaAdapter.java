/*
 * Replaces the title bar of the ShareSDK authorization page with the sharesdk_title layout. That
 * layout's cancel button, like the back key, sends the "android.intent.action.facebooklogin.exit"
 * broadcast and finishes the activity.
 */
package com.mirilia.utils.sharesdk;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.mirilia.R;

/**
 * 自定义授权界面.
  */
public class MiriliaAdapter extends AuthorizeAdapter {
	@Override
	public void onCreate() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The title views are only changed while the activity exists and is not finishing. The
		// same check guards the addView below.
		if (null != getActivity() && !getActivity().isFinishing()){
			getTitleLayout().removeAllViews();
		}
		
		FrameLayout ll = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sharesdk_title, null);
		TextView tv = (TextView) ll.findViewById(R.id.cancel_btn);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != getActivity() && !getActivity().isFinishing()){
					// The broadcast is sent before finish(), while the activity is still valid.
					getActivity().sendBroadcast(new Intent("android.intent.action.facebooklogin.exit"));
					getActivity().finish();
				}
			}
		});
		
		if(null != getActivity() && !getActivity().isFinishing()) {
			getTitleLayout().addView(ll, params);
		}
		disablePopUpAnimation();
	}
	
	
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Only the back key broadcasts and closes the page. The event is still passed on to
		// super.
		if(keyCode == KeyEvent.KEYCODE_BACK && null != getActivity() && !getActivity().isFinishing()) {
			getActivity().sendBroadcast(new Intent("android.intent.action.facebooklogin.exit"));
			getActivity().finish();
		}
		
		return super.onKeyEvent(keyCode, event);
	}
}
