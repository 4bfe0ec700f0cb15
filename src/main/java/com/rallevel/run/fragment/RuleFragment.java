/*
 * Shows a rules page from the run server in a WebView, with an overlay above it that reads as
 * loading or as a retry prompt. The WebViewClient callbacks drive two flags: onPageStarted sets
 * loading and clears loadFailed, onReceivedError sets loadFailed, and onPageFinished clears
 * loading and decides whether the overlay stays. Tapping the overlay text reloads, but only when
 * no load is in progress.
 */
package com.rallevel.run.fragment;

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
import com.rallevel.run.net.RetrofitFactory;

public class RuleFragment extends BaseFragment {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.layout_error)
    View layout_error;
    @BindView(R.id.tv_error)
    TextView tv_error;

    private boolean loading = false;
    private boolean loadFailed = false;

    private void loadRulePage() {
        webview.getSettings().setJavaScriptEnabled(false);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setDisplayZoomControls(false);
        webview.setWebChromeClient(new WebChromeClient());
        // Consuming long presses stops the WebView's text selection and context menu.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading = false;

                // A failed load keeps the overlay up with a retry prompt; a clean load hides it.
                layout_error.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
                tv_error.setText(loadFailed ? "加载失败，点击重试" : "加载中...");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
                loading = true;

                layout_error.setVisibility(View.VISIBLE);
                tv_error.setText("加载中...");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload also fires for failed sub-resources such as images, so one missing
                // resource marks the whole page failed.
                loadFailed = true;
            }
        });
        // serverUrl must end with a slash for this concatenation to form a valid path.
        webview.loadUrl(RetrofitFactory.serverUrl() + "rule.html");
    }

    @OnClick(R.id.tv_error)
    public void clickViewReload() {
        // Taps during a load are ignored; reload passes through onPageStarted again, which resets
        // loadFailed.
        if (loading) return;

        webview.reload();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadRulePage();
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_rule_layout;
    }
}
