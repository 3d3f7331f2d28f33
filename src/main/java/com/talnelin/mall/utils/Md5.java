/*
 * Turns a string into its MD5 digest as lowercase hex, hashing its UTF-8 bytes and treating null
 * as an empty string.
 */
package com.talnelin.mall.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class Md5 {

    public String md5s(String plainText) {
        if (plainText == null) {
            plainText = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(plainText.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            // Each byte gives two hex digits, high nibble first; masking with 0xf drops the sign
            // extension, so byte -1 becomes "ff" rather than a negative digit.
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
