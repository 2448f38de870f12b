/*
 * Computes the MD5 of a string's UTF-8 bytes or of a file's contents and returns it as 32
 * lower-case hex characters. Null input and any failure, such as an unreadable file, are logged
 * and give null.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 as lower-case hex; null when there is nothing to hash or the file cannot be read.
 */
public class Md5Util {

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            Logger.error("Md5Util", new Object[]{e});
            return null;
        }
    }

    public static String md5OfFile(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // The file is read in 8 KB chunks, so a large file is never held in memory whole;
                // the finally closes the stream even when a read throws.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return hex(digest.digest());
        } catch (Exception e) {
            Logger.error("Md5Util", new Object[]{e});
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff turns a negative byte into 0..255 before formatting, so byte -1 becomes
            // "ff"; %02x pads small values, so 10 becomes "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
