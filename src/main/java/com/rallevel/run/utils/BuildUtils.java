/*
 * True on API level 23 (Marshmallow) and above, where runtime permissions apply.
 */
package com.rallevel.run.utils;

import android.os.Build;

public class BuildUtils {
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
