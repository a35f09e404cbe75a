// Stand-in for the Jamendo player engine's track; not served by any registry.
package com.teleca.jamendo.api;

/**
 * Track side of a playlist entry: song id, title, duration in seconds, stream url and source tag.
 */
public class Track {
    private String id;
    private String title;
    private int duration;
    private String url;
    private String source;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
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
