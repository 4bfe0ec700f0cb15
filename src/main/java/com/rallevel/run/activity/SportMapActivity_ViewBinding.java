/*
 * Connects SportMapActivity's annotated fields and click handlers to views found under a given
 * root view, and undoes that link. The constructor looks up each required view by id and stores it
 * in the activity's fields. It also attaches debouncing click listeners to the go and finish
 * buttons that forward to clickViewRunGo and clickViewRunFinish, and keeps those two views so
 * unbind can detach them. unbind clears every field and may be called only once.
 */
package com.rallevel.run.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.rallevel.run.R;
import com.rallevel.run.widget.LongClickProgressView;

public class SportMapActivity_ViewBinding implements Unbinder {
  private SportMapActivity target;

  private View runGoView;

  private View runFinishView;

  public SportMapActivity_ViewBinding(final SportMapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time when the id is absent, naming the field in its message;
    // the AsType variant also checks the view's class.
    target.layout_countdown = Utils.findRequiredView(source, R.id.layout_countdown, "field 'layout_countdown'");
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tv_total_distance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'tv_total_distance'", TextView.class);
    target.tv_location_accuracy = Utils.findRequiredViewAsType(source, R.id.tv_location_accuracy, "field 'tv_location_accuracy'", TextView.class);
    target.tv_sport_speed = Utils.findRequiredViewAsType(source, R.id.tv_sport_speed, "field 'tv_sport_speed'", TextView.class);
    target.tv_sport_time = Utils.findRequiredViewAsType(source, R.id.tv_sport_time, "field 'tv_sport_time'", TextView.class);
    target.tv_sport_cal = Utils.findRequiredViewAsType(source, R.id.tv_sport_cal, "field 'tv_sport_cal'", TextView.class);
    target.iv_gps_status = Utils.findRequiredViewAsType(source, R.id.iv_gps_status, "field 'iv_gps_status'", ImageView.class);
    target.tv_std_distance = Utils.findRequiredViewAsType(source, R.id.tv_std_distance, "field 'tv_std_distance'", TextView.class);
    target.tv_std_speed = Utils.findRequiredViewAsType(source, R.id.tv_std_speed, "field 'tv_std_speed'", TextView.class);
    target.tv_unpassed_random_count = Utils.findRequiredViewAsType(source, R.id.tv_unpassed_random_count, "field 'tv_unpassed_random_count'", TextView.class);
    target.layout_status_pause = Utils.findRequiredView(source, R.id.layout_status_pause, "field 'layout_status_pause'");
    target.layout_status_go = Utils.findRequiredView(source, R.id.layout_status_go, "field 'layout_status_go'");
    target.btn_long_click_finish = Utils.findRequiredViewAsType(source, R.id.btn_long_click_finish, "field 'btn_long_click_finish'", LongClickProgressView.class);
    view = Utils.findRequiredView(source, R.id.btn_view_run_go, "method 'clickViewRunGo'");
    runGoView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap does not run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViewRunGo(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_run_finish, "method 'clickViewRunFinish'");
    runFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickViewRunFinish(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SportMapActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_countdown = null;
    target.tv_countdown = null;
    target.mapView = null;
    target.tv_total_distance = null;
    target.tv_location_accuracy = null;
    target.tv_sport_speed = null;
    target.tv_sport_time = null;
    target.tv_sport_cal = null;
    target.iv_gps_status = null;
    target.tv_std_distance = null;
    target.tv_std_speed = null;
    target.tv_unpassed_random_count = null;
    target.layout_status_pause = null;
    target.layout_status_go = null;
    target.btn_long_click_finish = null;

    // The click listeners are removed before the views are dropped, so the buttons no longer hold
    // the anonymous classes that reference the activity.
    runGoView.setOnClickListener(null);
    runGoView = null;
    runFinishView.setOnClickListener(null);
    runFinishView = null;
  }
}
