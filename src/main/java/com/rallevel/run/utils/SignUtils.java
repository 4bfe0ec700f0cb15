/*
 * Creates short random identifiers and request signatures.
 */
package com.rallevel.run.utils;

import java.util.UUID;

public class SignUtils {
    public static String generateShortId() {
        // A UUID without hyphens has 32 hex characters; the first eight are returned.
        String id = UUID.randomUUID().toString().replaceAll("-", "");
        if (id == null || id.length() < 8) {
            return "1234asdf";
        }
        return id.substring(0, 8);
    }

    public static String sign(String devicesId) {
        String timestamp = NumberUtils.toDigits(System.currentTimeMillis());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(devicesId).append(timestamp).append("YOUR_SIGN_SALT");
        // MD5 of the device id, the current-time digits and a fixed salt, lowercased, so the
        // signature changes with time.
        return Md5Utils.md5OrSelf(stringBuffer.toString()).toLowerCase();
    }
}
