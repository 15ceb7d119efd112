/*
 * Computes the MD5 digest of a text as a lower-case hex string.
 */
package com.fanzhou.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes for signing requests.
 */
public class HashUtils {

    /** The MD5 of the text's UTF-8 bytes, lower-case hex. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte into 0–255, and %02x pads to two digits,
                // so -1 gives ff and 10 gives 0a; the 16-byte digest always yields 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
