package com.rallevel.run.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NumberUtils {
    /**
     * Millis to "yyyy-MM-dd HH:mm:ss", the form the server and the record list read.
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static String toDigits(long number) {
        return String.valueOf(number);
    }
}
