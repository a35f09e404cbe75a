/*
 * Models one feed entry for the feed screens: ids, times, counts, author and media fields, display
 * state such as view type and selection, and links to a parent item, a contact and a comment.
 * Besides its own getters, a second set of accessors used by publishing and notice code reads and
 * writes the same fields under other names, so the two views of an item share storage.
 * getImageUrls is the only getter that can return something other than its field: null for an
 * empty list.
 */
package com.mirilia.model.feed;

import android.graphics.Bitmap;

import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedItem implements Serializable {
	
	private int viewType;

    private int type;

	private int subType;
	
	private long feedId;

	private long createTime;

    /**
     * -1 until setScale runs; getScale hands it back widened to double, so an unset item reads
     * -1.0.
     */
    private float scale = -1;

	/**
	 * Same -1 default as scale; getAspectRatio also returns it as a double.
	 */
	private float aspectRatio = -1;

	private boolean liked;

	private int status;
	
	private int likeCount;
	
	private int praiseCount;
	
	private String tag;
	
	private String topicName;
	
	private String tagText;
	
	private String contentText;
	
	private int commentCount;
	
	private int shareCount;
	
	private String picUrl;
	
	private String smallPicUrl; 
	
	private String nickname;
	
	private long updateTime;
	
	private String authorName;
	
	private FeedComment comment;
	
	private String shareUrl;
	
	private String avatarUrl;
	
	private String sourceName;
	
	private String shareTitle;
	
	private int level;
	
	private String location;
	
	private int relation;
	
	private int replyCount;
	
	private boolean selected;
	
	/**
	 * Starts at -1, outside any list position, until setSelectedIndex runs.
	 */
	private int selectedIndex = -1;
	
	/**
	 * Points at another FeedItem; the link is one-way and nothing here sets the parent's side.
	 */
	private FeedItem parent;
	
	/**
	 * Starts as an empty list, so the field is non-null on a new item, though getImageUrls still
	 * reports it as null.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	
	private String dateText;
	
	private Contact contact;
	
	private Bitmap thumbnail;
	
	private long publishTime;
	
	public int getPraiseCount() {
		return praiseCount;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public List<String> getImageUrls() {
		// An empty list, as AppUtils.isCollectionEmpty judges it, comes back as null, so callers
		// test only for null; a non-empty list is returned as the stored object itself, and
		// changes to it reach this item.
		if (AppUtils.isCollectionEmpty(imageUrls)) {
			return null;
		}
		return imageUrls;
	}
	
	public String getPicUrl() {
		return picUrl;
	}
	
	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public Contact getContact() {
		return contact;
	}
	
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	
	public int getViewType() {
		return viewType;
	}

	public String getContentText() {
		return contentText;
	}
	
	public String getAuthorName() {
		return authorName;
	}
	
	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public void setComment(FeedComment comment) {
		this.comment = comment;
	}

	public void setParent(FeedItem parent) {
		this.parent = parent;
	}

	/**
	 * setAvatarUrl and setTags write the same field, so the later call wins.
	 */
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public void setSubType(int subType){
		this.subType = subType;
	}

	public void setFeedId(long id) {
		this.feedId = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public FeedComment getComment() {
		return comment;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getLocation() {
		return location;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setRelation(int relation){
		this.relation = relation;
	}
	
	public void setSourceName(String sourceName){
		this.sourceName = sourceName;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTopicName() {
		return topicName;
	}
	
	public void setPraiseCount(int count) {
		this.praiseCount = count;
	}
		
	public void setTagText(String tagText) {
		this.tagText = tagText;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public boolean isLiked() {
		return liked;
	}
	
	public long getPublishTime() {
		return publishTime;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public long getFeedId() {
		return feedId;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}
	
	public int getReplyCount() {
		return this.replyCount;
	}

	/**
	 * Writes authorName, not the nickname field; getNickname and getAuthorName return separate
	 * values.
	 */
	public void setAuthorName(String nickname) {
		this.authorName = nickname;
	}
	
	public String getDateText() {
		return dateText;
	}
	
	public String getSourceName() {
		return sourceName;
	}
	
	public double getScale(){
		return scale;
	}
	
	public double getAspectRatio(){
		return aspectRatio;
	}

	public FeedItem getParent() {
		return parent;
	}

	public String getTag() {
		return tag;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public int getLevel() {
		return level;
	}

	public String getTagText() {
		return tagText;
	}

	public int getRelation() {
		return relation;
	}

	public int getStatus() {
		return status;
	}
	

	// The names the publishing and notice code use for the slots the feed JSON fills: Uid in
	// replyCount, UserId in dateText, Message in sourceName, Location ("lat###lng###place") in
	// topicName, Type in location, AtUid in tagText, PicNames in imageUrls and picUrl, Tags in
	// avatarUrl, Delflag in liked.
	public long getId() { return feedId; }
	/**
	 * Both getUid and getOwnerId read replyCount, and setUid overwrites it, so after setUid(42)
	 * getReplyCount also returns 42.
	 */
	public int getUid() { return replyCount; }
	public int getOwnerId() { return replyCount; }
	public void setUid(int uid) { this.replyCount = uid; }
	/**
	 * Reads dateText, so getDateText and getUserId return the same string after either setter.
	 */
	public String getUserId() { return dateText; }
	public void setUserId(String userId) { this.dateText = userId; }
	/**
	 * Overwrites sourceName, so getSourceName returns the content afterwards.
	 */
	public void setContent(String content) { this.sourceName = content; }
	/**
	 * Overwrites topicName, so getTopicName returns the geo string afterwards.
	 */
	public void setGeoInfo(String geoInfo) { this.topicName = geoInfo; }
	/**
	 * Overwrites location, so getLocation returns the feed type afterwards.
	 */
	public void setFeedType(String feedType) { this.location = feedType; }
	/**
	 * Overwrites tagText, so getTagText returns the extra type afterwards.
	 */
	public void setExtraType(String extraType) { this.tagText = extraType; }
	public void setTags(String tags) { this.avatarUrl = tags; }
	/**
	 * Replaces the whole imageUrls list; an empty one is then reported as null by getImageUrls.
	 */
	public void setFileNames(List<String> fileNames) { this.imageUrls = fileNames; }
	public void setCoverFile(String coverFile) { this.picUrl = coverFile; }
	/**
	 * Returns the liked flag, so setLiked(true) also makes isDeleted report true.
	 */
	public boolean isDeleted() { return liked; }

	/**
	 * poiId, senderInfo, senderPic and linkPicture are plain slots outside the shared-name set.
	 */
	private String poiId;
	private String senderInfo;
	private String senderPic;
	private String linkPicture;

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public String getSenderInfo() {
		return senderInfo;
	}

	public void setSenderInfo(String senderInfo) {
		this.senderInfo = senderInfo;
	}

	public String getSenderPic() {
		return senderPic;
	}

	public void setSenderPic(String senderPic) {
		this.senderPic = senderPic;
	}

	public void setLinkPicture(String linkPicture) {
		this.linkPicture = linkPicture;
	}
}
