/*
 * Receives a request's outcome; handleDenied returning true suppresses the default toast on
 * refusal.
 */
package com.rallevel.run.permission;

public abstract class PermissionListener {
    public abstract void onGranted();

    public boolean handleDenied(boolean shouldShowDialogGuide) {
        return false;
    }
}
