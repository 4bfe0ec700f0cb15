/*
 * Runs the start-of-run flow and shows the user's run count and total distance. A tap on the run
 * button checks location services, network and permissions, then asks CampusPresenter whether a
 * run is allowed; on onRunAllowed, SportRecorder starts with this fragment as listener, and a
 * location fix stops it and asks for the nearest campus. That opens a bottom dialog to pick campus
 * 1 or 2, whose confirm sets campus and target distance on SportRecorder and queries random
 * points, which are stored on the recorder before SportMapActivity opens.
 */
package com.rallevel.run.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.SportRecorder;
import com.rallevel.run.activity.BaseActivity;
import com.rallevel.run.activity.SportMapActivity;
import com.rallevel.run.bean.LatLngInfo;
import com.rallevel.run.bean.RandomPoint;
import com.rallevel.run.callback.LocationCallback;
import com.rallevel.run.callback.TrackView;
import com.rallevel.run.contract.impl.CampusPresenter;
import com.rallevel.run.permission.PermissionListener;
import com.rallevel.run.permission.PermissionRequester;
import com.rallevel.run.utils.LocationUtils;
import com.rallevel.run.utils.NetworkUtils;
import com.rallevel.run.utils.ToastUtils;

import java.util.List;

public class SportFragment extends BaseFragment implements TrackView, SportRecorder.SportListener {
    //运动 页面
    @BindView(R.id.tv_my_count)
    TextView tv_my_count;
    @BindView(R.id.tv_run_length)
    TextView tv_run_length;

    /**
     * Reassigned each time the dialog is built; the confirm handler reads these fields at click
     * time, so they refer to the latest dialog's buttons.
     */
    private RadioButton rb_second_option;
    private RadioButton rb_first_option;

    /**
     * Dismisses the campus dialog when the delayed message 0 fires; the cancel and confirm buttons
     * remove that message before closing the dialog themselves.
     */
    private class DismissHandler extends Handler {
        public DismissHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private DismissHandler dismissHandler;

    /**
     * Requested together before a run; checkRunAllow is reached only from the onGranted callback.
     */
    protected String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    private LocationCallback presenter;
    private Dialog dialog = null;
    /**
     * 1 or 2, taken from the dialog's choice; starts as 1.
     */
    private int selectedCampus = 1;

    private void refreshStats() {
        tv_my_count.setText(String.valueOf(AppPreferences.getInstance().getRunCount()));
        float lengthKm = AppPreferences.getInstance().getRunLengthKm();
        // Two decimals plus a unit, e.g. 3.456 becomes "3.46KM".
        tv_run_length.setText(String.format("%.2f", lengthKm) + "KM");
    }

