/*
 * Hashes text with MD5 and writes the 16-byte digest as 32 hex characters.
 */
package com.bm.library.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, used to name downloaded files after their URL.
 */
public class Md5Security {

    /** The lower-case hex MD5 of the text, or "" when there is none. */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Naming UTF-8 keeps the digest independent of the device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a signed byte into 0..255, so the byte -1 becomes ff rather than
                // a negative number.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
