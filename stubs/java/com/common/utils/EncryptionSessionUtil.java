// Stand-in for the app's session field encoding (com.common.utils.EncryptionSessionUtil), whose native library (libencryption) can't be had: Base64 of UTF-8, as the server stand-in does.
package com.common.utils;

/**
 * encrypt: Base64 (no wrap) of the UTF-8 bytes, the same encoding as EncryptionUtil.
 */
public class EncryptionSessionUtil {
    public static String encrypt(String text) {
        return EncryptionUtil.encrypt(text);
    }
}
