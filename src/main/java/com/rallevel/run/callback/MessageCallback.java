package com.rallevel.run.callback;

/**
 * 登录请求接口
 */
public interface MessageCallback {

    /** 登录 @param username 学号 @param password 密码 */
    void login(String username, String password);
}
