/*
 * Asks the model for the current app version and reports to an UpdateListener. It calls onNoUpdate
 * as soon as the request starts, then onUpdateAvailable with the CheckAppUpdateResponseData
 * payload when ResponseUtils accepts the reply.
 */
package com.rallevel.run.contract.impl;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.CheckAppUpdateResponseData;
import com.rallevel.run.callback.RetryListener;
import com.rallevel.run.callback.UpdateListener;
import com.rallevel.run.model.RunModel;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.utils.ResponseUtils;

/**
 * Same currVersion request as VersionPresenter, reported through
 * UpdateListener. Its onError receives both transport and server messages.
 */
public class UpdatePresenter implements RetryListener {

    private RunModel model;
    private UpdateListener view;

    public UpdatePresenter(UpdateListener view) {
        this.view = view;
        model = new RunModelImpl();
    }

    /**
     * Each call starts a new request; earlier requests are neither cancelled nor merged here.
     */
    @Override
    public void checkUpdate() {
        model.currVersion(new ResultCallback<BaseResponse<CheckAppUpdateResponseData>>() {
            @Override
            public void onStart() {
                view.onNoUpdate();
            }

            @Override
            public void onFailure(String msg) {
                view.onError(msg);
            }

            @Override
            public void onSuccess(BaseResponse<CheckAppUpdateResponseData> data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    // No version comparison happens in this class; any accepted reply reaches
                    // onUpdateAvailable.
                    view.onUpdateAvailable(data.getData());
                } else {
                    // A null reply produces onError with the empty string.
                    view.onError(data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
