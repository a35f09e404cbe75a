// Stand-in for the Jamendo player engine's track; not served by any registry.
package com.teleca.jamendo.api;

/**
 * Track side of a playlist entry. Getters keep the names the app calls: a() (also getId()) song
 * id, b() title, c() duration in seconds, d() stream url, g() source tag.
 */
public class Track {
    private String id;
    private String title;
    private int duration;
    private String url;
    private String source;

    public String a() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String b() {
        return title;
    }

    public int c() {
        return duration;
    }

    public String d() {
        return url;
    }

    public String g() {
        return source;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
