package com.mirilia.common.infinite;

/**
 * Written from InfiniteViewPager: an adapter that repeats its pages tells the pager how many real
 * pages it holds, so the pager can start many rounds in and map positions back to real pages.
 */
public interface InfiniteAdapter {
	int getRealCount();
}
