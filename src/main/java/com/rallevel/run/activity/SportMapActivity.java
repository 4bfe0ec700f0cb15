/*
 * Drives a running session on a map screen. It keeps the map view in step with the activity
 * lifecycle and registers itself as listener of the shared SportRecorder singleton, which it
 * starts on create and then resumes, pauses, stops and resets from buttons, a countdown and
 * submission results. Recorder callbacks draw the track segment by segment, refresh the distance,
 * pace, time and calorie texts and the satellite icon, and swap random-point marker icons through
 * a point-to-marker map. Finishing first runs checkRunConditions, which rebuilds the shared
 * failureReasons text. A passing run goes to the submit presenter, whose callbacks show progress
 * and the result dialog or end the run.
 */
package com.rallevel.run.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.SportRecorder;
import com.rallevel.run.bean.LatLngInfo;
import com.rallevel.run.bean.RandomPoint;
import com.rallevel.run.callback.MessageView;
import com.rallevel.run.callback.SportDataCallback;
import com.rallevel.run.contract.impl.SubmitRecordPresenter;
import com.rallevel.run.utils.Accompaniment;
import com.rallevel.run.utils.CountdownHelper;
import com.rallevel.run.utils.FormatUtils;
import com.rallevel.run.utils.ProgressCallback;
import com.rallevel.run.utils.ToastUtils;
import com.rallevel.run.widget.LongClickProgressView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportMapActivity extends BaseActivity implements SportRecorder.SportListener, CountdownHelper.CountdownListener, MessageView {
    @BindView(R.id.layout_countdown)
    View layout_countdown;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_total_distance)
    TextView tv_total_distance;
    @BindView(R.id.tv_location_accuracy)
    TextView tv_location_accuracy;
    @BindView(R.id.tv_sport_speed)
    TextView tv_sport_speed;
    @BindView(R.id.tv_sport_time)
    TextView tv_sport_time;
    @BindView(R.id.tv_sport_cal)
    TextView tv_sport_cal;
    @BindView(R.id.iv_gps_status)
    ImageView iv_gps_status;

    @BindView(R.id.tv_std_distance)
    TextView tv_std_distance;
    @BindView(R.id.tv_std_speed)
    TextView tv_std_speed;
    @BindView(R.id.tv_unpassed_random_count)
    TextView tv_unpassed_random_count;

    @BindView(R.id.layout_status_pause)
    View layout_status_pause;
    @BindView(R.id.layout_status_go)
    View layout_status_go;

    //长按结束操作按钮
    @BindView(R.id.btn_long_click_finish)
    LongClickProgressView btn_long_click_finish;

    private ProgressCallback locationTracker;
    private AMap aMap;

    private boolean needCountdown = false; //需要开启倒数

    /**
     * Filled by drawRandomPoints and read in onRandomPointReached; lookups use RandomPoint's
     * equals and hashCode, so the recorder must report a point equal to one drawn here for its
     * icon to change.
     */
    private Map<RandomPoint, Marker> markerByPoint = new HashMap<>();

    /**
     * Created in onCreate with this activity as its MessageView, so submission results come back
     * through onSubmitStart, onSubmitSuccess and showMessage.
     */
    private SportDataCallback presenter;

    @Override
    int getLayoutId() {
        return R.layout.activity_sport_run;
    }

    @Override
    boolean useLightStatusBar() {
        return true;
    }

    @OnClick(R.id.btn_view_run_finish)
    public void clickViewRunFinish(View view) {
        // Every value passed to the presenter is read from the recorder at the moment of the tap,
        // after the check has passed.
        boolean result = checkRunConditions();
        if (result) { //跑步记录有效
            int campus = SportRecorder.getInstance().getCampus();
            long startTime = SportRecorder.getInstance().getStartTime();
            long stopTime = SportRecorder.getInstance().getStopTime();
            float distance = SportRecorder.getInstance().getTotalDistance();
            int second = SportRecorder.getInstance().getElapsedSeconds();
            List<LatLngInfo> latLngList = SportRecorder.getInstance().getPathPoints();
            presenter.submitRecord(campus, startTime, stopTime, distance, second, latLngList);
        } else { //条件不满足，弹出提示框
            showAbandonDialog();
        }
    }

    @OnClick(R.id.btn_view_run_go)
    public void clickViewRunGo(View view) {
        long startTime = SportRecorder.getInstance().getStartTime();
        long now = System.currentTimeMillis();
        // 3600000 ms is 60 × 60 × 1000, one hour counted from the start time and not from active
        // running time; a run started 3,700,000 ms ago is refused even if it was paused for most
        // of that span.
        if (now - startTime > 3600000L) { //开始跑步时间超过1小时
            ToastUtils.show(this, "距开始跑步时间超过1小时，无法继续，请结束跑步");
            return;
        }
        // The buttons are refreshed after resume so the go and pause layouts match the recorder's
        // new state.
        SportRecorder.getInstance().resume();
        updateRunButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate must run before getMap, and aMap must exist before initMapStyle,
        // drawTrack, drawRandomPoints and any path callback that draws a segment.
        super.onCreate(savedInstanceState);
        presenter = new SubmitRecordPresenter(this);
        needCountdown = getIntent().getBooleanExtra("isNeedCountDownView", false);//是否需要显示倒计时

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //在Activity的onCreate()回调方法中创建MapView的一个实例，并确保在恰当的
        //地方调用了它的如下方法：
        mapView.onCreate(savedInstanceState);
        //初始化AMap对象
        aMap = mapView.getMap();
        initStatusTexts();
        initMapStyle();

        startLocationTracking();
        //设置路径记录监听
        SportRecorder.getInstance().setListener(this);
        //开启运动记录生成
        SportRecorder.getInstance().start(true);

        // The listener is registered before start(true) so any callback made during start already
        // reaches this screen. drawTrack then replays the path points the recorder already holds,
        // so a recreated screen shows the whole track.
        updateRunButtons();
        initLongClickFinish();
        drawTrack();
        drawRandomPoints();
        //是否需要开启倒数
        if (needCountdown) {
            // With a countdown, onCountdownFinish resumes the recorder when it ends; without one,
            // the recorder keeps whatever state start left it in and the go button resumes it.
            layout_countdown.setVisibility(View.VISIBLE);
            CountdownHelper.showCountdown(tv_countdown, this);
        } else {
            layout_countdown.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder outlives the screen: it stops calling back into it.
        SportRecorder.getInstance().setListener(null);
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 设置地图定位样式
     */
    private void initMapStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        // All four components are zero, so the accuracy circle has no fill, just as its stroke is
        // transparent.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.myLocationType(2);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.setMyLocationEnabled(true);
        // The map opens at zoom level 14.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
    }

    @Override
    public void start() {
        Accompaniment.getInstance().playSound(R.raw.start_sport);
    }

    @Override
    public void onProgressChanged(int second, float distance) {
        // Nothing is redrawn until at least one second has elapsed, so the placeholder pace from
        // initStatusTexts stays and formatPace never receives a zero second count from here.
        if (second == 0) return;
        String formatKm = FormatUtils.formatDistanceKm(distance);
        String formatPace = FormatUtils.formatPace(distance, second);
        String formatDuration = FormatUtils.formatDuration(second);
        // A fixed 60.0 goes in with the distance, so the calorie figure depends on distance alone
        // and not on time.
        String formatCalorie = FormatUtils.formatCalorie(60.0, distance);

        tv_total_distance.setText(formatKm);
        tv_sport_speed.setText(formatPace);
        tv_sport_time.setText(formatDuration);
        tv_sport_cal.setText(formatCalorie);
    }

    @Override
    public void onSatellitesChanged(int satellites) {
        if (isFinishing()) return;
        // Four bands pick the icon: 0 or less gives icon_gps0, 1–3 icon_gps, 4–6 icon_gps2, 7 or
        // more icon_gps3; for example 5 satellites shows icon_gps2.
        if (satellites <= 0) {
            iv_gps_status.setImageResource(R.drawable.icon_gps0);
        } else if (satellites > 0 && satellites <= 3) {
            iv_gps_status.setImageResource(R.drawable.icon_gps);
        } else if (satellites > 3 && satellites <= 6) {
            iv_gps_status.setImageResource(R.drawable.icon_gps2);
        } else if (satellites > 6) {
            iv_gps_status.setImageResource(R.drawable.icon_gps3);
        }
    }

    @Override
    public void onAccuracyChanged(float accuracy) {
        if (isFinishing()) return;
    }

    @Override
    public void onRepeat() {
    }

    /**
     * 路径记录
     *
     * @param current
     * @param last
     */
    @Override
    public void onPathPointAdded(LatLngInfo current, LatLngInfo last) {
        // The first point has no predecessor and draws nothing; each later point draws one segment
        // from the point before it.
        if (last == null) return;
        drawSegment(current, last);
    }

    @Override
    public void onRandomPointReached(RandomPoint point) {
        if (isFinishing()) return;
        try {
            // The marker is null when the point was not among those drawn, in which case only the
            // count text changes. Any exception here is printed and swallowed so a failed icon
            // update does not escape the callback.
            Marker marker = markerByPoint.get(point);
            if (marker != null) {
                int resId = point.isPass() ? R.drawable.real_punch : R.drawable.cop_1;
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resId)));
            }
            tv_unpassed_random_count.setText(String.valueOf(SportRecorder.getInstance().getRemainingRandomPoints()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationUpdated(LatLng latLng) {
    }

    private void startLocationTracking() {
        locationTracker = new ProgressCallback();
        locationTracker.onProgress(4);
    }

    /**
     * 条件不满足时弹出放弃提示框
     */
    private void showAbandonDialog() {
        // failureReasons is only filled by checkRunConditions, which must run just before this
        // dialog. The positive button throws the run away by stopping and resetting the recorder;
        // the negative one just closes the dialog and leaves the run going.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("有条件未满足，跑步记录不会上传:\n" + failureReasons)
                .setPositiveButton("放弃并退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SportRecorder.getInstance().stop();
                        SportRecorder.getInstance().reset();
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();
    }

    /**
     * Back presses are swallowed, so the screen only closes through finish() in the dialogs or in
     * showMessage.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 显示跑步结果
     */
    private void showResultDialog() {
        // These values are still available because onSubmitSuccess stops the recorder but leaves
        // its reset to the OK button below.
        float distance = SportRecorder.getInstance().getProgressDistance();
        int second = SportRecorder.getInstance().getTargetTime();
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("本次跑步有效公里数：" + FormatUtils.formatDistanceKm(distance) + "公里，耗时：" + FormatUtils.formatDurationShort(second))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SportRecorder.getInstance().reset();
                        finish();
                    }
                }).show();
        // Neither back nor an outside touch closes the dialog, so OK, which resets the recorder
        // and finishes, is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 记录跑步保存到服务器成功
     */
    @Override
    public void onSubmitSuccess() {
        // The recorder is stopped before the result dialog reads from it. The progress dialog
        // opened in onSubmitStart is dismissed here or in showMessage.
        SportRecorder.getInstance().stop();
        dismissProgressDialog();
        showResultDialog();
    }

    @Override
    public void onCountdownFinish() {//开始跑步
        // The countdown overlay is hidden and the recorder resumed in the same step, so running
        // begins as the countdown ends.
        layout_countdown.setVisibility(View.GONE);
        SportRecorder.getInstance().resume();
        updateRunButtons();
    }

    /**
     * Written by checkRunConditions and read by showAbandonDialog; failureCount numbers each
     * reason in the order the checks fail.
     */
    private StringBuffer failureReasons = new StringBuffer();
    private int failureCount = 0;

    /**
     * 检查跑步结果是否有效
     */
    private boolean checkRunConditions() {
        // Both are cleared on every check, so repeated finish taps do not pile up reasons from
        // earlier attempts.
        failureCount = 0;
        failureReasons.delete(0, failureReasons.length());

        int minSportLength = AppPreferences.getInstance().getMinLength();
        float totalDistance = SportRecorder.getInstance().getTotalDistance();
        // Distance in metres is compared with the semester minimum, also in metres.
        if (totalDistance < minSportLength) {
            failureCount++;
            failureReasons.append(failureCount + ". 跑步距离不达标\n");
        }
        int maxSportSpeed = AppPreferences.getInstance().getMaxSpeed();
        int minSportSpeed = AppPreferences.getInstance().getMinSpeed();
        int pace = SportRecorder.getInstance().getPace();
        // Both bounds are exclusive: with a minimum of 240 and a maximum of 600, a pace of 240 or
        // 600 fails while 241 passes.
        if (pace >= maxSportSpeed || pace <= minSportSpeed) {
            failureCount++;
            failureReasons.append(failureCount + ". 平均配速不达标\n");
        }
        int randomPointCount = SportRecorder.getInstance().getRemainingRandomPoints();
        // A single unpassed random point is enough to fail the run.
        if (randomPointCount > 0) {
            failureCount++;
            failureReasons.append(failureCount + ". 有" + randomPointCount + "个随机点未通过\n");
        }
        // For example, if distance passes but pace fails and 2 points are unpassed, the text reads
        // "1. 平均配速不达标" then "2. 有2个随机点未通过" and the result is false.
        return failureCount == 0;
    }

    /**
     * 显示提交结果消息，code 不为 -1 时结束本次跑步
     */
    @Override
    public void showMessage(int code, String message) {
        // With code -1 the recorder is left as it was, so a later finish tap checks and submits
        // the same run again.
        ToastUtils.show(getApplication(), message);
        dismissProgressDialog();
        if (code != -1) {
            SportRecorder.getInstance().stop();
            SportRecorder.getInstance().reset();
            finish();
        }
    }

    @Override
    public void onSubmitStart() {
        showProgressDialog("跑步记录提交中");
    }

    /**
     * 初始化长按停止
     */
    private void initLongClickFinish() {
        btn_long_click_finish.setOnLongClickStateListener(new LongClickProgressView.LongClickListener() {
            @Override
            public void onFinish() {
                // A completed long press only pauses the recorder; progress and cancel events are
                // ignored.
                SportRecorder.getInstance().pause();
                updateRunButtons();
            }

            @Override
            public void onProgress(float rate) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 根据跑步状态更新按钮显示
     */
    private void updateRunButtons() {
        // Exactly one of the two status layouts is visible at any time, chosen by the recorder's
        // running flag.
        if (SportRecorder.getInstance().isRunningNow()) { //运行中
            layout_status_pause.setVisibility(View.VISIBLE);
            layout_status_go.setVisibility(View.GONE);
        } else { //已暂停
            layout_status_pause.setVisibility(View.GONE);
            layout_status_go.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始绘制轨迹
     */
    private void drawTrack() {
        List<LatLngInfo> pathPoints = SportRecorder.getInstance().getPathPoints();
        // n points give n − 1 segments, so an empty or one-point path draws nothing.
        for (int i = 0; i < pathPoints.size(); i++) {
            if (i != 0) {
                LatLngInfo last = pathPoints.get(i - 1);
                LatLngInfo current = pathPoints.get(i);
                drawSegment(current, last);
            }
        }
    }

    /**
     * 画轨迹片段
     *
     * @param current
     * @param last
     */
    private void drawSegment(LatLngInfo current, LatLngInfo last) {
        // A segment that ends at a point flagged as a start position is drawn dotted in gray;
        // every other segment is solid green. Both are 15 wide.
        if (current.isStartPosition) {  //开始位置
            aMap.addPolyline(new PolylineOptions().add(last.latLng, current.latLng).width(15).
                    setDottedLine(true).color(getResources().getColor(R.color.config_gray)));
        } else { //其它位置
            aMap.addPolyline(new PolylineOptions().add(last.latLng, current.latLng).width(15).
                    color(getResources().getColor(R.color.green_color)));
        }
    }

    private void initStatusTexts() {
        // Both ranges come from AppPreferences, so the shown thresholds match the ones
        // checkRunConditions applies (minimum length, min and max speed).
        tv_std_distance.setText("达标公里:" + FormatUtils.formatDistanceKm(AppPreferences.getInstance().getMinLength())
                + "~" + FormatUtils.formatDistanceKm(AppPreferences.getInstance().getMaxValidLength()));
        tv_std_speed.setText("达标速度:" + FormatUtils.formatPaceSeconds(AppPreferences.getInstance().getMinSpeed())
                + "~" + FormatUtils.formatPaceSeconds(AppPreferences.getInstance().getMaxSpeed()));
        // A pace for zero distance and zero seconds is shown until the first progress callback
        // with a nonzero second count replaces it.
        tv_sport_speed.setText(FormatUtils.formatPace(0, 0));
        tv_location_accuracy.setVisibility(View.GONE);
    }

    private void drawRandomPoints() {
        // The map is emptied first so it holds only the markers added in this pass.
        markerByPoint.clear();
        List<RandomPoint> randomPoints = SportRecorder.getInstance().getRandomPoints();
        // A null or empty list adds no markers and leaves the unpassed count text untouched.
        if (randomPoints != null && !randomPoints.isEmpty()) {
            for (RandomPoint randomPoint : randomPoints) {
                int resId = randomPoint.isPass() ? R.drawable.real_punch : R.drawable.cop_1;
                Marker addMarker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(randomPoint.getPointLat(), randomPoint.getPointLong()))
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resId))));

                markerByPoint.put(randomPoint, addMarker);
            }
            tv_unpassed_random_count.setText(String.valueOf(SportRecorder.getInstance().getRemainingRandomPoints()));
        }
    }
}
