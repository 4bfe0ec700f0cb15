/*
 * Drives PermissionRequester.request against a Robolectric FeedbackActivity and records each
 * listener callback as text in calls, so a test can assert which callbacks ran and in what order.
 * Permission state is set through Robolectric's shadows. A pending request is finished by calling
 * the activity's onRequestPermissionsResult by hand with the code and names the shadow captured.
 */
package com.rallevel.run.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.rallevel.run.TestHost;
import com.rallevel.run.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PermissionRequestTest extends TestHost {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    private final StringBuilder calls = new StringBuilder();

    /**
     * handlesDenial is what handleDenied returns; the tests expect false to leave the requester
     * showing its own toast and true to keep it silent.
     */
    private PermissionListener listener(boolean handlesDenial) {
        return new PermissionListener() {
            public void onGranted() {
                calls.append("granted;");
            }

            public boolean handleDenied(boolean neverAskAgain) {
                calls.append("denied ").append(neverAskAgain).append(';');
                return handlesDenial;
            }
        };
    }

    private FeedbackActivity screen() {
        // setup takes the activity through create, start and resume before a request is made from
        // it.
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void alreadyGrantedCallsOnGrantedAtOnce() {
        shadowOf(app).grantPermissions(FINE, PHONE);
        FeedbackActivity activity = screen();
        PermissionRequester.request(activity, new String[]{FINE, PHONE}, listener(false));
        assertEquals("granted;", calls.toString());
        // A null last request shows no system request was made when nothing was missing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionIsRequestedAndGrantedResultCallsOnGranted() {
        shadowOf(app).grantPermissions(FINE);
        FeedbackActivity activity = screen();
        PermissionRequester.request(activity, new String[]{FINE, PHONE}, listener(false));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Only the permission that was still missing is asked for.
        assertArrayEquals(new String[]{PHONE}, asked.requestedPermissions);
        assertEquals("", calls.toString());
        shadowOf(app).grantPermissions(PHONE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted;", calls.toString());
    }

    @Test
    public void deniedResultGoesToHandleDeniedElseToasts() {
        FeedbackActivity activity = screen();
        PermissionRequester.request(activity, new String[]{FINE}, listener(false));
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{FINE}, new int[]{PackageManager.PERMISSION_DENIED});
        // With no rationale flag set, a denial is reported with neverAskAgain true.
        assertEquals("denied true;", calls.toString());
        assertEquals("权限缺失", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        calls.setLength(0);
        // Once the rationale flag is set, the same denial is reported with neverAskAgain false.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        FeedbackActivity again = screen();
        PermissionRequester.request(again, new String[]{FINE}, listener(true));
        // Reuses the first request's code, so the test expects the requester to use the same code
        // for every request.
        again.onRequestPermissionsResult(code, new String[]{FINE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied false;", calls.toString());
        // Null because ShadowToast was reset above and this listener returns true from
        // handleDenied.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
