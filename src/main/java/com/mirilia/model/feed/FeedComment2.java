/*
 * Carries one comment on a feed target: ids tying it to its parent, reply and target, the author,
 * the text, timing and display fields. Several values are read under two names, so a write through
 * one setter shows up through both matching getters.
 */
package com.mirilia.model.feed;

import java.io.Serializable;
import java.util.Date;

public class FeedComment2 implements Serializable {
	
	private long commentId;
	
	private long parentId;
	
	private long replyId;
	
	private long targetId;
	
	private String idType;
	
	private String userId;
	
	/**
	 * A numeric author id, kept apart from the string userId; neither setter touches the other.
	 */
	private int authorId;
	
	private String content;
	
	private long changeTime;
	
	/**
	 * Set to the construction time, so a comment built without setCreatedDate still carries a
	 * date.
	 */
	private Date createdDate = new Date();
	
	private String postIp;
	
	private String headPic;
	
	private int status;
	
	/**
	 * context, not content, is what getMessage returns; the two text fields are set independently.
	 */
	private String context;

	public String getContent() {
		return content;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public void setChangeTime(long changeTime) {
		this.changeTime = changeTime;
	}



	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public long getChangeTime() {
		return changeTime;
	}
	
	public void setStatus(int status){
		this.status = status;
	}
	
	public void setCommentId(long commentId){
		this.commentId = commentId;
	}

	public void setContext(String context){
		this.context = context;
	}
	
	public String getContext(){
        return this.context;
    }
	
	public void setParentId(long parentId){
		this.parentId = parentId;	
	}
	
	public void setIdType(String idType){
		this.idType = idType;
	}

    public String getIdType() {
        return idType;
    }

	public void setTargetId(long targetId){
		this.targetId = targetId;
	}

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeadPic() {
        return headPic;
    }

	public void setReplyId(long replyId){
		this.replyId = replyId;
	}

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public long getTargetId() {
        return targetId;
    }

    public int getAuthorId() {
        return authorId;
    }

    // The ADDCOMMENT keys: Uid is authorId, Message the context, Target the targetId, TargetType
    // the idType and ReplyUid the status; the comment id is commentId.
    public long getId() { return commentId; }
    public int getUid() { return authorId; }
    public String getMessage() { return context; }
    public long getTarget() { return targetId; }
    public String getTargetType() { return idType; }
    public int getReplyUid() { return status; }
    /**
     * Writes the same status field that getStatus and getReplyUid read.
     */
    public void setState(int state) { this.status = state; }
	
    @Override
    public String toString() {
        // Prints ids, text and author fields for logging; content, replyId, createdDate and status
        // are left out, and a null string prints as "null".
        return "commentId " + commentId + " parentId " + parentId 
        		+ " context : " + context + " userId: " + userId + " id: " + targetId 
        		+ " idType: " + idType + " authorId: " +  authorId + " postIP:" 
        		 + postIp + " headPic: " + headPic +" changeTime: " + changeTime ;
    }
    
}
