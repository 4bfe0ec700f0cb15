/*
 * Starts the app the way a device would: a local run server stands in for the real one, and the
 * manifest's launcher activity is created under Robolectric. The main looper is then advanced
 * until that activity starts another one. Finally the text views of whichever activity ends up in
 * front are printed.
 */
package com.rallevel.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.rallevel.run.server.RunServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (mvn test -Dtest=StartApp): launches the manifest's launcher activity under Robolectric
 * against the run server's replacement, lets the splash move on, prints the screen then in front.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // This also points the app at the local server and switches Retrofit to main-looper
        // callbacks, so it has to run before any activity is built.
        RunServer server = TestHost.startServer();
        System.out.println("run server: " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        // The first activity comes from the manifest's launch intent rather than from a class
        // named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("started: " + splash.getClass().getSimpleName() + " (" + app.getClass().getSimpleName() + ")");
        Intent next = null;
        // At most 100 rounds run. Each round sleeps 50 ms of real time for background work and
        // advances the looper by 100 ms, so the splash gets up to 10 s of looper time to start its
        // successor.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        // If nothing was started, the splash itself is reported. Otherwise the recorded intent is
        // replayed into a new activity, because Robolectric only records started intents and does
        // not create their activities.
        Activity front = next == null ? splash
                : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("in front: " + front.getClass().getSimpleName());
        printTexts(front.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Walks the view tree depth-first and prints each shown TextView's text, or its hint in
     * brackets when the text is empty.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
