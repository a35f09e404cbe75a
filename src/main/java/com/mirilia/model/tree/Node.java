/*
 * Serializable tree node carrying one string value, null until set.
 */
package com.mirilia.model.tree;

import java.io.Serializable;

public class Node implements Serializable
{

    private String              value;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

}
