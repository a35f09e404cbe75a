// Stand-in for the Jamendo player engine's album metadata; not served by any registry.
package com.teleca.jamendo.api;

/**
 * Album side of a playlist entry: cover url, title, artist, genre and album name.
 */
public class Album {
    private String coverUrl;
    private String title;
    private String artist;
    private String genre;
    private String album;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getGenre() {
        return genre;
    }

    public String getAlbum() {
        return album;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}
