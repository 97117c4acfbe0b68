/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.garsano.xmepark.general.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class MD5 {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 字符串(UTF-8)的MD5，32位小写十六进制
     */
    public static String getMD5ofStr(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two hex digits. The mask is needed because >> keeps the sign:
                // byte 0xAB (-85) shifts to -6, and masking gives 10, 'a'; the low nibble 11 gives
                // 'b'.
                chars[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            // Both algorithms are required on every Java platform, so these exceptions are turned
            // into unchecked ones.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
