/*
 * Hashes a string to a 32-character lower-case hex MD5 digest.
 */
package com.prilatia.comic.publicutils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String MD5Encode(String origin) {
        try {
            // Fixed UTF-8 encoding gives the same digest whatever the platform's default charset
            // is.
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff treats each byte as unsigned, and %02x pads it to two digits,
                // so 0x0A becomes "0a". The 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch only satisfies the
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
