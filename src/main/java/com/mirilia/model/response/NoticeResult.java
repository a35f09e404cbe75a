/*
 * Notice reply with a Vector of notices, a total count and a result code, each with a getter and a
 * setter. Result is declared after the methods but behaves like any other field and starts at 0.
 */
package com.mirilia.model.response;

import com.mirilia.model.contacts.Notice;

import java.util.Vector;

public class NoticeResult
{

    private Vector<Notice>      notices;
    private int                 total;

    public Vector<Notice> getNotices()
    {
        return notices;
    }

    public void setTotal(final int total)
    {
        this.total = total;
    }

    public void setNotices(final Vector<Notice> notices)
    {
        this.notices = notices;
    }

    public int getTotal()
    {
        return total;
    }

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
