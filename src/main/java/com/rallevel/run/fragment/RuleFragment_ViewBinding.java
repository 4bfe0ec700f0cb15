/*
 * Binds RuleFragment's WebView, error overlay and error text, and routes taps on the text to
 * clickViewReload. The text view is both a field and a click target, so it is found once and then
 * cast; unbind clears the fields and the listener and throws if called again.
 */
package com.rallevel.run.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.run.R;

public class RuleFragment_ViewBinding implements Unbinder {
  private RuleFragment target;

  private View errorView;

  public RuleFragment_ViewBinding(final RuleFragment target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.layout_error = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
    view = Utils.findRequiredView(source, R.id.tv_error, "field 'tv_error' and method 'clickViewReload'");
    // castView throws if the view under this id is not a TextView.
    target.tv_error = Utils.castView(view, R.id.tv_error, "field 'tv_error'", TextView.class);
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViewReload();
      }
    });
  }

  @Override
  public void unbind() {
    RuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.layout_error = null;
    target.tv_error = null;

    errorView.setOnClickListener(null);
    errorView = null;
  }
}
