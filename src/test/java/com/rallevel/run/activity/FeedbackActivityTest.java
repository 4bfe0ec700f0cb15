/*
 * Exercises the feedback screen against the local server. A valid submission is trimmed, sent with
 * the logged-in user's id, stored on the server and closes the screen. Blank fields are refused
 * with a toast, and nothing is sent.
 */
package com.rallevel.run.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.rallevel.run.R;
import com.rallevel.run.TestHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class FeedbackActivityTest extends TestHost {

    private FeedbackActivity activity;

    /**
     * Fills both fields and taps submit, then runs the main looper so the click's synchronous
     * checks and toast happen before the caller asserts.
     */
    private void submit(String feedback, String phone) {
        ((EditText) activity.findViewById(R.id.et_feedback)).setText(feedback);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the server stored (it keeps feedback in memory and has no reader for it). */
    private List<?> storedFeedback() throws Exception {
        // Reads the server's private list by reflection, so the field name here must match the
        // server class exactly.
        Field field = server.getClass().getDeclaredField("feedback");
        field.setAccessible(true);
        return (List<?>) field.get(server);
    }

    @Test
    public void submitStoresTheFeedbackAndFinishes() throws Exception {
        logIn();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The surrounding spaces let the stored text prove that the input is trimmed before
        // sending.
        submit("  地图加载慢  ", "13800000000");
        // The screen finishes only after the server answers, and that answer arrives on the main
        // looper, which waitUntil keeps running.
        waitUntil(() -> activity.isFinishing());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, storedFeedback().size());
        String stored = storedFeedback().get(0).toString();
        assertTrue(stored, stored.contains("\"userId\":1") && stored.contains("\"feedback\":\"地图加载慢\"")
                && stored.contains("\"phoneNo\":\"13800000000\""));
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        logIn();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        submit("   ", "13800000000");
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        submit("地图加载慢", " ");
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(storedFeedback().isEmpty());
    }
}
