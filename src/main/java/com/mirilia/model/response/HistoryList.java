/*
 * Holds an untyped records list, returned by getItems, with no setter here.
 */
package com.mirilia.model.response;

import java.util.ArrayList;

public class HistoryList
{
    private ArrayList<Object>   records;

    public ArrayList<Object> getItems()
    {
        return records;
    }

}
