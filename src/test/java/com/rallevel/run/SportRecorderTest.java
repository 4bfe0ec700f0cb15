/*
 * Drives the recorder singleton with synthetic GPS fixes placed some metres north of a fixed
 * point, advancing the main looper to move its clock. It checks which fixes become path points,
 * how distance accumulates, that the target time is recorded once, how pauses start new segments,
 * and when check points count as passed.
 */
package com.rallevel.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.rallevel.run.activity.SportMapActivity;
import com.rallevel.run.bean.RandomPoint;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class SportRecorderTest extends TestHost {
    private static final double LAT = 30.52, LNG = 114.40;
    /** Degrees of latitude per metre on the map's sphere (radius 6371 km). */
    private static final double M = 180 / (Math.PI * 6371000.0);

    private final SportRecorder recorder = SportRecorder.getInstance();

    /**
     * Longitude is fixed, so the distance between two fixes is simply the difference of their
     * metre offsets.
     */
    private static AMapLocation at(double metresNorth, float accuracy) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(LAT + metresNorth * M);
        loc.setLongitude(LNG);
        loc.setAccuracy(accuracy);
        return new AMapLocation(loc);
    }

    private void fixAt(double metresNorth) {
        recorder.onLocationChanged(at(metresNorth, 5));
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void fixesAreFilteredAndTheTargetIsTimedOnce() {
        Robolectric.buildActivity(SportMapActivity.class).setup(); // the recorder's listener
        recorder.setTargetDistance(150);
        recorder.resume();
        // Lets the recorder's clock tick before any fix arrives.
        idle(10);

        // An accuracy of 51 is rejected and 50 accepted, so the cut-off is at most 50 m. The first
        // accepted fix becomes the path's start position.
        recorder.onLocationChanged(at(0, 51));
        assertTrue(recorder.getPathPoints().isEmpty());
        recorder.onLocationChanged(at(0, 50));
        List<?> path = recorder.getPathPoints();
        assertEquals(1, path.size());
        assertTrue(recorder.getPathPoints().get(0).isStartPosition);
        assertEquals(0, recorder.getTotalDistance(), 0);
        // A repeat fix at the same spot adds no point, and a 1100 m jump from the last point is
        // dropped without adding any distance.
        fixAt(0);
        assertEquals(1, path.size());
        fixAt(1100);
        assertEquals(1, path.size());
        assertEquals(0, recorder.getTotalDistance(), 0);

        // A fix 100 m from the start is accepted and counted; the 0.1 tolerance absorbs spherical
        // distance rounding.
        fixAt(100);
        assertEquals(100, recorder.getTotalDistance(), 0.1);
        assertFalse(recorder.getPathPoints().get(1).isStartPosition);
        idle(5);
        // At 200 m the 150 m target is crossed, so the target time equals the clock at that
        // moment. The fix at 300 m leaves it unchanged while the clock runs on five more seconds.
        fixAt(200);
        int reached = recorder.getElapsedSeconds();
        assertEquals(reached, recorder.getTargetTime());
        idle(5);
        fixAt(300);
        assertEquals(reached, recorder.getTargetTime());
        assertEquals(reached + 5, recorder.getElapsedSeconds());

        // After a pause the first fix starts a segment: a 1.2 km jump is kept, not counted.
        recorder.pause();
        // A fix while paused adds nothing: the path still holds the four points from 0 to 300 m.
        fixAt(1500);
        assertEquals(4, path.size());
        recorder.resume();
        fixAt(1500);
        assertEquals(5, path.size());
        assertTrue(recorder.getPathPoints().get(4).isStartPosition);
        // Distance stays at 300 m because the 1200 m jump opened a new segment rather than
        // extending the old one.
        assertEquals(300, recorder.getTotalDistance(), 0.5);
    }

    @Test
    public void aCheckPointIsPassedWithin20Metres() {
        Robolectric.buildActivity(SportMapActivity.class).setup();
        Gson gson = new Gson();
        // The check points are built from their JSON field names. They sit 15 m north and 25 m
        // south of the fix at the origin, on either side of the 20 m pass radius.
        RandomPoint near = gson.fromJson("{\"pointLat\":" + (LAT + 15 * M) + ",\"pointLong\":" + LNG + "}", RandomPoint.class);
        RandomPoint far = gson.fromJson("{\"pointLat\":" + (LAT - 25 * M) + ",\"pointLong\":" + LNG + "}", RandomPoint.class);
        recorder.setRandomPoints(Arrays.asList(near, far));
        recorder.resume();
        fixAt(0);
        assertTrue(recorder.getRandomPoints().get(0).isPass());
        assertFalse(recorder.getRandomPoints().get(1).isPass());
        assertEquals(1, recorder.getRemainingRandomPoints());
    }
}
