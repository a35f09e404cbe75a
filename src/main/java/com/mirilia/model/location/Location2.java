/*
 * Serializable location record whose fields start at placeholder values: empty strings, -1 for
 * timestamp, code and size, and 0 for latitude and longitude. Only name, timestamp and detail have
 * setters. Code, title and size have getters only, so they return their defaults. Latitude and
 * longitude have neither a getter nor a setter in this class.
 */
package com.mirilia.model.location;

import java.io.Serializable;

public class Location2 implements Serializable
{

    private String                name                       = "";
    private long                  timestamp                  = -1;
    private double                latitude                   = 0;
    private double                longitude                  = 0;
    private int code = -1;
    private String                title                      = "";
    private int                   size                       = -1;
    private String                detail                     = "";

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public int getCode()
    {
        return this.code;
    }

    public String getTitle()
    {
        return title;
    }

    public int getSize()
    {
        return size;
    }

    public String getDetail()
    {
        return detail;
    }

}
