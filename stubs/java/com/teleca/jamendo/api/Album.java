// Stand-in for the Jamendo player engine's album metadata; not served by any registry.
package com.teleca.jamendo.api;

/**
 * Album side of a playlist entry. Getters keep the names the app calls: a() cover url, b() title,
 * c() artist, d() genre, e() album name.
 */
public class Album {
    private String coverUrl;
    private String title;
    private String artist;
    private String genre;
    private String album;

    public String a() {
        return coverUrl;
    }

    public String b() {
        return title;
    }

    public String c() {
        return artist;
    }

    public String d() {
        return genre;
    }

    public String e() {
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
