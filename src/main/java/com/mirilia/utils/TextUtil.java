package com.mirilia.utils;

/**
 * 字符串 帮助类
 * 
 * @class_name TextUtil
 */
public class TextUtil {

	/**
	 * Null and zero length both count as empty; a string of spaces does not.
	 */
	static public boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

}
