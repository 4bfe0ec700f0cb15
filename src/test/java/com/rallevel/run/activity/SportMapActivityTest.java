/*
 * Exercises SportMapActivity together with the SportRecorder singleton. startRun logs in, saves
 * semester limits, gives the recorder a campus, target and check points, and opens the map with
 * its countdown. fix then feeds simulated GPS locations through Robolectric's LocationManager. The
 * tests walk a run through tracking, check points, pausing by hold, resuming, the one-hour limit,
 * abandoning, submitting and the validation messages. Time moves only through idle, so distances,
 * elapsed seconds and pace in the assertions follow from the metres and seconds given to fix, run
 * and idle.
 */
package com.rallevel.run.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.SportRecorder;
import com.rallevel.run.TestHost;
import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.RandomPoint;
import com.rallevel.run.bean.RecordItem;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/*
 * The hold-to-pause button and the one-hour limit read System.currentTimeMillis(). Robolectric
 * moves that clock with idleFor() only in instrumented classes, so the app's package is one here.
 */
@Config(instrumentedPackages = "com.rallevel.run")
public class SportMapActivityTest extends TestHost {
    /**
     * The start point. Every simulated point lies due north of it on the same longitude, so metres
     * north convert straight to latitude through M.
     */
    private static final double LAT = 30.52, LNG = 114.40;
    /** Degrees of latitude per metre on the map's sphere (radius 6371 km). */
    private static final double M = 180 / (Math.PI * 6371000.0);

    private final SportRecorder recorder = SportRecorder.getInstance();
    private ActivityController<SportMapActivity> screen;
    private SportMapActivity map;

    private static RandomPoint point(double metresNorth) {
        // Gson fills RandomPoint's pointLat and pointLong fields by name from the built JSON;
        // point(300) lies 300 m north of the start.
        return new Gson().fromJson("{\"pointLat\":" + (LAT + metresNorth * M) + ",\"pointLong\":" + LNG + "}",
                RandomPoint.class);
    }

