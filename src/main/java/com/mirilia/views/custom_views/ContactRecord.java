/*
 * Plain record of a kind code, a label, a value and a time. All four fields have setters, while
 * only kind and time have getters.
 */
package com.mirilia.views.custom_views;

public class ContactRecord {

    private int     kind;

    private String  label;

    private String  value;

    private long    time;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTime() {
        return time;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
