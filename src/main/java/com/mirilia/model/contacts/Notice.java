/*
 * Holds one system notification as a serializable bean with string fields only. Equality and
 * hashing depend on fromUid alone, so two notices from the same sender are equal even when their
 * id, type or note differ.
 */
package com.mirilia.model.contacts;

import java.io.Serializable;

/**
 * 系统通知
 */
public class Notice implements Serializable{

    private static final long serialVersionUID = 1L;  
     
    private String id;
    private String toUid;
    private String fromUid;
    private String fromUserId;
    private String name;
    private String headPic;
    private String type;
    private String note;
    private String dateLine;
    private String changeTime;    

    public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Notice() {
		super();
	}

	@Override
	public boolean equals(Object obj){
	    if (this == obj)
	      return true;
	    if (obj == null)
	      return false;
	    if (getClass() != obj.getClass()){
	      return false;
	    }else{
          final Notice other = (Notice)obj;
	      return other.getFromUid().equals(this.getFromUid());
	    }
	}	
	
	@Override
	public int hashCode() {
		return fromUid == null ? 0 : fromUid.hashCode();
	}

	public String getChangeTime() {
		return changeTime;
	}

	public String getDateLine() {
		return dateLine;
	}

	public String getFromUid() {
		return fromUid;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public String getHeadPic() {
		return headPic;
	}
	
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getToUid() {
		return toUid;
	}

	public String getType() {
		return type;
	}

	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}

	public void setDateLine(String dateLine) {
		this.dateLine = dateLine;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}
	
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public void setType(String type) {
		this.type = type;
	}	
	
    @Override
    public String toString(){
	    StringBuilder sb=new StringBuilder();
	    sb.append("id is ").append(id).append(" toUid is ").append(toUid).append(" fromUid is ").append(fromUid).append(" fromUserId is ").append(fromUserId).append(" headPic is ").append(headPic)
	    .append(" type is ").append(type).append(" note is ").append(note).append(" firstName is ").append(name)
	    .append(" dateLine is ").append(dateLine);
	    return sb.toString();
    }	
}
