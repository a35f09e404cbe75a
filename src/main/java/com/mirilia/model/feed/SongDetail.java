package com.mirilia.model.feed;

import java.io.Serializable;

/**
 * A song shared in a music feed. imageUrl names the source ("baidu" songs are completed from the
 * server), genre holds the rating level as text.
 */
public class SongDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String songId;
	private String songLink;
	private String title;
	private String artist;
	private String album;
	private String coverUrl;
	private String imageUrl;
	private String genre;
	private String lyrics;
	private int duration;
	private int bitrate;
	/** Where the song comes from; the music share screen uploads the cover of any song not of type 3. */
	private int type;

	public String getSongId() {
		return songId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public String getSongLink() {
		return songLink;
	}

	public void setSongLink(String songLink) {
		this.songLink = songLink;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getLyrics() {
		return lyrics;
	}

	public void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Fills the player's album and track entries from song: the track's url is the song link and
	 * its source the imageUrl.
	 */
	public static void copyTo(com.teleca.jamendo.api.Album album, com.teleca.jamendo.api.Track track, SongDetail song) {
		album.setCoverUrl(song.getCoverUrl());
		album.setTitle(song.getTitle());
		album.setArtist(song.getArtist());
		album.setGenre(song.getGenre());
		album.setAlbum(song.getAlbum());
		track.setId(song.getSongId());
		track.setTitle(song.getTitle());
		track.setDuration(song.getDuration());
		track.setUrl(song.getSongLink());
		track.setSource(song.getImageUrl());
	}
}
