/*
 * Requests the current app version through RunModel and reports it to an UpdateView. It calls
 * onNoUpdate when the request starts, then onUpdateAvailable with the payload on an accepted
 * reply, or showError with the transport or server message.
 */
package com.rallevel.run.contract.impl;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.CheckAppUpdateResponseData;
import com.rallevel.run.callback.SimpleCallback;
import com.rallevel.run.callback.UpdateView;
import com.rallevel.run.model.RunModel;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.utils.ResponseUtils;

public class VersionPresenter implements SimpleCallback {

    private RunModel model;
    private UpdateView view;

    public VersionPresenter(UpdateView view) {
        this.view = view;
        model = new RunModelImpl();
    }

    @Override
    public void checkVersion() {
        // Makes the same currVersion call as UpdatePresenter; only the view type and its error
        // method differ.
        model.currVersion(new ResultCallback<BaseResponse<CheckAppUpdateResponseData>>() {
            @Override
            public void onStart() {
                view.onNoUpdate();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(BaseResponse<CheckAppUpdateResponseData> data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    // Any reply that ResponseUtils accepts reaches onUpdateAvailable; no version
                    // comparison happens here.
                    view.onUpdateAvailable(data.getData());
                } else {
                    // A null reply shows the empty string instead of throwing.
                    view.showError(data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
