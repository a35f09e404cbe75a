package com.mirilia.model.media;

import java.io.Serializable;
import java.util.Timer;

/**
 * One chat message. The message table maps its columns onto the first fields: duration = id,
 * position = uid, playing = isRead, paused = isTo, album = name, genre = recent, bufferPercent = type,
 * bitrate = status, coverUrl = fileUrl, startTime = fileLen, endTime = timesTamp, source = formatDate,
 * title = passfeedid, url = headpic, quality = gener, repeatMode = unread, shuffleMode = isplay,
 * lyrics = distance, artist = address. The other
 * fields hold what a chat screen shows for a message it has just built.
 */
public class PlaybackState implements Serializable {

	private static final long serialVersionUID = 1L;

	private long duration;
	private int position;
	private boolean playing;
	private boolean paused;
	private String album;
	private String genre = "";
	private int bufferPercent;
	private int bitrate;
	private String coverUrl;
	private long startTime;
	private long endTime;
	private String source;
	private String title;
	private String url;
	private int quality;
	private int repeatMode;
	private int shuffleMode;
	private String lyrics;
	private String artist;
	private long id;
	private int type;
	private String content;
	private CharSequence displayText;
	private boolean displayFlag;
	private String headPic;
	private String name;
	private String nickName;
	private int gender;
	private int peerId;
	private String peerHeadPic;
	private String senderId;
	private boolean self;
	private int sendState;
	private int readState;
	private long time;
	private String timeText;
	private int volume;
	private transient Timer timer;

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public int getBufferPercent() {
		return bufferPercent;
	}

	public void setBufferPercent(int bufferPercent) {
		this.bufferPercent = bufferPercent;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	public void setRepeatMode(int repeatMode) {
		this.repeatMode = repeatMode;
	}

	public int getShuffleMode() {
		return shuffleMode;
	}

	public void setShuffleMode(int shuffleMode) {
		this.shuffleMode = shuffleMode;
	}

	public String getLyrics() {
		return lyrics;
	}

	public void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public CharSequence getDisplayText() {
		return displayText;
	}

	public void setDisplayText(CharSequence displayText) {
		this.displayText = displayText;
	}

	public boolean isDisplayFlag() {
		return displayFlag;
	}

	public void setDisplayFlag(boolean displayFlag) {
		this.displayFlag = displayFlag;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getPeerId() {
		return peerId;
	}

	public void setPeerId(int peerId) {
		this.peerId = peerId;
	}

	public String getPeerHeadPic() {
		return peerHeadPic;
	}

	public void setPeerHeadPic(String peerHeadPic) {
		this.peerHeadPic = peerHeadPic;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}
}
