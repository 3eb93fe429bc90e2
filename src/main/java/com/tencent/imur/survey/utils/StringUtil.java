/*
 * String helpers: an emptiness test and an MD5 hex digest, which FileCache uses to name its cache
 * files.
 */
package com.tencent.imur.survey.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    private static final String TAG = "StringUtil";

    /**
     * True only for null or ""; a string of spaces counts as non-empty.
     */
    public static boolean strIsEmpty(String str) {
        if (str == null)
            return true;
        try {
            return str.equals("");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    public static String md5(final String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(str.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF and padding to two digits gives 32 lowercase hex characters
                // for the 16-byte digest; a byte of -1 prints as ff and 10 as 0a.
                hexString.append(String.format("%02x", b & 0xFF));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
