package com.rallevel.run.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static String md5Hex(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Uses the platform default charset.
            md5.update(data.getBytes());
            byte[] m = md5.digest();// 计算摘要
            return getString(m);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bytes are signed, so 256 is added to negatives, and values under 16 get a leading zero. For
     * example -1 gives "ff" and 10 gives "0a". The result is 32 lowercase hex characters.
     */
    private static String getString(byte[] m) {
        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < m.length; i++) {
            int i2 = m[i];
            if (i2 < 0) {
                i2 += 256;
            }
            if (i2 < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(i2));
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the input unchanged if MD5 is unavailable.
     */
    public static String md5OrSelf(String data) {
        String md5_hex = md5Hex(data);
        if (md5_hex != null) {
            return md5_hex;
        }
        return data;
    }
}
