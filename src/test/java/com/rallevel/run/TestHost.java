package com.rallevel.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rallevel.run.server.RunServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Proxy;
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


    /**
     * The rules tab and the FAQ screen share one overlay behaviour: the page at url is loaded, the
     * overlay shows while loading, stays with a retry text after an error, a tap reloads only when
     * not loading, and a clean load hides it.
     */
    protected static void assertWebPageOverlay(View root, String url) {
        WebView webview = root.findViewById(R.id.webview);
        View overlay = root.findViewById(R.id.layout_error);
        TextView text = root.findViewById(R.id.tv_error);
        ShadowWebView shadow = shadowOf(webview);
        assertEquals(url, shadow.getLastLoadedUrl());
        WebViewClient client = shadow.getWebViewClient();

        client.onPageStarted(webview, url, null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("加载中...", text.getText().toString());
        text.performClick(); // ignored while loading
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadow.getReloadInvocations());

        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url)
                        : method.getReturnType() == boolean.class ? (Object) true : null);
        client.onReceivedError(webview, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        client.onPageFinished(webview, url);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("加载失败，点击重试", text.getText().toString());
        text.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadow.getReloadInvocations());

        // The retry succeeds: the earlier failure does not carry over.
        client.onPageStarted(webview, url, null);
        assertEquals("加载中...", text.getText().toString());
        client.onPageFinished(webview, url);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    protected void logIn() {
        AppPreferences.getInstance().saveUserInfo(1, 1, "20240001", "100001", "张伟", "1", "计算机2401");
    }
}
