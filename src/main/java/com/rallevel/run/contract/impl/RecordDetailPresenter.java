/*
 * Loads one run record by id through the model's getRunInfo and shows it on a RecordDetailView. It
 * calls onLoadStart first, then either showRecordDetail with the RecordDetailResponseData payload
 * or showError with the transport or server message.
 */
package com.rallevel.run.contract.impl;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.RecordDetailResponseData;
import com.rallevel.run.callback.ProgressCallback;
import com.rallevel.run.callback.RecordDetailView;
import com.rallevel.run.model.RunModel;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.utils.ResponseUtils;

public class RecordDetailPresenter implements ProgressCallback{

    private RunModel model;
    private RecordDetailView view;

    public RecordDetailPresenter(RecordDetailView view) {
        this.view = view;
        model = new RunModelImpl();
    }

    @Override
    public void loadRecordDetail(int id) {
        // The id is forwarded as is; zero or negative ids are not checked here.
        model.getRunInfo(id, new ResultCallback<BaseResponse<RecordDetailResponseData>>() {
            @Override
            public void onStart() {
                view.onLoadStart();
            }

            @Override
            public void onFailure(String msg) {
                // Transport failures and rejected replies share showError, so the call alone does
                // not tell the view which one happened.
                view.showError(msg);
            }

            @Override
            public void onSuccess(BaseResponse<RecordDetailResponseData> data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    view.showRecordDetail(data.getData());
                } else {
                    // A null reply is reported with the empty string instead of a server message.
                    view.showError(data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
