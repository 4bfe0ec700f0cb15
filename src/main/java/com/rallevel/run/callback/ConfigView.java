package com.rallevel.run.callback;

import com.rallevel.run.bean.ConfigResponseData;

/**
 * 配置数据加载视图接口，包含加载状态、提示信息、学期配置、跑步次数和里程的回调方法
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

    /** 开始加载跑步里程时调用 */
    void onRunLengthLoadStart();

    /** 更新跑步次数 @param count 跑步次数 */
    void setRunCount(int count);

    /** 更新跑步里程 @param lengthKm 里程（公里） */
    void setRunLength(float lengthKm);
}
