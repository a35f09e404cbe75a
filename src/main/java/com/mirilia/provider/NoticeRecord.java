package com.mirilia.provider;

import com.mirilia.api.CommentApi;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.feed.FeedPraise;

import java.io.Serializable;

/**
 * Notice row with its read state. Two records are equal only as the equals rule below describes.
 */
public class NoticeRecord implements Serializable{
	
	private long noticeId;
	private Notice notice;
	private long eventTime;
	private int resource;
	private String msg;
	private int isRead;
	private int type;
	private int uid;
	private int stranger;
	
	
	public NoticeRecord(long noticeId, Notice notice, long eventTime,
			String msg, int resource, int isRead,int type,int uid,int stranger) {
		this.noticeId = noticeId;
		this.notice = notice;
		this.eventTime = eventTime;
		this.resource = resource;
		this.msg = msg;
		this.isRead = isRead;
		this.type = type;
		this.uid = uid;
		this.stranger = stranger;
	}

	public long getNoticeId() {
		return noticeId;
	}

	
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	/**
	 * Stamps noticeId onto the notice on every call, so the returned notice always carries this
	 * record's id.
	 */
	public Notice getNotice() {
		if (notice != null) {
			notice.setId(String.valueOf(noticeId));
		}
		return notice;
	}

	public int getResource() {
		return resource;
	}

	public int getIsRead() {
		return isRead;
	}

	public long getEventTime() {
		return eventTime;
	}

	// only "newpraise" notices from the same sender about the same feed are equal
	@Override
	public boolean equals(Object o) {
		if (this == o){
			return true;
		}else if (o == null ) {
			return false;
		}else if ( !(o instanceof NoticeRecord)){
			return false;
		}  else {
			// A null other notice, a null parse of either note, or different feed ids all give
			// false.
			Notice tmpNotice = ((NoticeRecord) o).getNotice();
			if (tmpNotice == null) {
				return false;
			} else if (tmpNotice.getFromUid() != null
					&& getNotice() != null
					&& tmpNotice.getFromUid().equals(getNotice().getFromUid())
					&& tmpNotice.getType() != null
					&& tmpNotice.getType().equals("newpraise")
					&& "newpraise".equals(getNotice().getType())) {
				
				FeedPraise thisPraise = CommentApi.parseNewExpression(getNotice().getNote());
				FeedPraise otherPraise = CommentApi.parseNewExpression(tmpNotice.getNote());
				if(otherPraise!=null&&thisPraise!=null&&thisPraise.getFeedId()==otherPraise.getFeedId()){
					return true;
				}
			}
			return false;
		}
	}

	public String getMsg() {
		return msg;
	}

	public int getType2() {
		return type;
	}

	public int getUid() {
		return uid;
	}

	public long getId() {
		return noticeId;
	}

	/**
	 * The flagid column, which the constructor takes in its third place.
	 */
	public long getFlagId() {
		return eventTime;
	}

	/**
	 * The type column, which the constructor takes in its fifth place.
	 */
	public int getType() {
		return resource;
	}

	public int getStranger() {
		return stranger;
	}

	// The names the feed notice screens use: the flag id is the feed id the notice is about and
	// the id its notification is cancelled by; the type column is the notice type; uid the sender.
	public long getFeedId() { return eventTime; }
	public Long getNotificationId() { return eventTime; }
	public int getNoticeType() { return resource; }
	public Notice getBody() { return getNotice(); }
	public int getReadFlag() { return isRead; }
	public void setRead(int read) { setIsRead(read); }
	public int getFromUid() { return uid; }

	/**
	 * Uses only fromUid, which equal records share. Returns 0 when the notice or fromUid is null.
	 */
	@Override
	public int hashCode() {
		if (getNotice() != null && getNotice().getFromUid() != null) {
			return getNotice().getFromUid().hashCode();
		} else {
			return 0;
		}
	}

}
