/*
 * Fetches one page of run records through queryRunList and hands it to a RecordListView. Both the
 * start notice and the result carry the requested page number.
 */
package com.rallevel.run.contract.impl;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.RecordItem;
import com.rallevel.run.callback.IntPairCallback;
import com.rallevel.run.callback.RecordListView;
import com.rallevel.run.model.RunModel;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.utils.ResponseUtils;

import java.util.List;

public class RecordListPresenter implements IntPairCallback {

    private RunModel model;
    private RecordListView view;

    public RecordListPresenter(RecordListView view) {
        this.view = view;
        model = new RunModelImpl();
    }

    @Override
    public void queryRecords(final int pageNo, int pageSize) {
        model.queryRunList(pageNo, pageSize, new ResultCallback<BaseResponse<List<RecordItem>>>() {
            @Override
            public void onStart() {
                view.onPageChanged(pageNo);
            }

            @Override
            public void onFailure(String msg) {
                // Transport failures and rejected replies both go to showError, with the empty
                // string for a null reply.
                view.showError(msg);
            }

            @Override
            public void onSuccess(BaseResponse<List<RecordItem>> data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    // For example, queryRecords(2, 10) first calls onPageChanged(2) and, on an
                    // accepted reply, showRecords(2, list).
                    view.showRecords(pageNo, data.getData());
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
