package com.rallevel.run.callback;

import com.rallevel.run.bean.LoginResponseData;

/**
 * 登录页视图回调接口
 */
public interface LoginView {

    /**
     * 登录失败时回调该方法，显示错误信息
     * @param errMsg 错误信息
     */
    void showError(String errMsg);

    /**
     * 开始登录验证时回调该方法
     */
    void onLoginStart();

    /**
     * 登录验证成功时回调该方法
     * @param loginData data 字段
     */
    void onLoginSuccess(LoginResponseData loginData);
}
