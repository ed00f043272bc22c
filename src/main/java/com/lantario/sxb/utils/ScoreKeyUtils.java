/*
 * Makes a request signature by concatenating the map's values in iteration order and MD5-hashing
 * the UTF-8 bytes.
 */
package com.lantario.sxb.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 请求签名：按 map 的键顺序（SortedMap 即字典序）拼接所有值，取 MD5 的小写十六进制。
 */
public class ScoreKeyUtils {

    public static String createKey(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        // Only values are joined, with no separators and no keys; a null value appends the text
        // null, so {a=1, b=null} hashes "1null".
        for (Object value : map.values()) {
            sb.append(value);
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 with %02x gives two lower-case digits per byte, 32 characters
                // for MD5's 16 bytes.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
