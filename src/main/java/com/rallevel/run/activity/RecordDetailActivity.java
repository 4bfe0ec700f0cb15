/*
 * Shows one finished run. It reads the record id from the launching intent, asks a presenter for
 * the details, then fills in distance, start time, pace, duration and calories and draws the route
 * on an AMap map. The presenter answers through showRecordDetail or showError. The route arrives
 * as a JSON string, which is parsed into LatLngInfo points: the first point gets a start marker
 * and the camera, each later point a segment from the one before it, and the last point an end
 * marker. The MapView's lifecycle is driven by forwarding the activity's callbacks.
 */
package com.rallevel.run.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.rallevel.run.R;
import com.rallevel.run.bean.LatLngInfo;
import com.rallevel.run.bean.RecordDetailResponseData;
import com.rallevel.run.callback.ProgressCallback;
import com.rallevel.run.callback.RecordDetailView;
import com.rallevel.run.contract.impl.RecordDetailPresenter;
import com.rallevel.run.utils.FormatUtils;
import com.rallevel.run.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RecordDetailActivity extends BaseActivity implements RecordDetailView {

	@BindView(R.id.tv_title)
	TextView tv_title;

	@BindView(R.id.mapView)
	MapView mapView;

	@BindView(R.id.tv_total_distance)
	TextView tv_total_distance;

	@BindView(R.id.tv_start_time)
	TextView tv_start_time;

	@BindView(R.id.tv_sport_speed)
	TextView tv_sport_speed;

	@BindView(R.id.tv_sport_time)
	TextView tv_sport_time;

	@BindView(R.id.tv_sport_cal)
	TextView tv_sport_cal;

	private AMap aMap;

	private ProgressCallback presenter;

	/**
	 * Set to 0 when the intent has no "recordId" extra, and passed to the presenter unchanged.
	 */
	private int recordId;

	@Override
	int getLayoutId() {
		return R.layout.activity_record_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new RecordDetailPresenter(this);
		//获取传入的跑步记录id
		recordId = getIntent().getIntExtra("recordId", 0);
		tv_title.setText("轨迹");

		// The MapView must receive onCreate with the saved state before getMap is called and
		// anything is drawn; the overrides at the end forward the remaining lifecycle events.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		setupMap();
		// Shows the pace for zero distance and zero time until real data arrives.
		resetSpeedText();

		// Issued last, after the map is set up, because the answer draws on aMap.
		presenter.loadRecordDetail(recordId);
	}

	@Override
	public void onLoadStart() {
	}

	/**
	 * Draws a 15-wide line from last to point. When point has isStartPosition set, the line is
	 * dotted in run_start colour; otherwise it is solid in run_proceeding colour. So the flag on a
	 * segment's end point decides how that segment looks.
	 */
	private void drawSegment(LatLngInfo point, LatLngInfo last) {
		if (point.isStartPosition) {
			aMap.addPolyline(new PolylineOptions().add(last.latLng, point.latLng).width(15).setDottedLine(true).color(getResources().getColor(R.color.run_start)));
		} else {
			aMap.addPolyline(new PolylineOptions().add(last.latLng, point.latLng).width(15).color(getResources().getColor(R.color.run_proceeding)));
		}
	}

	private void resetSpeedText() {
		tv_sport_speed.setText(FormatUtils.formatPace(0, 0));
	}

	private void setupMap() {
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setCompassEnabled(false);
		aMap.setMyLocationEnabled(false);
		// Default zoom until addRouteMarkers moves the camera to the first route point at the same
		// zoom level.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
	}

	@Override
	public void showError(String errorMessage) {
		ToastUtils.show(this, errorMessage);
	}

	@Override
	public void showRecordDetail(RecordDetailResponseData data) {
		fillRecordDetail(data);
	}

	private void fillRecordDetail(RecordDetailResponseData data) {
		// With null data, the placeholder texts set in onCreate stay as they are.
		if (data == null) {
			return;
		}
		tv_total_distance.setText(FormatUtils.formatDistanceKm(data.getTotalLength()));
		tv_start_time.setText("跑步 " + data.getBeginTime());
		tv_sport_speed.setText(FormatUtils.formatPace(data.getTotalLength(), data.getTotalTime()));
		tv_sport_time.setText(FormatUtils.formatDuration(data.getTotalTime()));
		// Calories come from a fixed 60.0 and the total length only; the total time plays no part.
		tv_sport_cal.setText(FormatUtils.formatCalorie(60.0, data.getTotalLength()));
		String jsonString = data.getMarkList();
		if (!TextUtils.isEmpty(jsonString)) {
			Gson gson = new Gson();
			// Any exception from parsing or drawing is caught and printed, so a bad route leaves
			// the figures shown while the map has no route or only part of it.
			try {
				Type type = new TypeToken<List<LatLngInfo>>() {
				}.getType();
				List<LatLngInfo> routes = gson.fromJson(jsonString, type);
				addRouteMarkers(routes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addRouteMarkers(List<LatLngInfo> routes) {
		// A null list draws nothing and leaves the camera at its default.
		if (routes == null) {
			return;
		}
		for (int i = 0; i < routes.size(); i++) {
			LatLngInfo point = routes.get(i);
			// For three points: index 0 gets the start marker and the camera; index 1 draws
			// segment 0→1; index 2 draws segment 1→2 plus the end marker. A single point gets only
			// the start marker.
			if (i == 0) {
				LatLng latLng = new LatLng(point.latLng.latitude, point.latLng.longitude);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_locstart);
				aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
			} else {
				LatLngInfo last = routes.get(i - 1);
				drawSegment(point, last);
				// Checked only for index 1 and later, so the end marker needs at least two points.
				if (i == (routes.size() - 1)) {
					LatLng latLng = new LatLng(point.latLng.latitude, point.latLng.longitude);
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_locend);
					aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
