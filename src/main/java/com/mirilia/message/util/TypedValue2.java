/*
 * Mutable holder of a type byte, value, length and flag.
 */
package com.mirilia.message.util;

/**
 * 数据包中数据类型的封装类
 */
public class TypedValue2 {
    public byte type;
    public Object value;
    public int length;
    public boolean flag = false;
}
