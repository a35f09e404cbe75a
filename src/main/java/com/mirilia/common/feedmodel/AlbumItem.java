package com.mirilia.common.feedmodel;

/**
 * One music album of MusicAlbumListActivity: the server's album number (id, also its 1-based
 * place in the album_list names), its song count and cover, completed with the local name,
 * description and icon.
 */
public class AlbumItem {
	private String id;
	private int count;
	private String picUrl;
	private int icon;
	private String name;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
