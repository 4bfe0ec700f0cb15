/*
 * Sends the feedback text and the contact through RunModel and mirrors the reply on a LoadingView.
 * It calls showLoading when the request starts and hideLoading when the server accepts it.
 * Otherwise it calls showError with the transport message or the server message.
 */
package com.rallevel.run.contract.impl;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.callback.LoadingView;
import com.rallevel.run.callback.PairCallback;
import com.rallevel.run.model.RunModel;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.utils.ResponseUtils;

/**
 * Submits the feedback text and the contact.
 */
public class FeedbackPresenter implements PairCallback {

    private RunModel model;
    private LoadingView view;

    public FeedbackPresenter(LoadingView view) {
        this.view = view;
        model = new RunModelImpl();
    }

    @Override
    public void submitFeedback(String feedback, String contact) {
        model.subFeedback(feedback, contact, new ResultCallback<BaseResponse>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    // Hiding the loading indicator is the only success signal; no payload is read
                    // from the reply.
                    view.hideLoading();
                } else {
                    // A null reply shows the empty string rather than throwing.
                    view.showError(data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
