/*
 * Holds an untyped items list, returned by getItems, with no setter here.
 */
package com.mirilia.model.response;

import java.util.ArrayList;

public class ItemList
{

    private ArrayList<Object>   items;

    public ArrayList<Object> getItems()
    {
        return items;
    }
}
