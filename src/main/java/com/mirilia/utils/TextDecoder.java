package com.mirilia.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes URL-encoded (UTF-8) text, such as a location file; text that is not encoded comes back
 * as it is.
 */
public class TextDecoder {

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
