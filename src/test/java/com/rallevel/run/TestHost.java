package com.rallevel.run;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rallevel.run.server.RunServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/**
 * The host's part for the tests and the start: the run server's replacement on 127.0.0.1, the
 * app pointed at it, and Retrofit answering on the main looper as it does on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestHost {
    protected RunServer server;
    protected Application app;

    @Before
    public void setUpHost() throws IOException {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        // The recorder is a process-wide singleton: each test starts from a stopped, empty run.
        SportRecorder.getInstance().setListener(null);
        SportRecorder.getInstance().pause();
        SportRecorder.getInstance().stop();
        SportRecorder.getInstance().reset();
    }

    @After
    public void tearDownHost() {
        server.stop();
    }

    public static RunServer startServer() throws IOException {
        RunServer server = RunServer.start(0);
        System.setProperty("run.server.url", server.url());
        // Retrofit picks its Android platform (callbacks on the main looper) by java.vm.name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent nextStarted() {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected void logIn() {
        AppPreferences.getInstance().saveUserInfo(1, 1, "20240001", "100001", "张伟", "1", "计算机2401");
    }
}
