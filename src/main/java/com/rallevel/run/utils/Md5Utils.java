/*
 * Produces the lowercase hex MD5 of a string's platform-default bytes, falling back to the input
 * itself when MD5 is unavailable.
 */
package com.rallevel.run.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static String md5Hex(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data.getBytes());
            byte[] digest = md5.digest();// 计算摘要
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i];
            // Java bytes are signed, so -1 becomes 255; values below 16 get a leading zero,
            // keeping two digits per byte, e.g. 10 gives 0a.
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(value));
        }
        return stringBuffer.toString();
    }

    /**
     * Never returns null for a non-null input.
     */
    public static String md5OrSelf(String data) {
        String hex = md5Hex(data);
        if (hex != null) {
            return hex;
        }
        return data;
    }
}
