/*
 * Tests the home screen against the local server: it loads run totals and semester limits into
 * preferences and views, switches fragments with its three tabs, and on opening offers to restore
 * a cached unfinished run. Runs are stored by posting straight to the server. Cached runs are
 * written through the cache helper with a start time set some minutes in the past, so the restore
 * rules can be tested by age.
 */
package com.rallevel.run.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.SportRecorder;
import com.rallevel.run.TestHost;
import com.rallevel.run.bean.CurrentSportDataInfo;
import com.rallevel.run.bean.LatLngInfo;
import com.rallevel.run.fragment.MineFragment;
import com.rallevel.run.fragment.RuleFragment;
import com.rallevel.run.fragment.SportFragment;
import com.rallevel.run.utils.SportCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivityTest extends TestHost {

    private static final long MINUTE = 60 * 1000;

    /**
     * Posts a run directly to the server, bypassing the app, so only the home screen's read path
     * is under test.
     */
    private void storeRun(int userId, int metres) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/run/addRunInfo").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"userId\":" + userId + ",\"totalLength\":" + metres + ",\"totalTime\":600}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that only the tab at the given index is selected and that exactly one fragment, of
     * the given class, is visible. A fragment left visible from an earlier tab would add a second
     * entry to the list.
     */
    private void assertShown(HomeActivity home, int tab, Class<?> fragment) {
        ViewGroup tabs = home.findViewById(R.id.layout_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals("tab " + i, i == tab, tabs.getChildAt(i).isSelected());
        }
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f.getClass());
            }
        }
        assertEquals(Arrays.asList(fragment), shown);
    }

    /** A cached run started that many minutes ago, 850 m along a two-point track. */
    private void cacheRun(long minutesAgo) {
        CurrentSportDataInfo info = new CurrentSportDataInfo();
        // The start time is relative to now, so the staleness rule is tested with offsets such as
        // 50 and 61 minutes.
        info.setStartTime(System.currentTimeMillis() - minutesAgo * MINUTE);
        info.setTotalRunDistance(850f);
        info.setTotalRunSeconds(300);
        info.setCampus(2);
        List<LatLngInfo> track = new ArrayList<>();
        // The track has two points about 0.0076 degrees of latitude apart, and only the first is
        // marked as a segment start.
        for (double lat : new double[] {30.4800, 30.4876}) {
            LatLngInfo p = new LatLngInfo();
            p.latLng = new LatLng(lat, 114.32);
            track.add(p);
        }
        track.get(0).isStartPosition = true;
        info.setTrackList(track);
        SportCacheUtils.saveSportCache(app, info);
    }

    private AlertDialog restoreDialog() {
        // The dialog may appear only after the server answers, so the looper runs until one
        // exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测上次跑步出现异常，是否立刻恢复跑步?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void loadsLimitsAndTotals() throws IOException {
        logIn();
        // Two runs belong to user 1 and one to user 2. The expected totals are 2 runs and 2500 +
        // 1734 = 4234 m, which is 4.234 km and shows as 4.23KM with two decimals. User 2's run
        // must not be counted.
        storeRun(1, 2500);
        storeRun(1, 1734);
        storeRun(2, 3000);
        HomeActivity home = home();
        AppPreferences prefs = AppPreferences.getInstance();
        // The three results arrive separately on the main looper, so the wait covers all of them.
        waitUntil(() -> prefs.getRunCount() > 0 && prefs.getRunLengthKm() > 0 && prefs.getMinLength() > 0);
        assertEquals(2, prefs.getRunCount());
        assertEquals(4.234f, prefs.getRunLengthKm(), 1e-4f);
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_my_count)).getText().toString());
        assertEquals("4.23KM", ((TextView) home.findViewById(R.id.tv_run_length)).getText().toString());
        // These are the boy limits. Saving sex 0 afterwards reads the girl limits from the same
        // stored settings, with no new request.
        assertEquals(2000, prefs.getMinLength());
        assertEquals(3000, prefs.getMaxValidLength());
        assertEquals(180, prefs.getMinSpeed());
        assertEquals(600, prefs.getMaxSpeed());
        prefs.saveUserInfo(1, 1, "20240001", "100001", "张伟", "0", "计算机2401");
        assertEquals(1500, prefs.getMinLength());
        assertEquals(2500, prefs.getMaxValidLength());
        assertEquals(210, prefs.getMinSpeed());
        assertEquals(660, prefs.getMaxSpeed());
    }

    @Test
    public void tabsSwitchTheShownFragment() {
        logIn();
        HomeActivity home = home();
        // The sport tab, at index 1, is shown first. The final switch back to rules checks that a
        // fragment shown earlier can be shown again.
        assertShown(home, 1, SportFragment.class);
        click(home, R.id.tab_rule);
        assertShown(home, 0, RuleFragment.class);
        click(home, R.id.tab_mine);
        assertShown(home, 2, MineFragment.class);
        click(home, R.id.tab_sport);
        assertShown(home, 1, SportFragment.class);
        click(home, R.id.tab_rule);
        assertShown(home, 0, RuleFragment.class);
    }

    @Test
    public void recentCachedRunIsRestored() {
        logIn();
        cacheRun(50);
        // The start time is read back from the cache so the restored recorder can be compared with
        // what was stored.
        long startTime = SportCacheUtils.readSportData(app).getStartTime();
        home();
        restoreDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted();
        assertEquals(SportMapActivity.class.getName(), intent.getComponent().getClassName());
        // The restored run opens the map with its countdown flag set.
        assertTrue(intent.getBooleanExtra("isNeedCountDownView", false));
        SportRecorder recorder = SportRecorder.getInstance();
        // The recorder takes over the cached distance, seconds, start time, campus and track,
        // including which point starts a segment.
        assertEquals(850f, recorder.getTotalDistance(), 0f);
        assertEquals(300, recorder.getElapsedSeconds());
        assertEquals(startTime, recorder.getStartTime());
        assertEquals(2, recorder.getCampus());
        assertEquals(2, recorder.getPathPoints().size());
        assertEquals(30.4876, recorder.getPathPoints().get(1).latLng.latitude, 0);
        assertTrue(recorder.getPathPoints().get(0).isStartPosition);
    }

    @Test
    public void cachedRunNotRestoredWhenRunningStaleOrCancelled() {
        logIn();
        // A run in progress: no dialog, the cache stays.
        cacheRun(50);
        // A running recorder suppresses the restore offer. Waiting on min length ensures the home
        // screen has finished its startup requests before the check that no dialog appeared.
        SportRecorder.getInstance().resume();
        home();
        waitUntil(() -> AppPreferences.getInstance().getMinLength() > 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(SportCacheUtils.readSportData(app));
        // Pausing lets the next cases reach the restore check again.
        SportRecorder.getInstance().pause();

        // Started more than an hour ago: dropped without a dialog.
        cacheRun(61);
        home();
        // At 61 minutes the run is past the one-hour limit, so the cache is deleted without
        // asking.
        waitUntil(() -> SportCacheUtils.readSportData(app) == null);
        assertNull(ShadowDialog.getLatestDialog());

        // 取消 clears the cache and restores nothing.
        cacheRun(50);
        home();
        restoreDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SportCacheUtils.readSportData(app));
        // Cancelling starts no activity and leaves the recorder empty.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0f, SportRecorder.getInstance().getTotalDistance(), 0f);
    }
}
