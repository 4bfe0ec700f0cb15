package com.rallevel.run.callback;

import com.rallevel.run.bean.CheckAppUpdateResponseData;

/**
 * 应用更新检查结果回调接口
 */
public interface UpdateListener {

    /**
     * 获取更新接口网络请求失败时的回调
     * @param errMsg 错误信息
     */
    void onError(String errMsg);

    /**
     * 当前已是最新版本时的回调
     */
    void onNoUpdate();

    /**
     * 服务器有新更新时的回调
     * @param updateData data 字段中的更新数据
     */
    void onUpdateAvailable(CheckAppUpdateResponseData updateData);
}
