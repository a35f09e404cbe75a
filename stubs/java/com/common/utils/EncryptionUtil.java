// Stand-in for the app's protocol field encoding (com.common.utils.EncryptionUtil), whose native library (libencryption) can't be had: Base64 of UTF-8, as the server stand-in does.
package com.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * encrypt: Base64 (no wrap) of the UTF-8 bytes; decrypt: the reverse, returning the input itself
 * when it is not valid Base64 or not valid UTF-8.
 */
public class EncryptionUtil {
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            java.nio.CharBuffer chars = StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes));
            return chars.toString();
        } catch (IllegalArgumentException | java.nio.charset.CharacterCodingException e) {
            return text;
        }
    }
}
