package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirilia.R;
import com.mirilia.common.addressbook.model.response.BookListResult;
import com.mirilia.utils.ToastUtil;

/**
 * Shows the loaded hot books and banners of the book index; a failed load keeps the empty view
 * and says so.
 */
class BookListLoadHandler extends Handler {

	private final BookIndexActivity activity;

	BookListLoadHandler(BookIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		activity.cacheLoader.dismiss();
		BookListResult result = (BookListResult) msg.obj;
		if (result == null || result.getStatus() == 0) {
			ToastUtil.showToast(activity, R.string.book_load_failed);
			return;
		}
		activity.bookAdapter.setData(result.getList());
		activity.bookAdapter.notifyDataSetChanged();
		activity.emptyView.setVisibility(result.getList().isEmpty() ? View.VISIBLE : View.GONE);
		activity.bookList = result.getBanners();
		activity.bannerIndex.set(0);
		activity.bannerPager.setAdapter(new BannerPagerAdapter(activity, result.getBanners()));
		activity.pageIndicator.setPageCount(result.getBanners().size());
		activity.pageIndicator.updateDots(0);
		activity.mainHandler.sendEmptyMessage(BookIndexMainHandler.MSG_START_BANNER);
	}
}
