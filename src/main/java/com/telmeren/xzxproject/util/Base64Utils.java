package com.telmeren.xzxproject.util;

import android.util.Base64;

/**
 * Decodes the Base64 texts the backend sends for names and reasons (which may hold emoji).
 */
public class Base64Utils {

    /**
     * Returns the decoded bytes; null, empty or malformed input gives an empty array.
     */
    public static byte[] decode(String text) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
