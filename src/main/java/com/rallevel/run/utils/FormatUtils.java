/*
 * Turns run measurements in metres and seconds into display strings; decimal results round down
 * rather than to the nearest value.
 */
package com.rallevel.run.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FormatUtils {

    public static String formatCalorie(double weight, float distance) {
        DecimalFormat df_calorie = new DecimalFormat("0.0");
        df_calorie.setRoundingMode(RoundingMode.FLOOR);
        // Weight times kilometres times 1.036, e.g. 60 and 5000 m give 310.8.
        return df_calorie.format(weight * (distance / 1000.0) * 1.036);
    }

    public static String formatDistanceKm(float distance) {
        if (distance == 0) {
            return "0.00";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(distance / 1000.0);
    }

    public static String formatDuration(long totalSeconds) {
        // Example: 3725 seconds gives 01:02:05.
        return String.format("%02d:%02d:%02d", totalSeconds / 3600, (totalSeconds % 3600) / 60, totalSeconds % 60);
    }

    public static String formatDurationShort(long totalSeconds) {
        String formatted = String.format("%02d:%02d:%02d", totalSeconds / 3600, (totalSeconds % 3600) / 60, totalSeconds % 60);
        // Drops a zero hour part, so 125 seconds becomes 02:05 while 3725 stays 01:02:05.
        if (formatted.startsWith("00")) {
            return formatted.substring(3);
        }
        return formatted;
    }

    public static String formatPace(float distance, int totalSeconds) {
        // Below 20 m the pace is shown as zero rather than as an extreme value.
        if (distance < 20f) {
            return "00'00\"";
        }
        if (totalSeconds == 0) {
            return "00'00\"";
        }
        // Seconds per kilometre, truncated: 1500 s over 5000 m gives 300, shown as 05'00".
        float speed = (float) totalSeconds / (distance / 1000f);
        return formatPaceSeconds((int) speed);
    }

    public static String formatPaceSeconds(int seconds) {
        if (seconds == 0) {
            return "00'00\"";
        }
        int minutes = seconds / 60;
        int seconds_left = seconds % 60;
        return String.format("%02d'%02d\"", minutes, seconds_left);
    }
}
