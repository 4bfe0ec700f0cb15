/*
 * Stores one run through the app's own run model on the local server, then opens the record detail
 * screen for it and checks the formatted figures and the route drawn on the map. The test waits
 * for the submit callback before opening the screen, because the screen fetches the record by id.
 * An unknown id must show the server's message as a toast and leave the default figures.
 */
package com.rallevel.run.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.rallevel.run.R;
import com.rallevel.run.TestHost;
import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.LatLngInfo;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

public class RecordDetailActivityTest extends TestHost {

    /**
     * The four points head north. C follows a pause, so the route splits into two segments.
     */
    private static final LatLng A = new LatLng(30.5200, 114.4000);
    private static final LatLng B = new LatLng(30.5210, 114.4000);
    private static final LatLng C = new LatLng(30.5230, 114.4010);
    private static final LatLng D = new LatLng(30.5240, 114.4020);

    private static LatLngInfo point(LatLng latLng, boolean start) {
        LatLngInfo info = new LatLngInfo();
        info.latLng = latLng;
        info.isStartPosition = start;
        return info;
    }

    private RecordDetailActivity open(int recordId) {
        Intent intent = new Intent(app, RecordDetailActivity.class).putExtra("recordId", recordId);
        return Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
    }

    private static String text(RecordDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRunsFiguresAndDrawsItsRoute() {
        logIn();
        AtomicBoolean stored = new AtomicBoolean();
        // Calendar months are zero-based, hence the Calendar constant instead of a bare number.
        long begin = new GregorianCalendar(2024, Calendar.MARCH, 5, 17, 8, 9).getTimeInMillis();
        // A start, B, then a pause: C starts a new segment, D.
        List<LatLngInfo> route = Arrays.asList(point(A, true), point(B, false), point(C, true), point(D, false));
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05, and the end time is the start plus 3725000
        // ms. 1239 m becomes 1.23 km with two decimals.
        new RunModelImpl().submitRecord(1, begin, begin + 3725_000, 1239f, 3725, route,
                new ResultCallback<BaseResponse>() {
                    public void onStart() {}
                    public void onComplete() { stored.set(true); }
                    public void onSuccess(BaseResponse data) {}
                    public void onFailure(String msg) {}
                });
        waitUntil(stored::get);

        RecordDetailActivity activity = open(1);
        // The figures fill in only after the server answers, so the distance text is the signal to
        // continue.
        waitUntil(() -> text(activity, R.id.tv_total_distance).equals("1.23"));
        assertEquals("01:02:05", text(activity, R.id.tv_sport_time));
        assertEquals("跑步 2024-03-05 17:08:09", text(activity, R.id.tv_start_time));

        AMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        // Two markers are expected, at the route's first point and at its last.
        assertEquals(2, map.getMarkers().size());
        assertEquals(A, map.getMarkers().get(0).getPosition());
        assertEquals(D, map.getMarkers().get(1).getPosition());
        List<PolylineOptions> lines = map.getPolylines();
        // A line joins every consecutive pair, including the gap from B to C across the pause,
        // giving three lines for four points.
        assertEquals(Arrays.asList(Arrays.asList(A, B), Arrays.asList(B, C), Arrays.asList(C, D)),
                lines.stream().map(PolylineOptions::getPoints).collect(Collectors.toList()));
        // The segment ending at a segment start (C) is the dotted gap in run_start colour.
        assertEquals(Arrays.asList(false, true, false),
                lines.stream().map(PolylineOptions::isDottedLine).collect(Collectors.toList()));
        // Ordinary segments use the run_proceeding colour and the gap line uses run_start.
        assertEquals(activity.getResources().getColor(R.color.run_proceeding), lines.get(0).getColor());
        assertEquals(activity.getResources().getColor(R.color.run_start), lines.get(1).getColor());
    }

    @Test
    public void unknownRunToastsTheServersRefusal() {
        logIn();
        RecordDetailActivity activity = open(99);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("跑步记录不存在", ShadowToast.getTextOfLatestToast());
        // The distance keeps its initial 0.00 because no record was loaded.
        assertEquals("0.00", text(activity, R.id.tv_total_distance));
    }
}
