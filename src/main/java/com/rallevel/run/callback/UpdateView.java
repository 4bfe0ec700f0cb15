package com.rallevel.run.callback;

import com.rallevel.run.bean.CheckAppUpdateResponseData;

/**
 * 应用更新检查视图回调接口，负责展示更新检查结果
 */
public interface UpdateView {

    /**
     * 显示网络请求错误信息
     * @param errMsg 错误信息
     */
    void showError(String errMsg);

    /**
     * 服务器无新版本时回调该方法
     */
    void onNoUpdate();

    /**
     * 检测到服务器有新版本时回调该方法
     * @param updateData data 字段
     */
    void onUpdateAvailable(CheckAppUpdateResponseData updateData);
}
