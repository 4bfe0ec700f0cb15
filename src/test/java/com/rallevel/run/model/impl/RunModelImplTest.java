/*
 * Checks a run's round trip through RunModelImpl: submitRecord posts a run for the logged-in user,
 * getRunInfo reads it back, and each stored field is compared with what was sent. Both calls
 * report through a ResultCallback that puts its answer into an AtomicReference. waitUntil holds
 * the test until that reference is filled, so the read starts only after the submit has finished.
 */
package com.rallevel.run.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.rallevel.run.TestHost;
import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.LatLngInfo;
import com.rallevel.run.bean.RecordDetailResponseData;
import com.rallevel.run.net.ResultCallback;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicReference;

public class RunModelImplTest extends TestHost {

    /** A callback that keeps the answer (or the failure text) once the call has completed. */
    private static <T> ResultCallback<T> keep(AtomicReference<Object> answer) {
        return new ResultCallback<T>() {
            public void onStart() {}
            public void onComplete() {}
            public void onSuccess(T data) { answer.set(data); }
            // A failure stores the message String, so the caller's later cast to BaseResponse
            // throws ClassCastException rather than failing an assertion.
            public void onFailure(String msg) { answer.set(msg); }
        };
    }

    private static LatLngInfo point(double lat, double lng, boolean start) {
        LatLngInfo info = new LatLngInfo();
        info.latLng = new LatLng(lat, lng);
        info.isStartPosition = start;
        return info;
    }

    @Test
    public void submittedRunReadsBackAsTheServerStoredIt() throws Exception {
        logIn();
        RunModelImpl model = new RunModelImpl();
        // GregorianCalendar reads these fields in the default time zone, so the text asserted
        // below is the local wall-clock time of these millis.
        long begin = new GregorianCalendar(2024, Calendar.MARCH, 5, 17, 8, 9).getTimeInMillis();
        long end = new GregorianCalendar(2024, Calendar.MARCH, 5, 17, 30, 0).getTimeInMillis();
        AtomicReference<Object> submitted = new AtomicReference<>();
        model.submitRecord(2, begin, end, 1234.9f, 1311,
                Arrays.asList(point(30.52, 114.4, true), point(30.521, 114.401, false), point(30.522, 114.402, true)),
                keep(submitted));
        waitUntil(() -> submitted.get() != null);
        // Code 1 is what the answer carries when the server accepted the run.
        assertEquals(1, ((BaseResponse<?>) submitted.get()).getCode());

        AtomicReference<Object> read = new AtomicReference<>();
        // Asks for id 1, so the test depends on this run being the first one the server has
        // stored.
        model.getRunInfo(1, keep(read));
        waitUntil(() -> read.get() != null);
        @SuppressWarnings("unchecked")
        RecordDetailResponseData run = ((BaseResponse<RecordDetailResponseData>) read.get()).getData();
        // The fraction of the submitted 1234.9 is expected to be dropped, not rounded.
        assertEquals(1234f, run.getTotalLength(), 0f);
        assertEquals(1311, run.getTotalTime());
        assertEquals("2024-03-05 17:08:09", run.getBeginTime());
        Field endTime = RecordDetailResponseData.class.getDeclaredField("endTime"); // no getter
        endTime.setAccessible(true);
        assertEquals("2024-03-05 17:30:00", endTime.get(run));

        // markList comes back as JSON text, so it is parsed here before its points can be checked.
        JsonArray marks = new Gson().fromJson(run.getMarkList(), JsonArray.class);
        assertEquals(3, marks.size());
        JsonObject first = marks.get(0).getAsJsonObject();
        assertTrue(first.get("isStartPosition").getAsBoolean());
        assertEquals(30.52, first.getAsJsonObject("latLng").get("latitude").getAsDouble(), 0);
        assertEquals(114.4, first.getAsJsonObject("latLng").get("longitude").getAsDouble(), 0);
        JsonObject second = marks.get(1).getAsJsonObject();
        // A point whose start flag is false is expected to have no isStartPosition key at all,
        // while true flags are written out.
        assertFalse(second.has("isStartPosition"));
        assertEquals(30.521, second.getAsJsonObject("latLng").get("latitude").getAsDouble(), 0);
        assertTrue(marks.get(2).getAsJsonObject().get("isStartPosition").getAsBoolean());
    }
}
