/*
 * Shows a fixed help page in a WebView under a title bar, with one status view that serves as both
 * loading indicator and retry button. The WebViewClient callbacks keep two flags between them:
 * onPageStarted clears the failure flag and marks a load as running, onReceivedError sets the
 * failure flag, and onPageFinished reads it to decide whether the status view stays up. A tap on
 * the status text reloads the page only when no load is running.
 */
package com.rallevel.run.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.run.R;

public class QuestionsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.layout_error)
    View layout_error;

    @BindView(R.id.tv_error)
    TextView tv_error;

    /**
     * True from onPageStarted until onPageFinished; clickViewReload reads it to ignore taps while
     * a load is in progress.
     */
    private boolean pageLoading = false;
    /**
     * Reset at each page start so that an error from an earlier attempt cannot keep the failure
     * view up after a successful reload.
     */
    private boolean loadFailed = false;

    @Override
    int getLayoutId() {
        return R.layout.activity_questions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("常见问题");
        initWebView();
    }

    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(false);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setDisplayZoomControls(false);
        webview.setWebChromeClient(new WebChromeClient());
        // Returning true consumes every long press, so the WebView's default long-press handling,
        // such as text selection, never runs.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
                pageLoading = true;
                // The status view is reused as a loading indicator at every start, including
                // starts caused by a retry.
                layout_error.setVisibility(View.VISIBLE);
                tv_error.setText("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoading = false;
                // This overload of onReceivedError is also called for failing sub-resources, so
                // one broken resource is enough to leave the failure view and retry text showing
                // after the page finishes.
                layout_error.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
                tv_error.setText(loadFailed ? "加载失败，点击重试" : "加载中...");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadFailed = true;
            }
        });
        webview.loadUrl("http://sports.campus.example/qa.html");
    }

    @OnClick(R.id.tv_error)
    public void clickViewReload() {
        // Taps during a load are dropped so that reloads never overlap.
        if (pageLoading) {
            return;
        }
        webview.reload();
    }
}
