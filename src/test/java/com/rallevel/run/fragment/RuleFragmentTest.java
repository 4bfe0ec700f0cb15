package com.rallevel.run.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rallevel.run.R;
import com.rallevel.run.TestHost;
import com.rallevel.run.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

public class RuleFragmentTest extends TestHost {

    private static void receiveError(WebViewClient client, WebView view, String url) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url)
                        : method.getReturnType() == boolean.class ? (Object) true : null);
        client.onReceivedError(view, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
    }

    @Test
    public void rulePageLoadsAndOverlayFollowsTheLoad() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_rule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webview = home.findViewById(R.id.webview);
        View overlay = home.findViewById(R.id.layout_error);
        TextView text = home.findViewById(R.id.tv_error);
        ShadowWebView shadow = shadowOf(webview);
        String url = server.url() + "rule.html";
        assertEquals(url, shadow.getLastLoadedUrl());
        WebViewClient client = shadow.getWebViewClient();

        client.onPageStarted(webview, url, null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("加载中...", text.getText().toString());
        text.performClick(); // ignored while loading
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadow.getReloadInvocations());

        receiveError(client, webview, url);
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
}
