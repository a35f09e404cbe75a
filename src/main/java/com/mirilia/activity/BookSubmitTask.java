package com.mirilia.activity;

import com.mirilia.api.FeedWebService;
import com.mirilia.common.feedmodel.Book;
import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.model.feed.BookDetail;
import com.mirilia.model.feed.FeedItem;

/**
 * Sends the book share as a moment of type "book" (the book's fields and the text). While it
 * runs, BookShareActivity.sharing keeps further shares back.
 */
class BookSubmitTask extends ShareFeedTask {

	private final BookShareActivity screen;
	private final BookDetail book;

	BookSubmitTask(BookShareActivity activity) {
		super(activity, activity.handler,
				StorageUtils.normalizeText(activity.contentInput.getText().toString()),
				activity.sessionInfo, activity.poiItem);
		this.screen = activity;
		this.book = toDetail(activity.book);
	}

	/** The book as the feeds carry it (see AppUtils.parseBookString). */
	static BookDetail toDetail(Book book) {
		BookDetail detail = new BookDetail();
		detail.setIsbn(book.getId());
		detail.setAuthor(book.getTitle());
		detail.setDescription(book.getAuthor());
		detail.setSourceUrl(book.getPublisher());
		detail.setCoverUrl(book.getCoverUrl());
		detail.setDetailUrl(book.getUrl());
		detail.setCategory(book.getDescription());
		detail.setRating(book.getRating());
		return detail;
	}

	@Override
	protected void onPreExecute() {
		BookShareActivity.sharing = true;
	}

	@Override
	String post(FeedItem feed, int checkCode) {
		return FeedWebService.addBookFeed(feed, book, checkCode, activity);
	}

	@Override
	void keepUnsent(FeedMessage message) {
		message.setFeedType("book");
		message.setBook(book);
		screen.submitRequest(message);
	}

	@Override
	protected void onPostExecute(Integer result) {
		BookShareActivity.sharing = false;
		super.onPostExecute(result);
	}
}
