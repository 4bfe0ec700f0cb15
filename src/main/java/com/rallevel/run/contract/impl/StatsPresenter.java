/*
 * Loads three independent figures through RunModel for a ConfigView: the run count, the current
 * semester configuration and the run length in kilometres. Each load builds its own
 * ResultCallback, which checks the reply with ResponseUtils.isSuccess before handing the payload
 * to the matching view method. The run count and the semester share the onLoadStart hook, while
 * the run length has its own start hook. Their failures go to a toast, a warning and an error
 * respectively.
 */
package com.rallevel.run.contract.impl;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.ConfigResponseData;
import com.rallevel.run.callback.ConfigView;
import com.rallevel.run.callback.StatusCallback;
import com.rallevel.run.model.RunModel;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.utils.ResponseUtils;

/**
 * Each StatusCallback method starts a different request: the run count, the current semester,
 * the run length in kilometres.
 */
public class StatsPresenter implements StatusCallback {

    private RunModel model;
    private ConfigView view;

    public StatsPresenter(ConfigView view) {
        this.view = view;
        model = new RunModelImpl();
    }

    @Override
    public void loadRunCount() {
        // The count arrives as an Integer inside the response and is passed to setRunCount exactly
        // as getData returns it.
        model.getRunCnt(new ResultCallback<BaseResponse<Integer>>() {
            @Override
            public void onStart() {
                view.onLoadStart();
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure and a rejected reply for the count both surface as a toast,
                // with the empty string when the reply is null.
                view.showToast(msg);
            }

            @Override
            public void onSuccess(BaseResponse<Integer> data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    view.setRunCount(data.getData());
                } else {
                    view.showToast(data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadSemester() {
        // Shares onLoadStart with loadRunCount, so a view that starts both loads cannot tell from
        // the hook which one began.
        model.getCurrSemester(new ResultCallback<BaseResponse<ConfigResponseData>>() {
            @Override
            public void onStart() {
                view.onLoadStart();
            }

            @Override
            public void onFailure(String msg) {
                view.showWarning(msg);
            }

            @Override
            public void onSuccess(BaseResponse<ConfigResponseData> data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    view.showConfig(data.getData());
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
    public void loadRunLength() {
        // The payload is a Float passed straight to setRunLength; no unit conversion happens here.
        model.getRunLengthKm(new ResultCallback<BaseResponse<Float>>() {
            @Override
            public void onStart() {
                view.onRunLengthLoadStart();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(BaseResponse<Float> data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    view.setRunLength(data.getData());
                } else {
                    view.showError(data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
