package com.rallevel.run.callback;

/**
 * 数据加载状态的通用回调接口，用于统一管理加载对话框的显隐控制
 */
public interface LoadingView {

    /**
     * 显示数据加载对话框
     */
    void showLoading();

    /**
     * 显示错误信息
     * @param errMsg 错误信息
     */
    void showError(String errMsg);

    /**
     * 隐藏数据加载对话框
     */
    void hideLoading();
}
