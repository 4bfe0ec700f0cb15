/*
 * One-call entry that builds a PermissionRequest, which starts asking immediately; a null activity
 * is ignored without error, so the listener is then never called.
 */
package com.rallevel.run.permission;

import android.app.Activity;

public class PermissionRequester {
    public static void request(Activity activity, String[] permissions, PermissionListener permissionListener) {
        if (activity == null) {
            return;
        }

        PermissionRequest.Builder builder = PermissionRequest.createBuilder(activity);
        builder.setPermissions(permissions);
        builder.setListener(permissionListener);
        builder.build();
    }
}
