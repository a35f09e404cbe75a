/*
 * Mutable holder for a resource id, a URL, start and end times, a type and a priority, with a
 * getter and setter for each field and a toString that lists all six. Nothing here checks the
 * values or relates them to each other.
 */
package com.mirilia.views.custom_views;

public class ResourceInfo {
    private int resId;
    private String url;
    private long startTime;
    private long endTime;
    private int type;
    private int priority;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {

        // StringBuffer appends a null url as the text null, so an unset instance prints resId 0,
        // Url null and zeros for the remaining fields.
        return new StringBuffer().append("ResourceInfo : resId ").append(resId).append(" Url ").append(url).append(" startTime ")
                .append(startTime).append(" endTime ").append(endTime).append(" type ").append(type).append(" priority ").append(priority)
                .toString();
    }

}
