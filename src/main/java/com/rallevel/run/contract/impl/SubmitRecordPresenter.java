/*
 * Submits one finished run through RunModel and reports the outcome to a MessageView. The run is
 * given as the campus, start and end time, length, duration and the recorded locations. Failures
 * reach the view as a numeric code together with a message.
 */
package com.rallevel.run.contract.impl;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.LatLngInfo;
import com.rallevel.run.callback.MessageView;
import com.rallevel.run.callback.SportDataCallback;
import com.rallevel.run.model.RunModel;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.utils.ResponseUtils;

import java.util.List;

public class SubmitRecordPresenter implements SportDataCallback {

    private RunModel model;
    private MessageView view;

    public SubmitRecordPresenter(MessageView view) {
        this.view = view;
        model = new RunModelImpl();
    }

    @Override
    public void submitRecord(int campus, long startTime, long endTime, float length, int duration, List<LatLngInfo> locations) {
        // All six run values are forwarded unchanged, without any checks.
        model.submitRecord(campus, startTime, endTime, length, duration, locations, new ResultCallback<BaseResponse>() {
            @Override
            public void onStart() {
                view.onSubmitStart();
            }

            @Override
            public void onFailure(String msg) {
                // -1 stands for a failure that has no server code, such as a transport failure.
                view.showMessage(-1, msg);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    view.onSubmitSuccess();
                } else {
                    // A rejected reply passes the server's own code and message; a null reply
                    // falls back to -1 and the empty string.
                    view.showMessage(data == null ? -1 : data.getCode(), data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
