/*
 * Sends three separate requests through RunModel and turns each reply into TrackView calls: the
 * random points for a campus and a selected location, the campus nearest to a position, and
 * whether a run may start. Each request gets its own anonymous ResultCallback. Its onStart fires a
 * hook specific to that request, and its onSuccess first checks the reply with
 * ResponseUtils.isSuccess. Each request routes failures to a different view channel: errors for
 * points, warnings for the campus lookup and info messages for the run check. The requests share
 * no state apart from the model and the view.
 */
package com.rallevel.run.contract.impl;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.CampusResponseData;
import com.rallevel.run.bean.RandomPoint;
import com.rallevel.run.callback.LocationCallback;
import com.rallevel.run.callback.TrackView;
import com.rallevel.run.model.RunModel;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.utils.ResponseUtils;

import java.util.List;

/**
 * Three requests of the run start: whether running is allowed, the nearest campus, and the random
 * points of the chosen campus.
 */
public class CampusPresenter implements LocationCallback {

    /**
     * Set in the constructor to a new RunModelImpl, so each presenter builds its own model instead
     * of receiving one.
     */
    private RunModel model;
    private TrackView view;

    public CampusPresenter(TrackView view) {
        this.view = view;
        model = new RunModelImpl();
    }

    @Override
    public void queryPoints(int campus, double selectLat, double selectLng) {
        // The campus id and the selected coordinates go to the model unchanged; no range or
        // validity check happens here.
        model.queryPoint(campus, selectLat, selectLng, new ResultCallback<BaseResponse<List<RandomPoint>>>() {
            @Override
            public void onStart() {
                view.onLoadStart();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(BaseResponse<List<RandomPoint>> data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    view.showRandomPoints(data.getData());
                } else {
                    // A rejected reply shows the server message; when the response object itself
                    // is null, the empty string is shown instead of throwing.
                    view.showError(data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void findNearestCampus(double lat, double lng) {
        model.getNearestCampus(lat, lng, new ResultCallback<BaseResponse<CampusResponseData>>() {
            @Override
            public void onStart() {
                view.onCampusQueryStart();
            }

            @Override
            public void onFailure(String msg) {
                // Transport failures of the campus lookup are only warnings, unlike the points
                // request, which reports them through showError.
                view.showWarning(msg);
            }

            @Override
            public void onSuccess(BaseResponse<CampusResponseData> data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    // Assumes a successful response carries campus data, since a null getData
                    // throws here. The campus is reported with the coordinates of the request, not of the
                    // response.
                    view.onNearestCampus(data.getData().getId(), lat, lng);
                } else {
                    view.showWarning(data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void checkRunAllow() {
        model.checkRunAllow(new ResultCallback<BaseResponse>() {
            @Override
            public void onStart() {
                view.onRunCheckStart();
            }

            @Override
            public void onFailure(String msg) {
                view.showInfo(msg);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    // Only a successful run check reaches onRunAllowed, and every failure goes to
                    // showInfo.
                    view.onRunAllowed();
                } else {
                    view.showInfo(data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
