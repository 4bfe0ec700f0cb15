/*
 * Asks for runtime permissions and reports the outcome to a PermissionListener. A Builder collects
 * the activity, permissions and listener, and build() starts the request at once. For a
 * PermissionActivity, build() also registers the request so later system callbacks reach
 * handlePermissionResult. The Builder is the request's only state; release() clears it, after
 * which getListener returns null.
 */
package com.rallevel.run.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.rallevel.run.utils.BuildUtils;
import com.rallevel.run.utils.Logger;
import com.rallevel.run.utils.ToastUtils;

import java.util.Arrays;

public class PermissionRequest {

    private Builder builder;

    public static Builder createBuilder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Below API 23, or when every permission is already granted, onGranted runs synchronously
     * without any system dialog. Otherwise only the still-denied permissions are requested, under
     * the builder's request code, which is 400 unless changed.
     */
    private void requestPermissions() {
        if (!PermissionChecker.allGranted(builder.activity, builder.permissions) && BuildUtils.isMarshmallowOrLater()) {
            String[] deniedPermissions = PermissionChecker.filterDenied(builder.activity, builder.permissions);
            if (deniedPermissions.length == 0) {
                builder.listener.onGranted();
            } else {
                ActivityCompat.requestPermissions(builder.activity, deniedPermissions, builder.requestCode);
            }
        } else {
            builder.listener.onGranted();
        }
    }

    public void release() {
        this.builder = null;
    }

    PermissionListener getListener() {
        if (this.builder == null) {
            return null;
        }
        return this.builder.listener;
    }

    void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Success needs either a matching code with non-empty, all-granted results, or all
        // requested permissions now granted, which also covers a request answered under another
        // code.
        boolean permissionGranted = (requestCode == this.builder.requestCode && PermissionChecker.allResultsGranted(grantResults)) || PermissionChecker.allGranted(this.builder.activity, this.builder.permissions);
        if (permissionGranted) {
            this.builder.listener.onGranted();
            return;
        }
        boolean neverAskAnymore = !PermissionChecker.shouldShowRationale(this.builder.activity, permissions);
        // The listener gets the first say; a toast is shown only when it returns false.
        if (!this.builder.listener.handleDenied(neverAskAnymore)) {
            if (neverAskAnymore) {
                ToastUtils.show( this.builder.activity,"权限缺失");
            } else {
                ToastUtils.show( this.builder.activity,"权限缺失");
            }
        }
    }

    /**
     * Runs the given request, not this one; PermissionActivity passes the stored request to
     * itself.
     */
    public void startRequest(PermissionRequest request) {
        request.requestPermissions();
    }


    public static class Builder {
        private PermissionListener listener;
        private FragmentActivity activity;
        private String[] permissions;
        private int requestCode = 400;

        public Builder setListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public PermissionRequest build() {
            PermissionRequest request = new PermissionRequest();
            request.builder = this;
            // With null or empty permissions nothing is requested and the listener is never
            // called.
            if (permissions != null && permissions.length != 0) {
                request.requestPermissions();
            }
            if (activity instanceof PermissionActivity) {
                ((PermissionActivity) activity).setPermissionRequest(request);
            }
            return request;
        }


        public Builder setPermissions(String[] permissions) {
            Logger.log("permissionListener--setPermissions"+ Arrays.toString(permissions));
            this.permissions = permissions;
            return this;
        }

        private Builder(Activity activity) {
            this.activity = (FragmentActivity) activity;
        }
    }
}
