/*
 * Hashes a string with MD5; SignUtil uses it to build request signs.
 */
package com.zalvilor.android.browser.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * Returns the MD5 of the string's UTF-8 bytes as lower-case hex.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte positive, so -1 prints as ff and every
                // byte gives two digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
