/*
 * Binds SportFragment's count and distance text views and sends debounced taps on the run layout
 * to clickViewRun. unbind clears both fields and the listener and throws if called a second time.
 */
package com.rallevel.run.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.run.R;

public class SportFragment_ViewBinding implements Unbinder {
  private SportFragment target;

  private View runView;

  public SportFragment_ViewBinding(final SportFragment target, View source) {
    this.target = target;

    View view;
    target.tv_my_count = Utils.findRequiredViewAsType(source, R.id.tv_my_count, "field 'tv_my_count'", TextView.class);
    target.tv_run_length = Utils.findRequiredViewAsType(source, R.id.tv_run_length, "field 'tv_run_length'", TextView.class);
    // The fragment has no field for the run layout, so this binding keeps the only reference,
    // which unbind needs to remove the listener.
    view = Utils.findRequiredView(source, R.id.layout_run, "method 'clickViewRun'");
    runView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViewRun(v);
      }
    });
  }

  @Override
  public void unbind() {
    SportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_my_count = null;
    target.tv_run_length = null;

    runView.setOnClickListener(null);
    runView = null;
  }
}
