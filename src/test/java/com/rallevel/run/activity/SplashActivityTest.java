/*
 * Runs SplashActivity and checks where it hands off. The helper idles the main looper in 100 ms
 * steps until an activity start is recorded, then checks that the splash finished. Login is the
 * target with nobody logged in and home after logIn. A newer server version code shows the update
 * dialog instead of navigating.
 */
package com.rallevel.run.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.rallevel.run.TestHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SplashActivityTest extends TestHost {

    private String nextScreenAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> {
            // Each check first moves the looper clock 100 ms, so posted or delayed hand-off work
            // gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        assertTrue(splash.isFinishing());
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensLogin() {
        assertEquals(LoginActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void loggedInOpensHome() {
        logIn();
        assertEquals(HomeActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        server.setVersionCode(2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本，请升级", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Five more seconds pass with the dialog up and still no activity start: the update dialog
        // keeps the splash in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }
}
