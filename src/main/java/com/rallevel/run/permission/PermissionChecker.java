/*
 * Stateless helpers that query the runtime-permission state of permission names, check the results
 * the system returns and decide whether a rationale applies; PermissionRequest combines them to
 * decide when to ask and how to react to an answer.
 */
package com.rallevel.run.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionChecker {
    /**
     * Keeps the input order, so for {CAMERA, LOCATION} with only LOCATION granted the result is
     * {CAMERA}; an all-granted input yields an empty array.
     */
    public static String[] filterDenied(Activity activity, String[] permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                deniedList.add(permission);
            }
        }
        String[] deniedPermissions = new String[deniedList.size()];
        for (int i = 0; i < deniedList.size(); i++) {
            deniedPermissions[i] = deniedList.get(i);
        }
        return deniedPermissions;
    }

    /**
     * A RuntimeException counts as not granted.
     */
    public static boolean isGranted(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Stops at the first denied permission and returns true for an empty list.
     */
    public static boolean allGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any permission needs a rationale; false for an empty list, which
     * PermissionRequest treats as the user having chosen not to be asked again.
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty results (a cancelled request) count as not granted. Every entry must be
     * PERMISSION_GRANTED.
     */
    public static boolean allResultsGranted(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