    /** Opens the map as the sport tab does after the campus dialog, and lets the countdown end. */
    private void startRun(RandomPoint... points) {
        logIn();
        // The finish checks in these tests are judged against these semester limits.
        AppPreferences.getInstance().saveSemesterSettings(30, 30, 2000, 3000, 180, 600, 1500, 2500, 210, 660);
        recorder.setCampus(1);
        recorder.setTargetDistance(2000);
        recorder.setRandomPoints(Arrays.asList(points));
        // isNeedCountDownView makes the screen show its countdown first, as the sport tab's intent
        // does.
        Intent intent = new Intent(app, SportMapActivity.class).putExtra("isNeedCountDownView", true);
        screen = Robolectric.buildActivity(SportMapActivity.class, intent).setup();
        map = screen.get();
        // Five seconds let the countdown finish; after that the recorder is running, as the first
        // test asserts.
        idle(5);
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A GPS fix metresNorth of the start, seen by that many satellites. */
    private void fix(double metresNorth, int satellites) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(LAT + metresNorth * M);
        loc.setLongitude(LNG);
        loc.setAccuracy(5);
        // Time and elapsed realtime come from the clocks the test advances, so each fix looks
        // current at the moment it is simulated.
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        // The screen picks its GPS icon from this count. In the first test, 7 gives icon_gps3, 5
        // gives icon_gps2, 2 gives icon_gps and 0 gives icon_gps0.
        extras.putInt("satellites", satellites);
        loc.setExtras(extras);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        // Idling delivers the location callback on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs north from 0 to metres in steps of stepMetres, secondsPerStep apart. */
    private void run(int metres, int stepMetres, int secondsPerStep) {
        fix(0, 8);
        // For example, run(2100, 105, 30) sends fixes at 0, 105, ... 2100 m: 20 steps and 600 s in
        // all.
        for (int m = stepMetres; m <= metres; m += stepMetres) {
            idle(secondsPerStep);
            fix(m, 8);
        }
    }

    /** Holds the finish button past its hold time: the run pauses. */
    private void hold() {
        map.findViewById(R.id.btn_long_click_finish)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(2);
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return map.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<PolylineOptions> track() {
        return ((MapView) map.findViewById(R.id.mapView)).getMap().getPolylines();
    }

    private int gpsIcon() {
        return shadowOf(((ImageView) map.findViewById(R.id.iv_gps_status)).getDrawable()).getCreatedFromResId();
    }

    private String message() {
        // Yields an empty string while no dialog is showing, so waitUntil conditions can call
        // startsWith before the dialog appears.
        TextView message = ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null
                : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Clicks finish and returns the abandon dialog's message. */
    private String finishMessage() {
        map.findViewById(R.id.btn_view_run_finish).performClick();
        // The dialog may be posted later, so the wait is on the prefix the abandon message starts
        // with.
        waitUntil(() -> message().startsWith("有条件未满足"));
        return message();
    }

    @Test
    public void recordRunTracksDistanceTimeGpsAndCheckPoints() {
        startRun(point(300), point(600));
        assertFalse(visible(R.id.layout_countdown));
        assertTrue(recorder.isRunningNow());
        assertTrue(visible(R.id.layout_status_pause));
        assertFalse(visible(R.id.layout_status_go));
        assertEquals("2", text(R.id.tv_unpassed_random_count));

        fix(0, 7);
        assertEquals(R.drawable.icon_gps3, gpsIcon());
        // 30 s pass between the fixes at 0 and 155 m; that stretch is what the distance and pace
        // below are built from.
        idle(30);
        fix(155, 2);
        assertEquals(R.drawable.icon_gps, gpsIcon());
        // The first stretch is drawn as one solid green polyline.
        assertEquals(1, track().size());
        assertFalse(track().get(0).isDottedLine());
        assertEquals(Color.parseColor("#2EB872"), track().get(0).getColor());
        idle(1);
        assertEquals("0.15", text(R.id.tv_total_distance));
        assertEquals("00:00:35", text(R.id.tv_sport_time));
        // Pace is seconds per kilometre: 35 s over about 0.155 km is about 225.8 s/km, shown as
        // 03'45".
        assertEquals("03'45\"", text(R.id.tv_sport_speed));
        assertEquals("9.6", text(R.id.tv_sport_cal));
        // 10 m from the first check point: it is passed.
        fix(290, 5);
        assertEquals(R.drawable.icon_gps2, gpsIcon());
        assertEquals("1", text(R.id.tv_unpassed_random_count));
        // Each new fix while running adds a polyline to the track.
        assertEquals(2, track().size());

        hold();
        assertTrue(visible(R.id.layout_status_go));
        assertFalse(visible(R.id.layout_status_pause));
        // Elapsed seconds are frozen at the pause; neither the 60 s idle nor the later fix may
        // change them.
        int paused = recorder.getElapsedSeconds();
        idle(60);
        fix(400, 0);
        assertEquals(R.drawable.icon_gps0, gpsIcon());
        assertEquals(paused, recorder.getElapsedSeconds());
        // A fix while paused draws nothing.
        assertEquals(2, track().size());

        map.findViewById(R.id.btn_view_run_go).performClick();
        idle(1);
        assertTrue(visible(R.id.layout_status_pause));
        assertTrue(recorder.isRunningNow());
        // The first fix after resuming starts a new segment: joined by a dotted line, and the
        // 160 m covered while paused are not counted.
        fix(450, 8);
        assertEquals(3, track().size());
        assertTrue(track().get(2).isDottedLine());
        // Only the running stretches count, 0 to 155 to 290 m, so the total stays about 290 after
        // the fix at 450.
        assertEquals(290, recorder.getTotalDistance(), 0.5);
    }

    /** A destroyed run screen is let go; the recorder goes on without it. */
    @Test
    public void destroyedScreenGetsNoMoreFixes() {
        startRun();
        fix(0, 8);
        idle(30);
        fix(100, 8);
        idle(1);
        // Takes the activity through pause, stop and destroy while the recorder singleton keeps
        // the run.
        screen.pause().stop().destroy();
        fix(200, 8);
        idle(1);
        // The recorder counted the fix at 200 m, but the destroyed screen's distance view still
        // shows 0.10 from the 100 m fix.
        assertEquals(200, recorder.getTotalDistance(), 0.5);
        assertEquals("0.10", text(R.id.tv_total_distance));
    }

    @Test
    public void resumeIsRefusedMoreThanAnHourAfterTheStart() {
        startRun();
        hold();
        // 59 minutes paused plus the few seconds already spent stays under the hour, so this
        // resume is allowed.
        idle(59 * 60);
        map.findViewById(R.id.btn_view_run_go).performClick();
        idle(1);
        assertTrue(recorder.isRunningNow());
        hold();
        // Another minute pushes the time since the start past one hour, so the next resume is
        // refused with a toast and the run stays paused.
        idle(60);
        map.findViewById(R.id.btn_view_run_go).performClick();
        idle(1);
        assertEquals("距开始跑步时间超过1小时，无法继续，请结束跑步", ShadowToast.getTextOfLatestToast());
        assertFalse(recorder.isRunningNow());
        assertTrue(visible(R.id.layout_status_go));
    }

    @Test
    public void brokenRunIsAbandoned() {
        startRun(point(300), point(600));
        hold();
        // With no fixes at all, distance and pace both fail and both check points are unpassed, so
        // three numbered lines are listed.
        assertEquals("有条件未满足，跑步记录不会上传:\n1. 跑步距离不达标\n2. 平均配速不达标\n3. 有2个随机点未通过\n",
                finishMessage());
        Button abandon = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("放弃并退出", abandon.getText().toString());
        // The positive button abandons the run: the screen finishes, the recorder is cleared and
        // no GPS request remains.
        abandon.performClick();
        idle(1);
        assertTrue(map.isFinishing());
        assertEquals(0, recorder.getStartTime());
        assertEquals(0, recorder.getElapsedSeconds());
        assertTrue(recorder.getRandomPoints().isEmpty());
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void validRunIsSubmittedAndShowsItsResult() {
        startRun(point(1055));
        // The check point at 1055 m is 5 m from the fix at 1050 m, closer than the 10 m pass in
        // the first test.
        run(2100, 105, 30);
        hold();
        assertEquals(0, recorder.getRemainingRandomPoints());
        map.findViewById(R.id.btn_view_run_finish).performClick();
        // A message with a prefix other than the abandon one means the run met every check and was
        // submitted.
        waitUntil(() -> message().startsWith("本次"));
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // The effective distance is capped at the target (2000 m), timed when it was reached.
        assertEquals("本次跑步有效公里数：2.00公里，耗时：09:56", message());

        AtomicReference<BaseResponse<List<RecordItem>>> runs = new AtomicReference<>();
        // Reads the stored runs back through the same model the app uses, to compare them with the
        // recorder.
        new RunModelImpl().queryRunList(1, 10, new ResultCallback<BaseResponse<List<RecordItem>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(BaseResponse<List<RecordItem>> data) {
                runs.set(data);
            }

            @Override
            public void onComplete() {
            }
        });
        waitUntil(() -> runs.get() != null);
        assertEquals(1, runs.get().getData().size());
        RecordItem stored = runs.get().getData().get(0);
        assertEquals((int) recorder.getTotalDistance(), stored.getTotalLength(), 0);
        // The stored length is the full 2100 m run, not the 2000 m capped value in the dialog; the
        // stored time is the recorder's elapsed seconds.
        assertEquals(2100, stored.getTotalLength(), 1);
        assertEquals(recorder.getElapsedSeconds(), stored.getTotalTime());

        // Closing the result finishes the screen and clears the recorder's start time and path.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(map.isFinishing());
        assertEquals(0, recorder.getStartTime());
        assertTrue(recorder.getPathPoints().isEmpty());
    }

    @Test
    public void eachBrokenRuleIsReportedAlone() {
        startRun();
        // 1600 m in 8 steps of 60 s is 480 s, a pace of 300 s/km; only the distance falls short.
        run(1600, 200, 60);
        hold();
        assertEquals("有条件未满足，跑步记录不会上传:\n1. 跑步距离不达标\n", finishMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertFalse(map.isFinishing());
        assertEquals(1600, recorder.getTotalDistance(), 1);

        // The same run for a girl (her minimum is 1500 m), with a check point missed.
        AppPreferences.getInstance().saveUserInfo(2, 1, "20240002", "100002", "李娜", "0", "英语2402");
        // One check point 500 m south, never visited, leaves exactly one unpassed point.
        recorder.setRandomPoints(Arrays.asList(point(-500)));
        assertEquals("有条件未满足，跑步记录不会上传:\n1. 有1个随机点未通过\n", finishMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // A new run of 2100 m in 210 s: 100 s/km is faster than the fastest pace allowed.
        logIn();
        // reset clears the earlier run and resume sets the recorder running again without
        // reopening the screen.
        recorder.reset();
        recorder.resume();
        // 7 steps of 300 m, 30 s apart, give 2100 m in 210 s, which meets the distance, and no
        // check points are set.
        run(2100, 300, 30);
        hold();
        assertEquals("有条件未满足，跑步记录不会上传:\n1. 平均配速不达标\n", finishMessage());
    }
}
