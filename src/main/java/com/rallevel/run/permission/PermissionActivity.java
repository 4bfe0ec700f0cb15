/*
 * Base activity that owns the current PermissionRequest and routes the system's permission
 * callbacks into it. PermissionRequest.Builder.build() registers the request here.
 * onRequestPermissionsResult forwards results, a return from the settings screen re-runs the
 * request, and onDestroy drops the request so no builder or activity reference outlives the
 * screen.
 */
package com.rallevel.run.permission;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.rallevel.run.utils.Logger;

public abstract class PermissionActivity extends AppCompatActivity {
    private PermissionRequest permissionRequest;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener check also guards against a released request, whose getListener returns
        // null, because handlePermissionResult reads the builder without a null check of its own.
        if (this.permissionRequest != null && this.permissionRequest.getListener() != null) {
            this.permissionRequest.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 401: returning from the permission settings screen
        if (requestCode == 401) {
            handleSettingResult(requestCode);
        }
    }

    public void setPermissionRequest(PermissionRequest request) {
        this.permissionRequest = request;
    }

    protected void handleSettingResult(int requestCode) {
        Logger.log("permission--setting"+requestCode);
        if (permissionRequest != null) {
            permissionRequest.startRequest(permissionRequest);
        }
    }



    @Override
    protected void onDestroy() {
        if (this.permissionRequest != null) {
            this.permissionRequest.release();
            this.permissionRequest = null;
        }
        super.onDestroy();
    }
}
