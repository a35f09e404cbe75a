/*
 * Holds an untyped extras list, returned by getItems, with no setter here.
 */
package com.mirilia.model.response;

import java.util.ArrayList;

public class ExtraList
{

    private ArrayList<Object>   extras;

    public ArrayList<Object> getItems()
    {
        return extras;
    }
}
