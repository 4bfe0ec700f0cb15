/*
 * Looks up each view field of RecordDetailActivity under the given root and assigns it, throwing
 * if a view is missing or has the wrong type; unbind sets the fields back to null. No listeners
 * are installed here, so unbinding only clears references. unbind may run only once: it clears
 * target, and a second call throws.
 */
package com.rallevel.run.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.rallevel.run.R;

public class RecordDetailActivity_ViewBinding implements Unbinder {
	private RecordDetailActivity target;

	public RecordDetailActivity_ViewBinding(RecordDetailActivity target, View source) {
		this.target = target;

		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		// Only the reference is assigned here; RecordDetailActivity forwards the MapView's
		// lifecycle itself.
		target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
		target.tv_total_distance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'tv_total_distance'", TextView.class);
		target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
		target.tv_sport_speed = Utils.findRequiredViewAsType(source, R.id.tv_sport_speed, "field 'tv_sport_speed'", TextView.class);
		target.tv_sport_time = Utils.findRequiredViewAsType(source, R.id.tv_sport_time, "field 'tv_sport_time'", TextView.class);
		target.tv_sport_cal = Utils.findRequiredViewAsType(source, R.id.tv_sport_cal, "field 'tv_sport_cal'", TextView.class);
	}

	@Override
	public void unbind() {
		RecordDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing each field drops the activity's references to views of the layout that was
		// bound.
		target.tv_title = null;
		target.mapView = null;
		target.tv_total_distance = null;
		target.tv_start_time = null;
		target.tv_sport_speed = null;
		target.tv_sport_time = null;
		target.tv_sport_cal = null;
	}
}
