package com.mirilia.views.fragments;

import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Common parent of the app's support fragments (home, message, profile, contact info, player,
 * payment forms).
 */
public class BaseFragment extends Fragment {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
}
