package com.rallevel.run.utils;

import android.content.Context;
import android.os.Vibrator;

public class Haptics {
    /**
     * One short vibration, when a check point is reached.
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(300);
        }
    }
}
