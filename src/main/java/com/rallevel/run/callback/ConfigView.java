package com.rallevel.run.callback;

import com.rallevel.run.bean.ConfigResponseData;

/**
 * 配置数据加载视图接口，包含加载状态、提示信息、重试以及运动进度的回调方法
 */
public interface ConfigView {

    /** 数据加载开始时调用 */
    void onLoadStart();

    /** 数据加载完成后调用 */
    void onLoadEnd();

    /** 显示错误信息 @param message 错误信息 */
    void showError(String message);

    /** 显示警告信息 @param message 警告信息 */
    void showWarning(String message);

    /** 显示提示信息 @param message 提示信息 */
    void showToast(String message);

    /** 显示运动配置信息 @param configData 包含运动参数配置的响应数据 */
    void showConfig(ConfigResponseData configData);

    /** 用于触发重试 */
    void onRetry();

    /** 更新进度显示 @param progress 进度值 */
    void updateProgress(int progress);

    /** 更新距离显示 @param distance 距离值 */
    void setDistance(float distance);
}