    private void showSelectDialog(final int campus, final double srcLatitude, final double srcLongitude) {
        // Returns early when the host is missing or finishing, since a Dialog needs a live
        // activity.
        if (getActivity() == null || getActivity().isFinishing()) return;
        View view = View.inflate(getActivity(), R.layout.dialog_select_campus, null);
        rb_first_option = view.findViewById(R.id.rb_first_option);
        rb_second_option = view.findViewById(R.id.rb_second_option);
        // Only campus 2 preselects the second option; any other value, such as 1 or 3, preselects
        // the first.
        rb_second_option.setChecked(campus == 2);
        rb_first_option.setChecked(!(campus == 2));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissHandler.removeMessages(0);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the dialog open with a toast when neither option is checked.
                if(!rb_second_option.isChecked()&&!rb_first_option.isChecked()){
                    ToastUtils.show(getActivity(),"请选择校区");
                    return;
                }
                dismissHandler.removeMessages(0);
                // If the first option is not checked, campus 2 is chosen.
                selectedCampus = rb_first_option.isChecked() ? 1 : 2;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SportRecorder.getInstance().setCampus(selectedCampus);
                // The target distance is the stored maximum valid length.
                SportRecorder.getInstance().setTargetDistance(
                        AppPreferences.getInstance().getMaxValidLength());
                presenter.queryPoints(selectedCampus, srcLatitude, srcLongitude);
            }
        });
        // A dialog spanning the full width, anchored to the bottom and animated with the bottom
        // style.
        dialog = new Dialog(getActivity(), R.style.dialog_fullScreen);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_anim);
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
        // Auto-dismiss the dialog after 20 seconds
        dismissHandler.removeMessages(0);
        // Any earlier timeout is removed just before, so reopening the dialog restarts the
        // countdown instead of letting an old message close the new dialog early.
        dismissHandler.sendEmptyMessageDelayed(0, 20000L);
    }

    @OnClick(R.id.layout_run)
    public void clickViewRun(View view) {
        // With location services off, the system settings open and the tap ends; the user must tap
        // again after enabling them.
        if (!LocationUtils.isLocationEnabled(getActivity())) {
            LocationUtils.openLocationSettings(getActivity());
            ToastUtils.show(getActivity(), "请先开启位置定位");
            return;
        }
        if (!NetworkUtils.checkNetwork(getActivity())) return;
        PermissionRequester.request(getActivity(), permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                presenter.checkRunAllow();
            }
        });
    }

    /**
     * isAdded guards against updates before attach or after removal, when the bound views may not
     * exist.
     */
    public void setMyCount(int count) {
        if (!isAdded() || isDetached()) return;
        tv_my_count.setText(String.valueOf(count));
    }

    public void setRunLength(float length) {
        if (!isAdded() || isDetached()) return;
        tv_run_length.setText(String.format("%.2f", length) + "KM");
    }

    @Override
    public void showError(String message) {
        if (getActivity() == null || isDetached() || getActivity().isFinishing())
            return;
        ((BaseActivity) getActivity()).dismissProgressDialog();
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void onLoadStart() {
        ((BaseActivity) getActivity()).showProgressDialog("跑步数据初始化中");
    }

    @Override
    public void onNearestCampus(int campus, double latitude, double longitude) {
        if (getActivity() == null || isDetached() || getActivity().isFinishing())
            return;
        ((BaseActivity) getActivity()).dismissProgressDialog();
        showSelectDialog(campus, latitude, longitude);
    }

    @Override
    public void showInfo(String message) {
        if (getActivity() == null || isDetached() || getActivity().isFinishing())
            return;
        ((BaseActivity) getActivity()).dismissProgressDialog();
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void onRunAllowed() {
        if (getActivity() == null || isDetached() || getActivity().isFinishing())
            return;
        // Registers this fragment as the recorder's listener before starting it.
        SportRecorder.getInstance().setListener(this);
        SportRecorder.getInstance().start(false);
    }

    @Override
    public void showWarning(String message) {
        if (getActivity() == null || isDetached() || getActivity().isFinishing())
            return;
        ((BaseActivity) getActivity()).dismissProgressDialog();
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void showRandomPoints(List<RandomPoint> randomPoints) {
        if (getActivity() == null || isDetached() || getActivity().isFinishing())
            return;
        ((BaseActivity) getActivity()).dismissProgressDialog();
        // The points are handed over through the shared SportRecorder, not the intent; the extra
        // asks the map screen for its countdown view.
        SportRecorder.getInstance().setRandomPoints(randomPoints);
        Intent intent = new Intent(getActivity(), SportMapActivity.class);
        intent.putExtra("isNeedCountDownView", true);
        startActivity(intent);
    }

    @Override
    public void onRunCheckStart() {
        // Shows progress only while the host activity is live.
        if (getActivity() != null && !getActivity().isFinishing())
            ((BaseActivity) getActivity()).showProgressDialog("跑步数据初始化中");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshStats();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CampusPresenter(this);
        // Needs the activity already attached, as it is during onCreate; messages run on the main
        // thread, where the dialog lives.
        dismissHandler = new DismissHandler(getActivity().getMainLooper());
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_sport_layout;
    }

    @Override
    public void onLocationUpdated(LatLng latLng) {
        // Stops the recorder before the lifecycle check so it halts after this fix even when the
        // fragment is gone; the fix's coordinates then pick the nearest campus.
        SportRecorder.getInstance().stop();
        if (getActivity() == null || isDetached() || getActivity().isFinishing())
            return;
        presenter.findNearestCampus(latLng.latitude, latLng.longitude);
    }

    /**
     * The remaining SportListener callbacks have no use on this screen and are left empty.
     */
    @Override
    public void onSatellitesChanged(int count) {

    }

    @Override
    public void onAccuracyChanged(float accuracy) {

    }

    @Override
    public void onPathPointAdded(LatLngInfo current, LatLngInfo last) {

    }

    @Override
    public void onCampusQueryStart() {

    }

    public void onRunIdle() {

    }

    @Override
    public void onProgressChanged(int elapsedSeconds, float totalDistance) {

    }

    @Override
    public void onRandomPointReached(RandomPoint randomPoint) {

    }
}
