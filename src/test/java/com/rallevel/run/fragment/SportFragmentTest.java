/*
 * Tests the run button on the home sport tab, from its precondition checks to opening
 * SportMapActivity. clickRun grants the five permissions and clicks once home() has waited for the
 * semester limits. The tab then asks the server whether the user may run and starts a GPS request.
 * The first fix picks a campus in a dialog whose confirm button fills the SportRecorder singleton
 * and starts the map. A refused user stops this before any location request, and the last test
 * fixes the order of the local checks: location providers, then network, then permissions.
 */
package com.rallevel.run.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;

import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.SportRecorder;
import com.rallevel.run.TestHost;
import com.rallevel.run.activity.HomeActivity;
import com.rallevel.run.activity.SportMapActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class SportFragmentTest extends TestHost {

    /**
     * The permissions the run button requests, in the order it asks for them; clickRun grants them
     * all up front.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private ShadowLocationManager gps() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /** The home screen with the semester limits loaded. */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A maximum valid length of 3000 shows the semester settings are saved, and the target
        // distance asserted later matches it.
        waitUntil(() -> AppPreferences.getInstance().getMaxValidLength() == 3000);
        return home;
    }

    private void clickRun() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        home().findViewById(R.id.layout_run).performClick();
    }

    @Test
    public void startRunPicksNearestCampusAndOpensMap() throws Exception {
        logIn();
        clickRun();
        // A GPS request appears only once the run is allowed; in the refusal test none is made.
        waitUntil(() -> !gps().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // For this fix the campus dialog preselects its first option, the campus the recorder then
        // reports as 1.
        fix.setLatitude(30.5201);
        fix.setLongitude(114.4001);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps().simulateLocation(fix);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rb_first_option) != null);
        Dialog campus = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) campus.findViewById(R.id.rb_first_option)).isChecked());
        assertFalse(((RadioButton) campus.findViewById(R.id.rb_second_option)).isChecked());
        // The location client stops once the campus is known.
        assertTrue(gps().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // Confirming starts SportMapActivity with the countdown extra and closes the dialog.
        campus.findViewById(R.id.tv_confirm).performClick();
        Intent map = nextStarted();
        assertEquals(SportMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getBooleanExtra("isNeedCountDownView", false));
        assertFalse(campus.isShowing());
        SportRecorder recorder = SportRecorder.getInstance();
        // The recorder now holds three check points, all unpassed, and campus 1.
        assertEquals(3, recorder.getRandomPoints().size());
        assertEquals(3, recorder.getRemainingRandomPoints());
        assertEquals(1, recorder.getCampus());
        // targetDistance is a private field with no getter used here, so reflection reads it.
        Field target = SportRecorder.class.getDeclaredField("targetDistance");
        target.setAccessible(true);
        assertEquals(3000, target.getInt(recorder)); // the boy's maximum valid length
        // Opening the map does not yet set the recorder running.
        assertFalse(recorder.isRunningNow());
    }

    @Test
    public void serverRefusalIsShownAndNoLocationStarts() {
        // User id 99 is refused by the test server, and the tab shows the refusal as a toast.
        AppPreferences.getInstance().saveUserInfo(99, 1, "20249999", "1", "某", "1", "x");
        clickRun();
        waitUntil(() -> "用户不存在，不能跑步".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(gps().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void runNeedsLocationThenNetworkThenPermissions() {
        logIn();
        HomeActivity home = home();
        View run = home.findViewById(R.id.layout_run);
        // With both GPS and network providers off, the click shows a toast and opens the location
        // settings screen.
        gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        run.performClick();
        assertEquals("请先开启位置定位", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());

        gps().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With location on again but no active network, the network check fails next.
        shadowOf(net).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idle(); // the click listener's debounce
        run.performClick();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());

        shadowOf(net).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idle(); // the click listener's debounce
        run.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        // Denying only the first permission is enough for the tab to show a toast and start no
        // location request.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, 0, 0, 0, 0});
        assertEquals("权限缺失", ShadowToast.getTextOfLatestToast());
        assertTrue(gps().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
