package com.rallevel.run.callback;

import com.rallevel.run.bean.RecordDetailResponseData;

/**
 * 运动详情页视图回调接口，用于加载数据时显示加载对话框、显示数据和错误
 */
public interface RecordDetailView {

    /** 开始加载运动历史详情数据，显示加载对话框 */
    void onLoadStart();

    /** 加载成功，显示数据 */
    void showRecordDetail(RecordDetailResponseData responseData);

    /** 加载出错，显示错误信息 */
    void showError(String errMsg);
}
