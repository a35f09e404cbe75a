/*
 * String helpers that take the extension from the last path segment of a URL, or cut the text
 * after the last dot from a name.
 */
package com.mirilia.utils;

public class FileNameUtil {

	protected static byte[] buffer = new byte[1024];
	
	public static String getFileExtension(String url) {
		if (url != null && url.length() > 0) {
			// Input with no slash yields "", as does a last segment with no dot or one ending in a
			// dot; for example "a/b.tar.gz" yields "gz". Null or empty input is returned
			// unchanged.
			if(url.lastIndexOf("/") != -1){
				url = url.substring(url.lastIndexOf("/") + 1);
				final int i = url.lastIndexOf('.');
				if (i != -1) {
					if (i > -1 && i < (url.length() - 1)) {
						return url.substring(i + 1);
					}
					return "";
				} else {
					return "";
				}
			}else{
				return "";
			}
		}
		return url;
	}

	public static String removeExtension(String s) {
		if (s != null && s.length() > 0) {
			int i = s.lastIndexOf('.');

			// Cuts at the last dot anywhere in the string: "a.b.c" gives "a.b" and ".rc" gives "".
			if (i > -1 && i < s.length()) {
				return s.substring(0, i);
			}
		}
		return s;
	}
}
