package com.mirilia.model.feed;

import java.io.Serializable;
import java.util.List;

/**
 * A feed that could not be sent yet, with what is needed to send it again: its files, check code,
 * type and the music, book, movie or business it carries.
 */
public class UnSendFeedInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private FeedItem feed;
	private List<UploadFileInfo> uploadFileInfoList;
	private int checkCode;
	private String feedType;
	private SongDetail baiduMusicDetail;
	private BookDetail book;
	private FeedDetail movie;
	private int businessId;
	private int pfType;

	public FeedItem getFeed() {
		return feed;
	}

	public void setFeed(FeedItem feed) {
		this.feed = feed;
	}

	public List<UploadFileInfo> getUploadFileInfoList() {
		return uploadFileInfoList;
	}

	public void setUploadFileInfoList(List<UploadFileInfo> uploadFileInfoList) {
		this.uploadFileInfoList = uploadFileInfoList;
	}

	public int getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(int checkCode) {
		this.checkCode = checkCode;
	}

	public String getFeedType() {
		return feedType;
	}

	public void setFeedType(String feedType) {
		this.feedType = feedType;
	}

	public SongDetail getBaiduMusicDetail() {
		return baiduMusicDetail;
	}

	public void setBaiduMusicDetail(SongDetail baiduMusicDetail) {
		this.baiduMusicDetail = baiduMusicDetail;
	}

	public BookDetail getBook() {
		return book;
	}

	public void setBook(BookDetail book) {
		this.book = book;
	}

	public FeedDetail getMovie() {
		return movie;
	}

	public void setMovie(FeedDetail movie) {
		this.movie = movie;
	}

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getPfType() {
		return pfType;
	}

	public void setPfType(int pfType) {
		this.pfType = pfType;
	}
}
